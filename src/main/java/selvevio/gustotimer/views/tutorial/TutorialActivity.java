/*
 * Shows the tutorial as swipeable pages supplied by TutorialPagerAdapter, with a single next
 * button that walks through them. The page change listener and the button both compare the current
 * index with adapter.getCount() - 1 to detect the last page. On that page the icon becomes a check
 * mark and a press closes the screen; on any other page a press moves one page forward.
 */
package selvevio.gustotimer.views.tutorial;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageButton;

import androidx.appcompat.app.ActionBar;
import androidx.viewpager.widget.ViewPager;

import app.drinks.adapters.TutorialPagerAdapter;

import com.selvevio.gustotimer.R;

import selvevio.gustotimer.views.BaseActivity;

public class TutorialActivity extends BaseActivity {

  private ViewPager pager;
  private TutorialPagerAdapter adapter;
  private ImageButton nextButton;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_tutorial);
    ActionBar actionBar = getSupportActionBar();
    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setDisplayShowHomeEnabled(true);

    adapter = new TutorialPagerAdapter(getSupportFragmentManager());
    pager = findViewById(R.id.tutorial_container);
    pager.setAdapter(adapter);
    pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

      @Override
      public void onPageSelected(int position) {
        // the last page shows a check mark instead of the forward arrow
        nextButton.setImageResource(
            position == adapter.getCount() - 1 ? R.drawable.ic_check_24dp : R.drawable.ic_arrow_forward_24dp);
      }

      @Override
      public void onPageScrollStateChanged(int state) { }
    });
    nextButton = findViewById(R.id.tutorial_next_btn);
    nextButton.setOnClickListener(view -> {
      int currentItem = pager.getCurrentItem();
      // With four pages, index 3 is the last, so a press there closes the tutorial instead of
      // calling setCurrentItem(4).
      if (currentItem == adapter.getCount() - 1) {
        onBackPressed();
      } else {
        pager.setCurrentItem(currentItem + 1, true);
      }
    });
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
      // Returning true marks the up press as handled, so it is not also passed to the superclass.
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
}
