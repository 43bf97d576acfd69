/*
 * Collects a feedback message, with an optional question or suggestion category, and delivers it
 * two ways. Listeners bound in onCreate keep feedbackType in step with two radio-style options.
 * Submit hands the text and type to sendFeedback and closes the screen at once. On a pool thread,
 * sendFeedback passes a plain-text device report to EmailSender, then posts the new message to the
 * server together with every message left pending by earlier failures. Pending messages live as
 * one joined string under the feedback preference key: success clears it, any failure appends the
 * new message, and loadSavedFeedbacks splits it back into entities.
 */
package com.pelvania.speed.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvania.speed.R;
import com.pelvania.speed.util.EmailSender;
import com.pelvania.speed.util.JsonUtils;
import com.pelvania.speed.util.PreferenceHelper;
import com.pelvania.speed.util.ResponseChecker;
import com.pelvania.speed.base.activity.BaseFeedBackActivity;
import com.pelvania.speed.mvp.model.FeedbackEntity;
import com.pelvania.speed.network.ApiClient;
import com.pelvania.speed.network.BaseResponseData;
import com.pelvania.utils.AppContextHolder;
import com.pelvania.utils.AppLauncher;
import com.pelvania.utils.DebugUtils;
import com.pelvania.utils.SystemUtil;
import com.pelvania.utils.ThreadPool;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class FeedbackActivity extends BaseFeedBackActivity {
  private ImageView questionRadio;
  private ImageView suggestionRadio;
  private TextView submitView;
  protected EditText feedbackInput;
  protected LinearLayout questionOption;
  protected LinearLayout suggestionOption;
  /**
   * 0 when no option is chosen, 1 for question and 2 for suggestion. The click listeners are the
   * only writers, and sendFeedback receives the value current at submit time.
   */
  int feedbackType = 0;
  /**
   * Each option keeps its own click count. An even count means the next click selects it and an
   * odd count means the next click clears it. Selecting one option resets the other's count.
   */
  int questionClicks, suggestionClicks;


  /**
   * FLAG_ACTIVITY_NEW_TASK is needed only when the context is not an Activity, such as an
   * application context.
   */
  public static void start(Context context) {
    Intent intent = new Intent(context, FeedbackActivity.class);
    if (!(context instanceof Activity)) {
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // bindViews must run first because the listeners read the option views and radios.
    // bindListeners also uses submitView, which is only assigned in getToolbarCustomView, so that
    // method must already have run by this point.
    bindViews();
    bindListeners();
  }

  @Override
  protected View getToolbarCustomView() {
    // The inflated view is kept in submitView so bindListeners can attach the submit click handler
    // to it.
    submitView = (TextView) getLayoutInflater().inflate(R.layout.top_action_bar,null);
    return submitView;
  }

  @Override
  protected int getContentLayoutId() {
    return R.layout.activity_new_feedback;
  }

  @Override
  protected int getTitleResId() {
    return R.string.feedback;
  }

  private void bindListeners() {
    //反馈内容点击事件
    submitView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Blank input shows a hint toast and keeps the screen open. Otherwise the activity
        // finishes straight away while sending continues on a pool thread, so the user never waits
        // for the network.
        if (TextUtils.isEmpty(feedbackInput.getText().toString())) {
          DebugUtils.showToast(R.string.feedbackMessage);
        } else {
          sendFeedback(feedbackInput.getText().toString(), feedbackType);
          finish();
        }
      }
    });
    //问题选项点击事件
    questionOption.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Trace: the first click on question (count 0, even) selects it, sets type 1 and zeroes
        // the suggestion count; a second click (count 1, odd) clears it back to type 0. Clicking
        // question and then suggestion leaves questionClicks at 0, so the next question click
        // selects again rather than clearing.
        if (questionClicks % 2 == 0) {
          questionRadio.setImageResource(R.drawable.radio_selected);
          suggestionRadio.setImageResource(R.drawable.radio_normal);
          feedbackType = 1;
          suggestionClicks = 0;
        } else {
          questionRadio.setImageResource(R.drawable.radio_normal);
          feedbackType = 0;
        }
        questionClicks++;
      }
    });
    //建议选项点击事件
    suggestionOption.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Mirrors the question listener with type 2. Clearing only resets this radio, because
        // selecting this option already reset the question radio.
        if (suggestionClicks % 2 == 0) {
          suggestionRadio.setImageResource(R.drawable.radio_selected);
          questionRadio.setImageResource(R.drawable.radio_normal);
          feedbackType = 2;
          questionClicks = 0;
        } else {
          feedbackType = 0;
          suggestionRadio.setImageResource(R.drawable.radio_normal);
        }
        suggestionClicks++;
      }
    });
  }

  private void bindViews(){
    //选项是否被选中的图片
    questionRadio = findViewById(R.id.iv_question);
    suggestionRadio = findViewById(R.id.iv_suggesition);
    feedbackInput = findViewById(R.id.et_feedback);
    questionOption = findViewById(R.id.ll_question);
    suggestionOption = findViewById(R.id.ll_suggestion);
  }

  private void sendFeedback(final String content, final int type) {
      ThreadPool.execute(new Runnable() {
          @Override
          public void run() {
            try {
              String[] tos = {"feedback@support.example"};
              // The entity gathers the same device details that are written into the mail body
              // below, so both deliveries describe one device.
              DisplayMetrics dm = getResources().getDisplayMetrics();
              FeedbackEntity feedbackEntity = new FeedbackEntity();
              String udid = AppContextHolder.getUdid();
              feedbackEntity.setUdid(udid);
              feedbackEntity.setMessage(content);
              feedbackEntity.setType(type);
              feedbackEntity.setVersionCode(AppLauncher.getVersionCode());
              feedbackEntity.setVertionName(AppLauncher.getVersionName());
              feedbackEntity.setPackageName(AppLauncher.getPackageName());
              feedbackEntity.setPhoneModel(Build.MODEL);
              feedbackEntity.setProduct(Build.BRAND);
              feedbackEntity.setBoard(Build.BOARD);
              feedbackEntity.setAndroidVersion(Build.VERSION.RELEASE);
              feedbackEntity.setTimeZone(TimeZone.getDefault().getDisplayName());
              feedbackEntity.setCountry(Locale.getDefault().getCountry());
              feedbackEntity.setResolution(SystemUtil.getScreenResolution(FeedbackActivity.this));
              feedbackEntity.setDensity(dm.density);
              feedbackEntity.setRomId(Build.ID);
              feedbackEntity.setRomManuFacturer(Build.MANUFACTURER);

              StringBuilder stringBuilder = new StringBuilder();
              // Any type other than 1, including 0 when no option is chosen, is labelled
              // suggestion in the mail text.
              stringBuilder.append("Type:").append(type == 1? "question": "suggestion").append("\n");
              stringBuilder.append("UdId:").append(udid).append("\n");
              stringBuilder.append("Message:").append(content).append("\n");
              stringBuilder.append("RomId:").append(feedbackEntity.getRomId()).append("\n");
              stringBuilder.append("RomManufacturer:").append(feedbackEntity.getRomManuFacturer()).append("\n");
              stringBuilder.append("PhoneModel:").append(feedbackEntity.getPhoneModel()).append("\n");
              stringBuilder.append("Product:").append(feedbackEntity.getProduct()).append("\n");
              stringBuilder.append("Board:").append(feedbackEntity.getBoard()).append("\n");
              stringBuilder.append("AndroidVersion:").append(feedbackEntity.getAndroidVersion()).append("\n");
              stringBuilder.append("PackageName:").append(feedbackEntity.getPackageName()).append("\n");
              stringBuilder.append("VersionName:").append(feedbackEntity.getVertionName()).append("\n");
              stringBuilder.append("VersionCode:").append(feedbackEntity.getVersionCode()).append("\n");
              stringBuilder.append("TimeZone:").append(feedbackEntity.getTimeZone()).append("\n");
              stringBuilder.append("Country:").append(feedbackEntity.getCountry()).append("\n");
              stringBuilder.append("TotalMemory:").append(feedbackEntity.getTotalMemory()).append("\n");
              stringBuilder.append("FreeMemory:").append(feedbackEntity.getFreeMemSize()).append("\n");
              stringBuilder.append("Resolution:").append(feedbackEntity.getResolution()).append("\n");
              stringBuilder.append("Density:").append(feedbackEntity.getDensity());

              // The mail is handed off before the server post. An exception here skips the post
              // and goes to the catch, which keeps the message as pending.
              EmailSender.sendEmail(FeedbackActivity.this, tos, "Feedback", stringBuilder.toString());

              // Earlier unsent messages go out together with the new one, so one successful post
              // delivers the whole backlog.
              List<FeedbackEntity> oldFeedbacks = loadSavedFeedbacks();
              oldFeedbacks.add(feedbackEntity);

              String result = ApiClient.sendFeedback(oldFeedbacks);
              BaseResponseData responseData = JsonUtils.fromJson(result, BaseResponseData.class);
              // The post counts as delivered only when the reply parses to a non-null object whose
              // error code is exactly 200. A null reply, an empty code or any other code throws,
              // so the message is stored.
              if (responseData == null || TextUtils.isEmpty(responseData.getErrorCode()) || !ResponseChecker.isSuccess(responseData.getErrorCode())) {
                // sent failed: the catch below keeps the message for the next send
                throw new IllegalStateException("feedback not sent");
              } else {
                // sent success
                PreferenceHelper.getInstance().putDefaultString("feedback", "");
              }
            } catch (Exception e) {
              // Also catches parse errors and any other exception from the steps above. Only the
              // text of the new message is appended, after a separator character; that entity's
              // device details are not kept. Example: stored A plus new B becomes A, separator, B,
              // which loadSavedFeedbacks later returns as two entities.
              String beforeFeedback =PreferenceHelper.getInstance().getDefaultString("feedback", "");
              if (!TextUtils.isEmpty(beforeFeedback)) {
                beforeFeedback += "\u001E";
                beforeFeedback += content;
                PreferenceHelper.getInstance().putDefaultString("feedback", beforeFeedback);
              } else {
                PreferenceHelper.getInstance().putDefaultString("feedback", content);
              }
            }
          }
        });

  }

  /**
   * Turns the pending string back into entities that carry only a message and the current udid;
   * other fields stay at FeedbackEntity's defaults. An empty or missing value yields an empty
   * ArrayList, so the caller can always add the new entity.
   */
  private List<FeedbackEntity> loadSavedFeedbacks() {
    List<FeedbackEntity> list;
    String beforeFeedback;
    beforeFeedback = PreferenceHelper.getInstance().getDefaultString("feedback", "");
    if (TextUtils.isEmpty(beforeFeedback)) {
      list = new ArrayList<FeedbackEntity>();
    } else {
      // Each piece between separators becomes one entity, in the order the messages were saved.
      String[] feedbacks = beforeFeedback.split("\u001E");
      list = new ArrayList<FeedbackEntity>();
      String udid = AppContextHolder.getUdid();
      for (String feedback : feedbacks) {
        FeedbackEntity feedbackEntity = new FeedbackEntity();
        feedbackEntity.setMessage(feedback);
        feedbackEntity.setUdid(udid);
        list.add(feedbackEntity);
      }
    }
    return list;
  }

}
