/*
 * Lets a view receive the presenter that attachView links to it.
 */
package com.pelvania.speed.base.mvp.view;

import com.pelvania.speed.base.mvp.presenter.BasePresenter;

public interface BaseView {

  void setPresenter(BasePresenter presenter);

}
