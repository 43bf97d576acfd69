/*
 * Links a presenter to its view in both directions: the presenter keeps a weak reference, and the
 * view receives the presenter.
 */
package com.pelvania.speed.base.mvp.presenter;

import com.pelvania.speed.base.mvp.view.BaseView;

import java.lang.ref.WeakReference;

public abstract class BasePresenter<T extends BaseView> {

  /**
   * A weak reference lets the view be collected even while this presenter lives on; get() can
   * return null.
   */
  protected WeakReference<T> viewRef;

  public void attachView(T view) {
    this.viewRef = new WeakReference<>(view);
    view.setPresenter(this);
  }
}
