/*
 * Describes a drink by its name string resource, its primary colour resource, its first dose and
 * an optional secondary colour. The three-argument constructor leaves the secondary colour empty,
 * and the four-argument one fills it. MainActivity reads getDose().getAmount() as the level to
 * brew.
 */
package app.model;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;

import java.util.Optional;

public class Drink {
  private int colorRes;
  private Dose dose;
  /**
   * Empty unless the four-argument constructor was used.
   */
  private Optional<Integer> secondaryColor;
  private int nameRes;

  public Drink(
      int nameRes,
      @NonNull Dose dose,
      @ColorRes int colorRes) {
    this.colorRes = colorRes;
    this.dose = dose;
    this.nameRes = nameRes;
    this.secondaryColor = Optional.empty();
  }

  public Drink(
      int nameRes,
      @NonNull Dose dose,
      @ColorRes int colorRes,
      @ColorRes int secondaryColor) {
    this.colorRes = colorRes;
    this.dose = dose;
    this.nameRes = nameRes;
    this.secondaryColor = Optional.ofNullable(secondaryColor);
  }

  public int getColorRes() {
    return colorRes;
  }

  public Optional<Integer> getSecondaryColor() {
    return secondaryColor;
  }

  public int getNameRes() {
    return nameRes;
  }

  public Dose getDose() {
    return dose;
  }
}
