/*
 * Both helpers idle the main looper on the test thread between short sleeps, so that work posted
 * by background threads runs while the test waits.
 */
package com.pelvania.speed;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/**
 * Runs the main looper while the app's background threads work, until a condition holds.
 */
public final class Wait {

  public static void until(Callable<Boolean> condition) throws Exception {
    // Checks after each idle, every 20 ms, for at most 20 seconds.
    for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
      shadowOf(Looper.getMainLooper()).idle();
      if (condition.call()) {
        return;
      }
      Thread.sleep(20);
    }
    fail("timed out");
  }

  /**
   * Lets the background work of the moment finish, for checks that nothing happened.
   */
  public static void settle() throws Exception {
    // A fixed 25 rounds, about half a second, with no condition to end early.
    for (int i = 0; i < 25; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
  }
}
