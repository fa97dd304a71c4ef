/*
 * Extends Drink with a second dose that is brewed after the first. MainActivity starts the first
 * dose's level, and when that countdown finishes it asks for the second pod and then runs the
 * second dose's level.
 */
package app.model;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;

public class MixedDrink extends Drink {
  private Dose secondDose;

  public MixedDrink(
      int nameRes,
      @NonNull Dose dose,
      @NonNull Dose secondDose,
      @ColorRes int colorRes) {
    super(nameRes, dose, colorRes);
    this.secondDose = secondDose;
  }

  public MixedDrink(
      int nameRes,
      @NonNull Dose dose,
      @NonNull Dose secondDose,
      @ColorRes int colorRes,
      @ColorRes int secondaryColorRes) {
    super(nameRes, dose, colorRes, secondaryColorRes);
    this.secondDose = secondDose;
  }


  /**
   * Read only when MainActivity handles the second pod dialog.
   */
  public Dose getSecondDose() {
    return this.secondDose;
  }
}
