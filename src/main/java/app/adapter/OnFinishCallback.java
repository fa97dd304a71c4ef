/*
 * A single action with no arguments, so a lambda can be passed wherever this callback is expected.
 */
package app.adapter;

/**
 * Runs once a level's timer has ended and the screen has been reset.
 */
public interface OnFinishCallback {
  void run();
}
