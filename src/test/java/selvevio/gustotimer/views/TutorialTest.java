/*
 * Opens the tutorial from the main menu and pages through it with the forward button. It checks
 * that the first page shows the drawer picture and text, and that the button shows an arrow until
 * the last page and a check mark there. It also checks that pressing the button on the last page
 * finishes the tutorial, as the Up button does.
 */
package selvevio.gustotimer.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static selvevio.gustotimer.views.App.resId;

import android.content.Intent;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.selvevio.gustotimer.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import selvevio.gustotimer.views.tutorial.TutorialActivity;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

  @After
  public void close() {
    App.close();
  }

  @Test
  public void forwardButtonTurnsPagesAndLeavesFromTheLastOneAsUpDoes() {
    Intent intent = App.menu(App.start(), R.id.action_tutorial);
    TutorialActivity tutorial = App.open(TutorialActivity.class, intent).get();
    ViewPager pager = tutorial.findViewById(R.id.tutorial_container);
    ImageButton next = tutorial.findViewById(R.id.tutorial_next_btn);

    assertEquals(tutorial.getString(R.string.tutorial_drawer),
        ((TextView) tutorial.findViewById(R.id.tutorial_lbl)).getText().toString());
    assertEquals(R.drawable.tutorial_drawer,
        resId(((ImageView) tutorial.findViewById(R.id.tutorial_img)).getDrawable()));

    // The page count comes from the adapter, so the loop follows however many pages the adapter
    // lists.
    int last = pager.getAdapter().getCount() - 1;
    for (int page = 1; page <= last; page++) {
      assertEquals(R.drawable.ic_arrow_forward_24dp, resId(next.getDrawable()));
      next.performClick();
      App.idle();
      assertEquals(page, pager.getCurrentItem());
    }
    assertEquals(R.drawable.ic_check_24dp, resId(next.getDrawable()));
    assertFalse(tutorial.isFinishing());
    next.performClick();
    assertTrue(tutorial.isFinishing());

    // A second tutorial is opened with the same intent to check Up, because the first one has
    // finished.
    TutorialActivity again = App.open(TutorialActivity.class, intent).get();
    shadowOf(again).clickMenuItem(android.R.id.home);
    assertTrue(again.isFinishing());
  }
}
