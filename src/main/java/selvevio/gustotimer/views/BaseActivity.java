/*
 * Activity base that keeps two static values shared by every subclass: the default
 * SharedPreferences, reloaded on each resume, and a resumed flag set between onResume and onPause.
 * Each resume also applies the light or dark theme preference.
 */
package selvevio.gustotimer.views;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

public class BaseActivity extends AppCompatActivity {

  protected static SharedPreferences preferences;
  protected static boolean resumed = false;

  protected void applyThemePreference() {
    boolean shouldUseLightTheme = preferences.getBoolean("gt_light_theme", false);
    boolean usingLightTheme = AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_NO;
    int wantedMode = shouldUseLightTheme ? AppCompatDelegate.MODE_NIGHT_NO : AppCompatDelegate.MODE_NIGHT_YES;
    AppCompatDelegate.setDefaultNightMode(wantedMode);
    // Recreates only when the stored choice differs from the active mode, so the next resume finds
    // the two equal and does not recreate again.
    if(shouldUseLightTheme != usingLightTheme) {
      recreate();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void onPause() {
    // The controller reads this through isViewResumed before showing the pod dialog.
    resumed = false;
    super.onPause();
  }

  @Override
  protected void onResume() {
    resumed = true;
    preferences = PreferenceManager.getDefaultSharedPreferences(this);
    applyThemePreference();
    super.onResume();
  }
}
