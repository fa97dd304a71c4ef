package app.brew;

import app.adapter.OnFinishCallback;
import app.model.Drink;

/**
 * Levels run from 1 to 8, and 0 resets. setLevelTimes must be called before any level starts.
 */
public interface BrewController {
  // Selected pod
  void selectPod(Drink drink);
  // Selected level
  void selectLevel(int level);
  // Set the intervals for each level.
  void setLevelTimes(int[] levelMillis);
  // Start interval
  void startLevel(int level, OnFinishCallback onFinish);
  // Cancel currently running action
  void cancel();
}
