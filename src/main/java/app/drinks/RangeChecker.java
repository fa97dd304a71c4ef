/*
 * Reports whether text parses as a float between min and max inclusive; unparsable text gives
 * false.
 */
package app.drinks;

public class RangeChecker {
  public static boolean isWithinRange(String rawInput, float min, float max) {
    try {
      float value = Float.parseFloat(rawInput);
      if(value < min || value > max) {
          return false;
      }
    } catch(NumberFormatException e) {
      return false;
    }
    return true;
  }
}
