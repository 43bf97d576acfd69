/*
 * Presenter for the rating screen. It forwards the chosen rating to its view and, on request,
 * opens either this app's store page or the feedback screen, logging an analytics event first.
 */
package com.pelvania.speed.mvp.presenter;

import android.content.Context;

import com.pelvania.speed.activity.FeedbackActivity;
import com.pelvania.speed.base.mvp.presenter.BasePresenter;
import com.pelvania.speed.base.mvp.view.EvaluationLinearLayout;
import com.pelvania.speed.manager.AnalyticsEvents;
import com.pelvania.speed.manager.AnalyticsLogger;
import com.pelvania.utils.AppLauncher;

/**
 * The rating screen: a low rating opens the feedback screen, a high one the app's store page.
 */
public class EvaluationPresenter extends BasePresenter<EvaluationLinearLayout> {

  public void setRatingItem(int item) {
    viewRef.get().setItem(item);
  }

  /**
   * Opens the store app on this app's page, or the same page on the web where no store app
   * answers.
   */
  public void rateOnGooglePlay(Context context) {
    AnalyticsLogger.getInstance().logEvent(AnalyticsEvents.rateUs);
    // rateUs is always logged; rateUsGpNotFound is added when no store app answers and the web
    // page opens instead.
    if (!AppLauncher.openStorePage(context, context.getPackageName())) {
      AnalyticsLogger.getInstance().logEvent(AnalyticsEvents.rateUsGpNotFound);
    }
  }

  public void openFeedback(Context context) {
    // The feedback path logs the same rateUs event as the store path, so the two cannot be told
    // apart by that event.
    AnalyticsLogger.getInstance().logEvent(AnalyticsEvents.rateUs);
    FeedbackActivity.start(context);
  }
}
