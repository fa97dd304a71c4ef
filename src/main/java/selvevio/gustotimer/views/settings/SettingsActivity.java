/*
 * Hosts the settings screens in one container. The first creation shows MainPreferencesFragment.
 * When a preference with a fragment class is clicked, the preference framework calls
 * onPreferenceStartFragment, which swaps that screen in and pushes the change onto the back stack.
 */
package selvevio.gustotimer.views.settings;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.selvevio.gustotimer.R;

import selvevio.gustotimer.views.BaseActivity;

public class SettingsActivity extends BaseActivity
    implements PreferenceFragmentCompat.OnPreferenceStartFragmentCallback {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_settings);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setDisplayShowHomeEnabled(true);
    }
    // Only a first creation adds the main list; after recreate() the fragment manager restores the
    // shown screen and its back stack.
    if (savedInstanceState == null) {
      FragmentManager manager = getSupportFragmentManager();
      manager
          .beginTransaction()
          .replace(R.id.settings_container, new MainPreferencesFragment())
          .commit();
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      // The up arrow finishes the whole activity, even while a nested screen such as the custom
      // levels list is showing.
      finish();
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public boolean onPreferenceStartFragment(PreferenceFragmentCompat caller, Preference pref) {
    FragmentManager manager = getSupportFragmentManager();
    Bundle bundle = pref.getExtras();
    // The class name set on the preference, for example CustomLevelsFragment via setFragment, is
    // turned into an instance by the fragment factory, and the preference's extras become its
    // arguments.
    Fragment fragment = manager.getFragmentFactory().instantiate(getClassLoader(),
        pref.getFragment());
    fragment.setArguments(bundle);
    fragment.setTargetFragment(caller, 0);
    manager.beginTransaction().
        replace(R.id.settings_container, fragment)
        .addToBackStack(null)
        .commit();
    return true;
  }
}
