/*
 * Gives the tutorial's pager one fragment per row of a fixed table of drawable and string
 * resources, and the row index is the page position.
 */
package app.drinks.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.selvevio.gustotimer.R;

import selvevio.gustotimer.views.tutorial.TutorialFragment;

/**
 * The tutorial's pages in order, each a picture and its text.
 */
public class TutorialPagerAdapter extends FragmentPagerAdapter {

  /**
   * Each row is {image, text}, and getItem reads index 0 and then index 1. The row order is the
   * page order.
   */
  private static final int[][] PAGES = {
      {R.drawable.tutorial_drawer, R.string.tutorial_drawer},
      {R.drawable.tutorial_pod, R.string.tutorial_pod},
      {R.drawable.tutorial_level, R.string.tutorial_level},
      {R.drawable.tutorial_settings, R.string.tutorial_settings},
  };

  public TutorialPagerAdapter(FragmentManager manager) {
    // Only the page on screen is resumed, and the other pages the pager keeps stay started.
    super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
  }

  @NonNull
  @Override
  public Fragment getItem(int position) {
    return TutorialFragment.newInstance(PAGES[position][0], PAGES[position][1]);
  }

  @Override
  public int getCount() {
    return PAGES.length;
  }
}
