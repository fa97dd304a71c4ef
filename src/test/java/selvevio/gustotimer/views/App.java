/*
 * Shared helpers for the view tests. launch and open start activities through Robolectric and
 * record their controllers in a static list, which close empties after each test by destroying
 * whatever is still alive. idle and advance drive the paused main looper, on which timers, drawer
 * slides and posted work all run. Tests therefore call them after any action whose effects are
 * posted.
 */
package selvevio.gustotimer.views;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.drawerlayout.widget.DrawerLayout;

import com.selvevio.gustotimer.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app's screens and runs the main thread's clock for the tests.
 */
final class App {
  private static final List<ActivityController<?>> opened = new ArrayList<>();

  private App() { }

  /**
   * Starts the main screen from the dark mode that the default settings leave, as Robolectric
   * keeps the night mode between tests.
   */
  static ActivityController<MainActivity> launch() {
    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
    return open(MainActivity.class, null);
  }

  /**
   * Destroys the test's activities: a later change of night mode would recreate them once the
   * test has ended, which Robolectric cannot do.
   */
  static void close() {
    // Pending tasks run before the destroys, so work the test posted still reaches a live
    // activity.
    idle();
    for (ActivityController<?> controller : opened) {
      // A test may already have destroyed its own activity, as SettingsTest does with the settings
      // screen.
      if (!controller.get().isDestroyed()) {
        controller.destroy();
      }
    }
    opened.clear();
  }

  static MainActivity start() {
    return launch().get();
  }

  /** Starts the activity that an intent names, as the system would. */
  static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
    ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
    opened.add(controller);
    // Idling after setup runs anything the activity posted while starting and resuming.
    idle();
    return controller;
  }

  static void idle() {
    shadowOf(getMainLooper()).idle();
  }

  static void advance(long millis) {
    shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  /** Runs the frames that slide a drawer; Robolectric draws none, so nothing else scrolls it. */
  static void slide(DrawerLayout drawerLayout) {
    // Forty 16 ms frames move the clock 640 ms, and each frame lets the drawer's scroller take one
    // step.
    for (int frame = 0; frame < 40; frame++) {
      drawerLayout.computeScroll();
      advance(16);
    }
  }

  /** Clicks a menu item and gives the activity that it starts. */
  static Intent menu(MainActivity activity, int itemId) {
    // Clearing first makes the result the activity started by this click alone, or null if the
    // click started none.
    shadowOf(activity).clearNextStartedActivities();
    shadowOf(activity).clickMenuItem(itemId);
    return shadowOf(activity).getNextStartedActivity();
  }

  /** The time of the level that the main screen shows running, or 0 when none runs. */
  static int runningMax(MainActivity activity) {
    ProgressBar progress = activity.findViewById(R.id.progress_bar);
    return progress.getVisibility() == View.VISIBLE ? progress.getMax() : 0;
  }

  static int resId(Drawable drawable) {
    return shadowOf(drawable).getCreatedFromResId();
  }
}
