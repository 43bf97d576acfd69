/*
 * Shows the rating screen and records that it was shown. start puts the splash count into the
 * intent and logs a show event. onCreate attaches an EvaluationPresenter to the main layout view
 * and hands it that count. It then writes the rateUs marker through ObjectStore on a pool thread,
 * off the main thread.
 */
package com.pelvania.speed.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelvania.speed.R;
import com.pelvania.speed.base.activity.BaseActivity;
import com.pelvania.speed.base.mvp.view.EvaluationLinearLayout;
import com.pelvania.speed.manager.AnalyticsEvents;
import com.pelvania.speed.manager.AnalyticsLogger;
import com.pelvania.speed.mvp.presenter.EvaluationPresenter;
import com.pelvania.utils.ObjectStore;
import com.pelvania.utils.ThreadPool;

import java.io.IOException;

public class EvaluationActivity extends BaseActivity {

  public static String splashCountExtra = "splash_count";

  /**
   * FLAG_ACTIVITY_NEW_TASK is added only for a non-Activity context, which has no task of its own
   * to start into.
   */
  public static void start(Context context, boolean start_level_up, boolean from_splash, int splash_count) {
    Intent intent = new Intent(context, EvaluationActivity.class);
    if (!(context instanceof Activity)) {
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    intent.putExtra(splashCountExtra, splash_count);
    context.startActivity(intent);

    AnalyticsLogger.getInstance().logEvent(AnalyticsEvents.rateUsDialogShow);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_evaluation_layout);

    EvaluationLinearLayout evaluationLinearLayout = findViewById(R.id.activity_evaluation_main_view);
    EvaluationPresenter evaluationPresenter = new EvaluationPresenter();
    evaluationPresenter.attachView(evaluationLinearLayout);
    evaluationPresenter.setRatingItem(getIntent().getIntExtra(splashCountExtra, 0));

    ThreadPool.execute(new Runnable() {
      @Override
      public void run() {
        try {
          // An IOException is caught with no further action, so a failed write does not stop the
          // screen.
          ObjectStore.saveObject(EvaluationActivity.this, "rateUs", 1);
        } catch (IOException e) {
        }
      }
    });
  }

}
