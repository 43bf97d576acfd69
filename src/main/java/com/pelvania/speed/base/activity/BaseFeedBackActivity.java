/*
 * Builds a screen with a back toolbar, an optional custom view on its right, and the subclass
 * layout in a content frame. onCreate asks the subclass hooks in a fixed order: title, toolbar
 * view, then content layout. The back arrow goes through navigateBack, so subclasses can change
 * what back does.
 */
package com.pelvania.speed.base.activity;

import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.pelvania.speed.R;
import com.pelvania.wifilist.util.ResourceStrings;

public abstract class BaseFeedBackActivity extends BaseActivity {

  private FrameLayout contentFrame;
  private Toolbar toolbar;
  private CoordinatorLayout coordinatorLayout;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.base_activity);

    coordinatorLayout = findViewById(R.id.base_back_activity_coordinator_layout);
    toolbar = findViewById(R.id.base_back_toolbar);

    // A title id of 0 means no title, and the empty string keeps the activity label from showing
    // in its place.
    if (getTitleResId() != 0) {
      toolbar.setTitle(ResourceStrings.getString(getTitleResId()));
    } else {
      toolbar.setTitle("");
    }

    setSupportActionBar(toolbar);

    View customView = getToolbarCustomView();
    if (customView != null) {
      // Gravity.RIGHT places the custom view at the trailing end of the toolbar, after the title.
      toolbar.addView(customView, new Toolbar.LayoutParams(Gravity.RIGHT));
    }

    contentFrame = findViewById(R.id.base_back_content);
    getLayoutInflater().inflate(getContentLayoutId(), contentFrame);

    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowHomeEnabled(true);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        navigateBack();
      }
    });

    // The shadow view is raised last so it draws over the content inflated just before.
    findViewById(R.id.title_shadow).bringToFront();
  }

  /**
   * Returning null, the default, leaves the toolbar with only its title and back arrow.
   */
  protected View getToolbarCustomView() {
    return null;
  }

  /**
   * Override to run checks or save state before leaving; the default simply finishes.
   */
  public void navigateBack() {
    finish();
  }

  protected abstract int getContentLayoutId();

  protected abstract int getTitleResId();

}
