/*
 * Builds the fixed list of drinks offered in the navigation drawer. Each drink pairs a name, one
 * or two colours and one or two doses, and each dose amount is a brew level from 1 to 8 that the
 * timer later runs. Mixed drinks carry a second dose that is brewed after the first. The array is
 * built once when the class loads and is then read by position.
 */
package app.drinks;

import app.model.Dose;
import app.model.Drink;
import app.model.Ingredient;
import app.model.MixedDrink;

import com.selvevio.gustotimer.R;

import java.util.ArrayList;
import java.util.List;

public final class DrinkCatalog {

  /**
   * Filled once on class loading. MainActivity indexes this array by list position, so the order
   * of the adds below is the order shown in the drawer.
   */
  public static final Drink[] drinks = buildDrinks();

  private static Drink[] buildDrinks() {
    List<Drink> availableDrinks = new ArrayList<>();

    // The amount is the level the timer runs, so it must stay within 1 to 8. One Dose object may
    // be shared by several drinks.
    Dose coffeeX1 = new Dose(1, Ingredient.COFFEE);
    Dose coffeeX2 = new Dose(2, Ingredient.COFFEE);
    Dose coffeeX3 = new Dose(3, Ingredient.COFFEE);
    Dose coffeeX4 = new Dose(4, Ingredient.COFFEE);
    Dose coffeeX6 = new Dose(6, Ingredient.COFFEE);
    Dose coffeeX7 = new Dose(7, Ingredient.COFFEE);
    Dose coffeeX8 = new Dose(8, Ingredient.COFFEE);

    // Drinks given two colour resources use the four-argument constructor, which fills the
    // secondary colour; the others leave it empty.
    availableDrinks.add(
        new Drink(R.string.drink_americano_grande, coffeeX7,
            R.color.drink_americano, R.color.drink_grande));
    availableDrinks.add(
        new Drink(R.string.drink_barrista_ristretto, coffeeX1,
            R.color.drink_barrista, R.color.drink_ristretto));
    availableDrinks.add(
        new Drink(R.string.drink_cafeAuLait_flatWhite, coffeeX6,
            R.color.drink_cafeAuLait, R.color.drink_flatWhite));
    availableDrinks.add(new Drink(R.string.drink_cortado, coffeeX3, R.color.drink_cortado));
    availableDrinks.add(
        new Drink(R.string.drink_espresso, coffeeX2, R.color.drink_espresso));
    availableDrinks.add(new Drink(R.string.drink_lungo, coffeeX4, R.color.drink_lungo));
    availableDrinks.add(
        new Drink(R.string.drink_smooth_bold_morning, coffeeX8,
            R.color.drink_smoothMorning, R.color.drink_boldMorning));

    Dose teaX3 = new Dose(3, Ingredient.TEA);
    Dose teaX6 = new Dose(6, Ingredient.TEA);
    Dose teaX7 = new Dose(7, Ingredient.TEA);

    availableDrinks.add(new Drink(R.string.drink_marrakechTea, teaX6, R.color.drink_marrakechTea));
    availableDrinks.add(new Drink(R.string.drink_nesquik, new Dose(5, Ingredient.CHOCOLATE), R.color.drink_nesquik));
    availableDrinks.add(new Drink(R.string.drink_nestleTea, teaX7, R.color.drink_nestleTea));

    Dose milkX6 = new Dose(6, Ingredient.MILK);
    Dose milkX5 = new Dose(5, Ingredient.MILK);
    Dose milkX3 = new Dose(3, Ingredient.MILK);

    // For a mixed drink the first dose passed is brewed first. Cappuccino, for example, runs milk
    // at level 6 and then coffee at level 1.
    availableDrinks.add(new MixedDrink(R.string.drink_cappuccino, milkX6, coffeeX1, R.color.drink_cappuccino));
    availableDrinks.add(new MixedDrink(R.string.drink_teaLatte, milkX3, teaX3, R.color.drink_teaLatte, R.color.drink_teaLatte2));
    availableDrinks.add(new MixedDrink(R.string.drink_chococino, new Dose(3, Ingredient.CHOCOLATE), milkX3, R.color.drink_chococino));
    availableDrinks.add(new MixedDrink(R.string.drink_latteMacchiato, milkX5, coffeeX2, R.color.drink_latteMacchiato));
    availableDrinks.add(new MixedDrink(R.string.drink_mocha, coffeeX3, new Dose(3, Ingredient.CHOCOLATE), R.color.drink_mocha));

    // A zero-length argument makes toArray return a new array sized to the list.
    return availableDrinks.toArray(new Drink[0]);
  }
}
