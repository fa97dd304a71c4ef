/*
 * Drives the settings screen opened from the main menu: the light theme switch, the store address
 * check, and the custom level times. Level time edits are checked, can be reset to defaults, and
 * are used by the main screen's timer once it resumes.
 */
package selvevio.gustotimer.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.EditTextPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import com.selvevio.gustotimer.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import selvevio.gustotimer.views.settings.CustomLevelsFragment;
import selvevio.gustotimer.views.settings.SettingsActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

  @After
  public void close() {
    App.close();
  }

  /** Leaves the main screen for the settings, as its menu item does. */
  private static ActivityController<SettingsActivity> openSettings(ActivityController<MainActivity> main) {
    Intent intent = App.menu(main.get(), R.id.action_settings);
    assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
    // The main screen is paused and stopped as the system would do when the settings cover it, so
    // the last test can restart it.
    main.pause().stop();
    return App.open(SettingsActivity.class, intent);
  }

  private static PreferenceFragmentCompat shown(ActivityController<SettingsActivity> settings) {
    return (PreferenceFragmentCompat)
        settings.get().getSupportFragmentManager().findFragmentById(R.id.settings_container);
  }

  /** Enters text as the preference's dialog does: kept only when the listener accepts it. */
  private static void enter(EditTextPreference preference, String text) {
    if (preference.callChangeListener(text)) {
      preference.setText(text);
    }
  }

  @Test
  public void lightThemeSwitchAppliesAtOnce() {
    ActivityController<SettingsActivity> settings = openSettings(App.launch());
    PreferenceFragmentCompat main = shown(settings);
    // These are the stored defaults: vibration on, sound off.
    assertTrue(((SwitchPreferenceCompat) main.findPreference("gt_vibrate_on")).isChecked());
    assertFalse(((SwitchPreferenceCompat) main.findPreference("gt_media_switch")).isChecked());

    // Clicking the switch changes night mode at once, without going back to the main screen.
    main.findPreference("gt_light_theme").performClick();
    App.idle();
    assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(settings.get());
    assertTrue(preferences.getBoolean("gt_light_theme", false));
  }

  @Test
  public void storeAddressMustBeHttp() {
    EditTextPreference store = shown(openSettings(App.launch())).findPreference("gt_store_url");
    assertEquals(store.getContext().getString(R.string.pref_default_webstore_url), store.getText());

    enter(store, "http://coffee.example.org/pods");
    assertEquals("http://coffee.example.org/pods", store.getText());
    // Both addresses are refused because only http passes, so the text stays at the last accepted
    // address.
    enter(store, "ftp://coffee.example.org/");
    enter(store, "https://coffee.example.org/");
    assertEquals("http://coffee.example.org/pods", store.getText());
  }

  @Test
  public void levelTimesAreCheckedRestoredAndUsedByTheTimer() {
    ActivityController<MainActivity> main = App.launch();
    ActivityController<SettingsActivity> settings = openSettings(main);
    // The click replaces the shown fragment with CustomLevelsFragment, and the recreate checks
    // that it is restored afterwards.
    shown(settings).findPreference("gt_customise_time").performClick();
    App.idle();
    settings.recreate();
    App.idle();
    PreferenceFragmentCompat levels = shown(settings);
    assertTrue(levels instanceof CustomLevelsFragment);

    int[] defaults = settings.get().getResources().getIntArray(R.array.default_level_secs);
    for (int i = 0; i < 8; i++) {
      // Each summary is the stored seconds followed by " s".
      assertEquals(defaults[i] + " s", levels.findPreference("gt_time_level" + (i + 1)).getSummary());
    }
    EditTextPreference level1 = levels.findPreference("gt_time_level1");
    level1.performClick();
    App.idle();
    EditText field = ShadowDialog.getLatestDialog().findViewById(android.R.id.edit);
    // Only the input class is compared, so flags such as signed or decimal would not fail this
    // check.
    assertEquals(InputType.TYPE_CLASS_NUMBER, field.getInputType() & InputType.TYPE_MASK_CLASS);
    ShadowDialog.getLatestDialog().dismiss();
    // 4 and 76 fall outside the accepted times and ten is not a number, so level 1 keeps its
    // default. 30 then passes.
    for (String refused : new String[] {"4", "76", "ten"}) {
      enter(level1, refused);
    }
    assertEquals(String.valueOf(defaults[0]), level1.getText());
    enter(level1, "30");
    assertEquals("30 s", level1.getSummary());

    EditTextPreference level2 = levels.findPreference("gt_time_level2");
    enter(level2, "50");
    // Restoring defaults puts level 2 back from 50 to its default. Level 1 is set to 30 again
    // before leaving, for the timer check.
    levels.findPreference(settings.get().getString(R.string.pref_key_restoreDefaultTimes)).performClick();
    assertEquals(String.valueOf(defaults[1]), level2.getText());
    enter(level1, "30");

    // Up finishes the settings. Destroying them and restarting the main screen makes it read the
    // stored times, so level 1 runs 30 s, shown as 30000 ms.
    shadowOf(settings.get()).clickMenuItem(android.R.id.home);
    assertTrue(settings.get().isFinishing());
    settings.pause().stop().destroy();
    main.restart().start().resume();
    App.idle();
    main.get().findViewById(R.id.level1).performClick();
    assertEquals(30000, App.runningMax(main.get()));
  }
}
