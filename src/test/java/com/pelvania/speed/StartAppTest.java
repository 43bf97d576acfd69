/*
 * Finds the launcher activity through the package manager's launch intent, as the system would,
 * and starts it with that intent. It pumps the main looper so that posted work runs before the
 * screen is checked, drawn and walked. Drawing uses native graphics on the configured 360 by 640
 * dp xhdpi screen.
 */
package com.pelvania.speed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvania.speed.application.PelvaNiaSpeedApplication;
import com.pelvania.speed.mvp.view.MainContentlayout;
import com.pelvania.utils.AppContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a phone would: the application from the manifest, then its launcher
 * activity. Saves a picture of the main screen to target/main-screen.png and prints its texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartAppTest {

  @Test
  public void launcherShowsMainScreen() throws Exception {
    assertTrue(RuntimeEnvironment.getApplication() instanceof PelvaNiaSpeedApplication);
    // Robolectric has already created the application here, so its context holder must be ready
    // before any activity starts.
    assertTrue(AppContextHolder.isReady());
    Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    @SuppressWarnings("unchecked")
    Class<? extends Activity> launcher =
        (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
    Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
    // About one second of idle-and-sleep rounds lets background threads finish and their posted
    // results run on the main thread.
    for (int i = 0; i < 20; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(50);
    }
    View decor = activity.getWindow().getDecorView();
    MainContentlayout content = decor.findViewById(R.id.main_content_layout);
    assertEquals(View.VISIBLE, content.speedTestButton.getVisibility());

    // At xhdpi one dp is two pixels, so this is about 720 by 1280; a zero width or height would
    // make createBitmap throw.
    Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
    decor.draw(new Canvas(bitmap));
    // The target folder must already exist relative to the working directory, or opening the file
    // throws.
    try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Main screen (target/main-screen.png):");
    printTexts(decor);
  }

  /**
   * Depth-first, skipping a hidden view with its whole subtree; buttons and other TextView
   * subclasses print too, empty texts do not.
   */
  private static void printTexts(View view) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      System.out.println("  " + ((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        printTexts(((ViewGroup) view).getChildAt(i));
      }
    }
  }
}
