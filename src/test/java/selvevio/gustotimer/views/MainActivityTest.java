/*
 * Covers the main screen's own behaviour: its first start, running a level from a button or the
 * seek bar, how a run ends, cancelling, the drawer's home icon and back key, and the stored light
 * theme. Runs are timed on the paused main looper through App.advance. App.runningMax reads the
 * running level's length in milliseconds from the progress bar. Settings are written to the
 * application's default shared preferences, the same store the activity reads.
 */
package selvevio.gustotimer.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static selvevio.gustotimer.views.App.advance;
import static selvevio.gustotimer.views.App.idle;
import static selvevio.gustotimer.views.App.resId;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.drawerlayout.widget.DrawerLayout;

import com.selvevio.gustotimer.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import selvevio.gustotimer.views.tutorial.TutorialActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  /**
   * Button ids are in level order, so index i is the button labelled i + 1.
   */
  private static final int[] LEVEL_IDS = {
      R.id.level1, R.id.level2, R.id.level3, R.id.level4,
      R.id.level5, R.id.level6, R.id.level7, R.id.level8};

  @After
  public void close() {
    App.close();
  }

  private static SharedPreferences preferences() {
    return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
  }

  private static Vibrator vibrator(MainActivity activity) {
    return (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
  }

  /** True where buttons 1..lit show level_on and the rest of 1..7 level_off. */
  private static void assertLit(MainActivity activity, int lit) {
    // Lit buttons are told apart by the drawable resource their background was inflated from.
    for (int i = 0; i < 7; i++) {
      int expected = i < lit ? R.drawable.level_on : R.drawable.level_off;
      assertEquals("button " + (i + 1), expected,
          resId(activity.findViewById(LEVEL_IDS[i]).getBackground()));
    }
  }

  @Test
  public void firstStartShowsLevelsStoresDefaultsAndOpensTutorial() {
    MainActivity activity = App.start();

    assertEquals(activity.getString(R.string.app_name), activity.getTitle().toString());
    for (int i = 0; i < 8; i++) {
      assertEquals(String.valueOf(i + 1), ((Button) activity.findViewById(LEVEL_IDS[i])).getText().toString());
    }
    assertEquals(8, ((SeekBar) activity.findViewById(R.id.level_scrollbar)).getMax());
    // Robolectric starts each test with empty preferences, so this start writes every default, as
    // a string, under gt_time_level1 to gt_time_level8.
    int[] defaults = activity.getResources().getIntArray(R.array.default_level_secs);
    for (int i = 0; i < 8; i++) {
      assertEquals(String.valueOf(defaults[i]), preferences().getString("gt_time_level" + (i + 1), null));
    }
    // With empty preferences this start counts as the first, and it opens the tutorial.
    assertEquals(TutorialActivity.class.getName(),
        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void levelRunsItsTimeLightsDropThenVibratesAndResets() {
    MainActivity activity = App.start();
    activity.findViewById(R.id.level3).performClick();

    // Level 3 runs for 20000 ms. While it runs, the level buttons take no clicks, the seek bar is
    // disabled and three buttons are lit.
    assertEquals(20000, App.runningMax(activity));
    assertEquals(View.VISIBLE, activity.findViewById(R.id.cancel_btn).getVisibility());
    assertFalse(activity.findViewById(R.id.level1).isClickable());
    assertFalse(activity.findViewById(R.id.level_scrollbar).isEnabled());
    assertLit(activity, 3);

    // After 10100 ms of 20000, 9900 ms remain and the label shows 9 whole seconds; one light has
    // gone out.
    advance(10100);
    assertEquals("9", ((TextView) activity.findViewById(R.id.time_label)).getText().toString());
    assertLit(activity, 2);

    // At 20100 ms the run has ended: a 500 ms vibration, no lights, the time label hidden and the
    // buttons clickable again.
    advance(10000);
    assertEquals(0, App.runningMax(activity));
    assertEquals(500, shadowOf(vibrator(activity)).getMilliseconds());
    assertLit(activity, 0);
    assertEquals(View.INVISIBLE, activity.findViewById(R.id.time_label).getVisibility());
    assertTrue(activity.findViewById(R.id.level1).isClickable());
  }

  @Test
  public void endWithoutVibrationAndMediaPlayerFailureShowsError() {
    preferences().edit().putBoolean("gt_vibrate_on", false).putBoolean("gt_media_switch", true).commit();
    MainActivity activity = App.start();
    activity.findViewById(R.id.level1).performClick();
    // 8100 ms outlasts level 1's run, so the run ends with vibration off and sound on. The test
    // expects the sound to fail here and show error_ringtone.
    advance(8100);

    assertEquals(0, App.runningMax(activity));
    assertFalse(shadowOf(vibrator(activity)).isVibrating());
    assertEquals(activity.getString(R.string.error_ringtone), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void seekBarRunsTheLevelOnReleaseAndResetsAtZero() {
    MainActivity activity = App.start();
    SeekBar seekBar = activity.findViewById(R.id.level_scrollbar);
    SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();

    // setProgress lights the buttons at once but runs nothing. The run starts only on release,
    // which is called here directly because setProgress does not call onStopTrackingTouch. A
    // progress of 2 runs a 14000 ms level.
    seekBar.setProgress(2);
    assertLit(activity, 2);
    assertEquals(0, App.runningMax(activity));
    listener.onStopTrackingTouch(seekBar);
    assertEquals(14000, App.runningMax(activity));

    activity.findViewById(R.id.cancel_btn).performClick();
    // SeekBar reports no change for an unchanged value, so moving to 4 before 0 makes the move to
    // 0 a reported change, whatever cancel left the bar at. Releasing at 0 resets the screen and
    // runs nothing.
    seekBar.setProgress(4);
    seekBar.setProgress(0);
    listener.onStopTrackingTouch(seekBar);
    assertEquals(0, App.runningMax(activity));
    assertLit(activity, 0);
  }

  @Test
  public void cancelStopsTheRun() {
    MainActivity activity = App.start();
    activity.findViewById(R.id.level5).performClick();
    activity.findViewById(R.id.cancel_btn).performClick();

    assertEquals(0, App.runningMax(activity));
    assertLit(activity, 0);
    // The clock moves 40000 ms past the cancelled level's start, so a timer left behind would have
    // fired and vibrated by now.
    advance(40000);
    assertFalse(shadowOf(vibrator(activity)).isVibrating());
  }

  @Test
  public void homeIconTogglesTheDrawerAndBackClosesItFirst() {
    MainActivity activity = App.start();
    DrawerLayout drawerLayout = activity.findViewById(R.id.drawer_layout);
    View drawer = activity.findViewById(R.id.drawer);

    shadowOf(activity).clickMenuItem(android.R.id.home);
    App.slide(drawerLayout);
    assertTrue(drawerLayout.isDrawerOpen(drawer));
    shadowOf(activity).clickMenuItem(android.R.id.home);
    App.slide(drawerLayout);
    assertFalse(drawerLayout.isDrawerOpen(drawer));

    shadowOf(activity).clickMenuItem(android.R.id.home);
    App.slide(drawerLayout);
    // Back with the drawer open only closes the drawer, and the second back finishes the activity.
    activity.onBackPressed();
    App.slide(drawerLayout);
    assertFalse(drawerLayout.isDrawerOpen(drawer));
    assertFalse(activity.isFinishing());
    activity.onBackPressed();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void storedLightThemeIsAppliedOnResume() {
    ActivityController<MainActivity> controller = App.launch();
    // launch leaves night mode on. The resume reads the stored switch and turns night mode off,
    // and idling lets the activity that AppCompat recreates for the change settle.
    preferences().edit().putBoolean("gt_light_theme", true).commit();
    controller.pause().resume();
    idle();

    assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    assertEquals(Configuration.UI_MODE_NIGHT_NO,
        controller.get().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
  }
}
