package selvevio.gustotimer.views.settings;

import android.os.Bundle;
import android.text.InputType;

import androidx.preference.EditTextPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import app.drinks.RangeChecker;

import com.selvevio.gustotimer.R;

public class CustomLevelsFragment extends PreferenceFragmentCompat {

  /**
   * Sets the value of one level to its default seconds value
   */
  private void setDefaultLevelSeconds(int positionInLevels, String prefKey) {
    EditTextPreference etp = findPreference(prefKey);
    if (etp != null) {
      // Values are paired by position with pref_key_levels, so default_level_secs needs at least
      // as many entries or this index throws. The number is stored as text because the preference
      // holds strings.
      etp.setText(String.valueOf(getResources().getIntArray(R.array.default_level_secs)[positionInLevels]));
    }
  }

  /**
   * Resets the level times back to original
   */
  private void resetLevelTimes() {
    String[] levelKeys = getResources().getStringArray(R.array.pref_key_levels);
    for (int i = 0; i < levelKeys.length; i++) {
      setDefaultLevelSeconds(i, levelKeys[i]);
    }
  }

  /**
   * Sets a listener for the button click event, to change back levels to their default value
   */
  private void setRestoreDefaultsListener(Preference resetPref) {
    // A null preference means the key isn't in the XML; the listener is then skipped.
    if (resetPref != null) {
      resetPref.setOnPreferenceClickListener(unused -> {
        resetLevelTimes();
        // True marks the click as handled.
        return true;
      });
    }
  }

  /**
   * Sets the decimal number input flag on a preference's edit text field
   */
  private void setNumericInput(EditTextPreference pref) {
    if (pref != null) {
      pref.setOnBindEditTextListener(editText ->
          editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL));
    }
  }

  /**
   * Appends the unit (sec) to the preference value
   */
  private void setSummaryWithUnit(EditTextPreference pref) {
    if (pref != null) {
      pref.setSummaryProvider(
          (Preference.SummaryProvider<EditTextPreference>) preference ->
              preference.getText() + " s");
    }
  }

  /**
   * Apply number range checking on an numerical editTextPreference
   */
  private void setRangeValidator(EditTextPreference pref) {
    if (pref != null) {
      pref.setOnPreferenceChangeListener((preference, newValue) -> {
        // A false result discards the entry and keeps the previously stored text. The bounds are 5
        // and 75, in the seconds unit shown in the summary.
        return RangeChecker.isWithinRange(newValue.toString(), 5.0f, 75.0f);
      });
    }
  }

  @Override
  public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    setPreferencesFromResource(R.xml.customlevelspreference, rootKey);

    // set click listener for reset button
    Preference pref = findPreference(getString(R.string.pref_key_restoreDefaultTimes));
    setRestoreDefaultsListener(pref);

    //setSummaryWithUnit, input type and range checking
    String[] prefKeys = getResources().getStringArray(R.array.pref_key_levels);
    for (String key : prefKeys) {
      // A key with no matching preference gives null, which each helper ignores.
      EditTextPreference etp = findPreference(key);
      setRangeValidator(etp);
      setSummaryWithUnit(etp);
      setNumericInput(etp);
    }
  }
}
