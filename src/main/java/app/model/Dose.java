/*
 * Pairs an ingredient with an amount, which MainActivity uses as the brew level.
 */
package app.model;

public class Dose {
  private int amount;
  private Ingredient ingredient;

  public Dose(int amount, Ingredient ingredient) {
    this.amount = amount;
    this.ingredient = ingredient;
  }

  public int getAmount() {
    return this.amount;
  }

  public Ingredient getIngredient() {
    return this.ingredient;
  }
}
