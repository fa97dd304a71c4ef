/*
 * Builds the main settings screen from the preferences XML and attaches change listeners by key.
 * The theme switch sets the app-wide night mode and recreates the activity. The store URL field
 * rejects values that fail the HTTP check. The customise-time entry opens CustomLevelsFragment
 * through the host activity's fragment callback.
 */
package selvevio.gustotimer.views.settings;

import android.os.Bundle;
import android.webkit.URLUtil;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.EditTextPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import com.selvevio.gustotimer.R;

import java.util.Objects;

public class MainPreferencesFragment extends PreferenceFragmentCompat {

  /**
   * Applies the theme change immediately by recreating the activity
   */
  private void applyThemeOnChange(Preference preference) {
    if (preference instanceof SwitchPreferenceCompat) {
      // A true switch value (light theme on) selects MODE_NIGHT_NO and false selects
      // MODE_NIGHT_YES; returning true lets the new value be saved.
      preference.setOnPreferenceChangeListener((pref, newValue) -> {
        boolean prefVal = (Boolean) newValue;
        AppCompatDelegate.setDefaultNightMode(
            prefVal ? AppCompatDelegate.MODE_NIGHT_NO : AppCompatDelegate.MODE_NIGHT_YES);
        Objects.requireNonNull(getActivity()).recreate();
        return true;
      });
    }
  }

  /**
   * Only accepts store urls that use the HTTP protocol
   */
  private void validateStoreUrl(Preference preference) {
    if (preference instanceof EditTextPreference) {
      // A false result from this listener rejects the edit, so the previously stored URL stays in
      // place.
      preference.setOnPreferenceChangeListener((pref, newValue) -> URLUtil.isHttpUrl(newValue.toString()));
    }
  }

  @Override
  public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    setPreferencesFromResource(R.xml.preferences, rootKey);

    // set change listeners
    applyThemeOnChange(findPreference("gt_light_theme"));
    validateStoreUrl(findPreference("gt_store_url"));

    Preference pref = findPreference("gt_customise_time");
    if (pref != null) {
      pref.setFragment(CustomLevelsFragment.class.getName());
    }
  }
}
