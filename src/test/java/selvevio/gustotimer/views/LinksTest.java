/*
 * Checks the main menu's two outward links. The store item views the address held in preferences,
 * which defaults to a resource string. The feedback item starts FeedbackActivity, which views the
 * feedback address, or shows an error toast when nothing can view it, and closes in both cases.
 */
package selvevio.gustotimer.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;

import com.selvevio.gustotimer.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LinksTest {

  @After
  public void close() {
    App.close();
  }

  @Test
  public void storeLinkViewsTheStoredAddress() {
    ActivityController<MainActivity> main = App.launch();
    Intent view = App.menu(main.get(), R.id.action_store_link);
    assertEquals(Intent.ACTION_VIEW, view.getAction());
    assertEquals(main.get().getString(R.string.pref_default_webstore_url), view.getDataString());

    // commit writes synchronously, and the main screen picks up the new address on the pause and
    // resume that follow.
    PreferenceManager.getDefaultSharedPreferences(main.get()).edit()
        .putString("gt_store_url", "http://coffee.example.org/pods").commit();
    main.pause().resume();
    assertEquals("http://coffee.example.org/pods",
        App.menu(main.get(), R.id.action_store_link).getDataString());
  }

  @Test
  public void feedbackViewsTheFeedbackAddressAndCloses() {
    Intent intent = App.menu(App.start(), R.id.action_feedback);
    // The menu item starts FeedbackActivity by class, and the test then starts it with that same
    // intent.
    assertEquals(FeedbackActivity.class.getName(), intent.getComponent().getClassName());

    FeedbackActivity feedback = App.open(FeedbackActivity.class, intent).get();
    Intent view = shadowOf(feedback).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, view.getAction());
    assertEquals(feedback.getString(R.string.feedback_url), view.getDataString());
    assertTrue(feedback.isFinishing());
  }

  @Test
  public void feedbackWithNoAppForTheAddressShowsTheError() {
    Intent intent = App.menu(App.start(), R.id.action_feedback);
    // With activity checking on, Robolectric throws ActivityNotFoundException for an intent that
    // no activity resolves, which takes FeedbackActivity's catch branch.
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

    FeedbackActivity feedback = App.open(FeedbackActivity.class, intent).get();
    // The failed start is not recorded, so no started intent remains.
    assertNull(shadowOf(feedback).getNextStartedActivity());
    assertEquals(feedback.getString(R.string.error_url), ShadowToast.getTextOfLatestToast());
    assertTrue(feedback.isFinishing());
  }
}
