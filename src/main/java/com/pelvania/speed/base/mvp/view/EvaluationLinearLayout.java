/*
 * Offers a rating prompt in which a tap sends the user either to the store rating page or to
 * feedback, depending on which element was hit. Child views are looked up once inflation finishes.
 * Clicks are forwarded to an EvaluationPresenter that arrives through setPresenter, and every
 * click path checks it for null first.
 */
package com.pelvania.speed.base.mvp.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvania.speed.R;
import com.pelvania.speed.base.mvp.presenter.BasePresenter;
import com.pelvania.speed.mvp.presenter.EvaluationPresenter;

public class EvaluationLinearLayout extends LinearLayout implements View.OnClickListener,
        BaseView {
  /**
   * Null until attachView calls setPresenter, so clicks before that do nothing.
   */
  protected EvaluationPresenter presenter;

  TextView rateUsView;
  private LinearLayout rateStarLayout;
  private ImageView starOne;
  private ImageView starTwo;
  private ImageView starThree;
  private ImageView starFour;
  private ImageView starFive;

  int item ;

  public EvaluationLinearLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Children exist only after inflation, so the lookups are done here rather than in the
   * constructor.
   */
  @Override protected void onFinishInflate() {
    super.onFinishInflate();

    rateUsView = findViewById(R.id.evaluation_rate_us);
    rateStarLayout = findViewById(R.id.activity_evaluation_main_view_rate_star);
    starOne = findViewById(R.id.activity_evaluation_main_view_star_one);
    starTwo = findViewById(R.id.activity_evaluation_main_view_star_two);
    starThree = findViewById(R.id.activity_evaluation_main_view_star_three);
    starFour = findViewById(R.id.activity_evaluation_main_view_star_four);
    starFive = findViewById(R.id.activity_evaluation_main_view_star_five);

    // The first "5" in the rate-us text is colored.
    SpannableString spannableString = highlightText(
        getContext().getString(R.string.menu_rate_us), "5", R.color.test_speed_view_percent_color);
    rateUsView.setText(spannableString);

    rateUsView.setOnClickListener(this);
    rateStarLayout.setOnClickListener(this);

    starOne.setOnClickListener(this);
    starTwo.setOnClickListener(this);
    starThree.setOnClickListener(this);
    starFour.setOnClickListener(this);
    starFive.setOnClickListener(this);
  }

  /**
   * Colors the first occurrence of target. For "Rate us 5 stars" and "5", indexOf gives 8, so the
   * span covers 8 to 9; if there is no match, the plain text comes back unchanged.
   * EXCLUSIVE_INCLUSIVE makes text typed at the span's end take the color.
   */
  @NonNull private SpannableString highlightText(String str, String target, int color) {
    SpannableString spannableString = new SpannableString(str);
    int startPosition = str.indexOf(target);
    if (-1 != startPosition) {
      int endPosition = startPosition + target.length();
      spannableString.setSpan(
          new ForegroundColorSpan(getContext().getResources().getColor(color)), startPosition,
          endPosition, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
    }

    return spannableString;
  }

  @Override public void setPresenter(BasePresenter presenter) {
    // The cast throws ClassCastException if any presenter other than an EvaluationPresenter is
    // attached.
    this.presenter = (EvaluationPresenter) presenter;
  }

  public View getView() {
    return this;
  }

  /**
   * One to three stars open feedback; four or five stars, the rate-us text and the star row open
   * the store rating.
   */
  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.evaluation_rate_us:
        if (presenter != null) {
          presenter.rateOnGooglePlay(getContext());
        }
        break;
      case R.id.activity_evaluation_main_view_rate_star:
        if (presenter != null) {
          presenter.rateOnGooglePlay(getContext());
        }
        break;
      case R.id.activity_evaluation_main_view_star_one:
      case R.id.activity_evaluation_main_view_star_two:
      case R.id.activity_evaluation_main_view_star_three:
        if (presenter != null) {
          presenter.openFeedback(getContext());
        }
        break;
      case R.id.activity_evaluation_main_view_star_four:
      case R.id.activity_evaluation_main_view_star_five:
        if (presenter != null) {
          presenter.rateOnGooglePlay(getContext());
        }
        break;
    }
  }

  public void setItem(int item){
    this.item = item;
  }
}
