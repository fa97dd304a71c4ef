/*
 * Shows no screen of its own. onCreate asks the system to view the feedback address, shows a toast
 * if no app can, and finishes either way.
 */
package selvevio.gustotimer.views;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.selvevio.gustotimer.R;

/**
 * Hands the feedback address to whichever app views it, then closes.
 */
public class FeedbackActivity extends BaseActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    try {
      startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.feedback_url))));
    } catch (ActivityNotFoundException e) {
      // The application context keeps the toast independent of this activity, which finishes on
      // the next line.
      Toast.makeText(getApplicationContext(), R.string.error_url, Toast.LENGTH_SHORT).show();
    }
    finish();
  }
}
