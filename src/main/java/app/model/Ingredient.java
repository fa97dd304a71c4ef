/*
 * The contents a pod can hold; only MILK gets the milk icons.
 */
package app.model;

public enum Ingredient {
  TEA, COFFEE, MILK, CHOCOLATE
}
