package app.brew;

import android.os.CountDownTimer;

import app.adapter.OnFinishCallback;
import app.model.Drink;

import selvevio.gustotimer.views.BrewView;

/**
 * Runs one CountDownTimer per level and mirrors its state on the BrewView.
 */
public class TimerController implements BrewController {
  private BrewView view;

  private CountDownTimer countDownTimer;
  /**
   * Static, so all instances share the last times set. Values are milliseconds, with index 0 for
   * level 1. It must be set before any level starts.
   */
  private static int[] levelMillis;

  public TimerController(BrewView view) {
    this.view = view;
  }

  /**
   * Highlight the current coffee level indicator based on remaining time.
   * @param remainingMillis remaining time for the current dose
   */
  private void updateLevelIndicator(int remainingMillis) {
    // Find level based on remaining time. Level order decreases similar to countdown.
    int topLevel;
    // Assumes ascending times. The first threshold reached picks the level, so the highlight drops
    // as time runs out. For example, with 5000 and 10000 as the first two times, 7000 ms left
    // lights level 2.
    if(remainingMillis <= levelMillis[0]) {
      topLevel = 1;
    } else if(remainingMillis <= levelMillis[1]) {
      topLevel = 2;
    } else if(remainingMillis <= levelMillis[2]) {
      topLevel = 3;
    } else if(remainingMillis <= levelMillis[3]) {
      topLevel = 4;
    } else if(remainingMillis <= levelMillis[4]) {
      topLevel = 5;
    } else if(remainingMillis <= levelMillis[5]) {
      topLevel = 6;
    } else if(remainingMillis <= levelMillis[6]) {
      topLevel = 7;
    } else if (remainingMillis <= levelMillis[7]) {
      topLevel = 8;
    } else {
      // With more time left than level 8's time, the highlight stays unchanged.
      return;
    }
    view.highlightLevel(topLevel);
  }

  /**
   * Resets timer and UI
   */
  private void resetTimer() {
    // Passing 0 to each view method clears the highlight, the label and the progress bar.
    view.highlightLevel(0);
    view.showPodLabel(0);
    view.showProgress(0, 0);
    if(countDownTimer != null) {
      countDownTimer.cancel();
    }
  }

  /**
   * Shows the progress and level highlight for a timer level.
   * @param timerLevel level from 1 to 8
   */
  private void showLevelTimer(int timerLevel) {
    view.highlightLevel(timerLevel);
    // Shows the bar at 0 out of the level's full duration.
    view.showProgress(0, levelMillis[ timerLevel - 1 ]);
  }

  @Override
  public void cancel() {
    view.highlightLevel(0);
    view.showPodLabel(0);
    view.showProgress(0, 0);
    if(countDownTimer != null) {
      countDownTimer.cancel();
    }
  }

  @Override
  public void selectPod(Drink drink) {
    view.showPodLabel(drink.getNameRes());
    if(view.isViewResumed()) {
      view.showPodDialog(drink, false);
    }
  }

  @Override
  public void selectLevel(int level) {
    // A single level has no follow-up action.
    startLevel(level, () -> {});
  }

  @Override
  public void setLevelTimes(int[] levelMillis) {
    this.levelMillis = levelMillis;
  }

  /**
   * Starts a new timer level. Cancels any timers running.
   * @param level level of timerUI level to run, from 1 to 8; 0 resets the timer
   */
  @Override
  public void startLevel(int level, OnFinishCallback onFinish) {
    // Out-of-range levels are ignored. Level 0 clears the timer without starting one.
    if ( level > 8 || level < 0) {
      return;
    }
    if(level == 0) {
      resetTimer();
      return;
    }
    // Only one timer runs at a time.
    if(countDownTimer != null) {
      countDownTimer.cancel();
    }
    final int duration = levelMillis[ level - 1 ];
    // Ticks every 500 ms. The duration is in milliseconds.
    countDownTimer = new CountDownTimer(duration, 500) {
      @Override
      public void onTick(long millisUntilFinished) {
        // Progress is the elapsed time in milliseconds.
        view.showProgress( duration - (int) millisUntilFinished, duration );
        updateLevelIndicator((int) millisUntilFinished);
      }
      @Override
      public void onFinish() {
        view.vibrate();
        view.playAlarm();
        // Must run before onFinish: resetting afterwards would cancel any timer the callback
        // starts.
        resetTimer();
        // Run caller provided function
        onFinish.run();
      }
    };
    countDownTimer.start();
    // Show progress and level for the started timer
    showLevelTimer(level);
  }
}
