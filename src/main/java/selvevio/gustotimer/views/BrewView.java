/*
 * Display calls the brew controller makes; a zero argument means clear or hide.
 */
package selvevio.gustotimer.views;

import app.model.Drink;

public interface BrewView {
  void showPodLabel(int textResource);
  void showProgress(int progress, int duration);
  void highlightLevel(int topLevel);
  void playAlarm();
  void vibrate();
  boolean isViewResumed();
  void showPodDialog(Drink drink, boolean secondPod);
}
