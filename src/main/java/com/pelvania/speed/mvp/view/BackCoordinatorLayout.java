/*
 * A CoordinatorLayout that implements BaseView so it can be passed to the MVP base classes.
 * setPresenter does not store the presenter it receives, and getView returns the layout itself.
 */
package com.pelvania.speed.mvp.view;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import com.pelvania.speed.base.mvp.presenter.BasePresenter;
import com.pelvania.speed.base.mvp.view.BaseView;

public class BackCoordinatorLayout extends CoordinatorLayout implements BaseView {

	public BackCoordinatorLayout(Context context) {
		// Both shorter constructors chain into the three-argument one, with null attributes and a
		// default style of 0.
		this(context, null);
	}

	public BackCoordinatorLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BackCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Set the Presenter of this View
	 *
	 * @param presenter presenter
	 */
	@Override
	public void setPresenter(BasePresenter presenter) {

	}

	/**
	 * @return view
	 */
	public View getView() {
		return this;
	}
}
