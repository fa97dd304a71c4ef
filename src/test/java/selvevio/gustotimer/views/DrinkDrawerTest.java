/*
 * Drives the main screen's drink drawer. It checks every row against DrinkCatalog, then taps rows
 * to reach the pod dialog and follows the dialog's buttons into the levels the timer runs. Each
 * test starts a fresh main screen through App, and App.close in @After destroys it.
 */
package selvevio.gustotimer.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.drinks.DrinkCatalog;
import app.model.Drink;

import com.selvevio.gustotimer.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DrinkDrawerTest {

  /**
   * These are adapter positions in DrinkCatalog.drinks, and the tests expect the rows there to be
   * named Espresso and Cappuccino.
   */
  private static final int ESPRESSO = 4;
  private static final int CAPPUCCINO = 10;

  @After
  public void close() {
    App.close();
  }

  private static View row(MainActivity activity, int position) {
    RecyclerView list = activity.findViewById(R.id.drawer);
    // findViewHolderForAdapterPosition gives null for a row that is not laid out, so the list is
    // scrolled to the row and the looper idled before the lookup.
    list.scrollToPosition(position);
    App.idle();
    return list.findViewHolderForAdapterPosition(position).itemView;
  }

  /** Opens the drawer from the home icon, taps a drink and gives the pod dialog. */
  private static AlertDialog tapDrink(MainActivity activity, int position) {
    DrawerLayout drawerLayout = activity.findViewById(R.id.drawer_layout);
    shadowOf(activity).clickMenuItem(android.R.id.home);
    App.slide(drawerLayout);
    row(activity, position).performClick();
    // The tap closes the drawer, so a second slide runs that close before the check.
    App.slide(drawerLayout);
    assertFalse(drawerLayout.isDrawerOpen(activity.findViewById(R.id.drawer)));
    return (AlertDialog) ShadowDialog.getLatestDialog();
  }

  private static String message(AlertDialog dialog) {
    return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
  }

  private static void yes(AlertDialog dialog) {
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    App.idle();
  }

  private static String podLabel(MainActivity activity) {
    TextView label = activity.findViewById(R.id.pod_label);
    // Returns null for a hidden label, so the tests can tell a cleared pod label from one with
    // empty text.
    return label.getVisibility() == View.VISIBLE ? label.getText().toString() : null;
  }

  @Test
  public void drawerListsEveryDrinkWithItsColours() {
    MainActivity activity = App.start();
    Drink[] drinks = DrinkCatalog.drinks;
    assertEquals(drinks.length, ((RecyclerView) activity.findViewById(R.id.drawer)).getAdapter().getItemCount());
    for (int i = 0; i < drinks.length; i++) {
      View row = row(activity, i);
      assertEquals(activity.getString(drinks[i].getNameRes()),
          ((TextView) row.findViewById(R.id.drink_name)).getText().toString());
      assertEquals(activity.getColor(drinks[i].getColorRes()),
          ((ColorDrawable) row.findViewById(R.id.drink_color).getBackground()).getColor());
      View second = row.findViewById(R.id.drink_secondary_color);
      if (drinks[i].getSecondaryColor().isPresent()) {
        assertEquals(activity.getColor(drinks[i].getSecondaryColor().get()),
            ((ColorDrawable) second.getBackground()).getColor());
      } else {
        // Only visibility is checked here, because a hidden second-colour view may still carry
        // another drink's background from recycling.
        assertEquals(View.INVISIBLE, second.getVisibility());
      }
    }
  }

  @Test
  public void singleDrinkAsksForItsPodThenRunsItsLevel() {
    MainActivity activity = App.start();
    AlertDialog dialog = tapDrink(activity, ESPRESSO);

    // Tapping row 4 sets the pod label before the dialog is answered, and accepting the dialog
    // runs a 14000 ms level.
    assertEquals("Espresso", podLabel(activity));
    assertEquals(activity.getString(R.string.dialog_putCoffee), message(dialog));
    yes(dialog);
    assertEquals(14000, App.runningMax(activity));
  }

  @Test
  public void mixedDrinkAsksForTheSecondPodWhenTheFirstDoseEnds() {
    MainActivity activity = App.start();
    // A mixed drink asks for the milk pod first, and accepting runs a 40000 ms dose.
    AlertDialog first = tapDrink(activity, CAPPUCCINO);
    assertEquals(activity.getString(R.string.dialog_putMilk), message(first));
    yes(first);
    assertEquals(40000, App.runningMax(activity));

    // 40100 ms is 100 ms past the end of the first dose, so its finish runs and the second dialog
    // appears while the label still names the drink. Accepting that dialog runs an 8000 ms dose.
    App.advance(40100);
    AlertDialog second = (AlertDialog) ShadowDialog.getLatestDialog();
    assertEquals(activity.getString(R.string.dialog_putCoffee), message(second));
    assertEquals("Cappuccino", podLabel(activity));
    yes(second);
    assertEquals(8000, App.runningMax(activity));
  }

  @Test
  public void cancellingThePodDialogClearsTheScreen() {
    MainActivity activity = App.start();
    AlertDialog dialog = tapDrink(activity, ESPRESSO);
    // Both the negative button and cancelling the dialog must clear the pod label and leave no
    // level running.
    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    App.idle();
    assertEquals(null, podLabel(activity));

    tapDrink(activity, CAPPUCCINO).cancel();
    App.idle();
    assertEquals(null, podLabel(activity));
    assertEquals(0, App.runningMax(activity));
  }
}
