/*
 * Main screen that implements BrewView and owns a TimerController. Level buttons, the seek bar,
 * the drawer and the dialogs call into the controller, and the controller calls back here to show
 * progress, highlight levels, ask for pods, vibrate and play the alarm. Each resume reads the
 * level times from preferences, turning seconds into milliseconds, and hands them to the
 * controller, so changed settings take effect on return. A mixed drink runs as two timed levels
 * joined by a second pod dialog. The preferences and the resumed flag come from BaseActivity.
 */
package selvevio.gustotimer.views;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.DrinkAdapter;
import app.brew.BrewController;
import app.brew.TimerController;
import app.drinks.DrinkCatalog;
import app.model.Dose;
import app.model.Drink;
import app.model.MixedDrink;

import com.selvevio.gustotimer.R;

import selvevio.gustotimer.views.settings.SettingsActivity;
import selvevio.gustotimer.views.tutorial.TutorialActivity;

public class MainActivity extends BaseActivity
    implements BrewView
{

  /**
   * Assigned at the end of onCreate. The listeners read this field when they fire, not when they
   * are registered, so it only has to be set before the first user action.
   */
  private BrewController controller;

  /**
   * Indexed by level minus one; the eighth button shows its state through its text colour.
   */
  private Button[] levelButtons;
  private ProgressBar progressBar;
  private TextView timeLabel;
  private Button cancelButton;
  private TextView podLabel;
  /**
   * Refreshed from preferences on every resume, so the store menu item opens the latest configured
   * address.
   */
  private static String storeUrl;
  private DrawerLayout drawerLayout;
  private RecyclerView drinkList;
  private SeekBar levelSeekBar;

  /**
   * Reads the eight level times, stored as strings under gt_time_level1 to gt_time_level8, with
   * the resource defaults as fallback. It returns milliseconds indexed by level minus one, in the
   * layout TimerController indexes.
   */
  private static int[] loadLevelTimes(int[] defaultTimes) {
    int[] levelMillis = new int[8];
    String[] rawTexts = new String[8];
    rawTexts[0] = preferences.getString("gt_time_level1", Integer.toString(defaultTimes[0]));
    rawTexts[1] = preferences.getString("gt_time_level2", Integer.toString(defaultTimes[1]));
    rawTexts[2] = preferences.getString("gt_time_level3", Integer.toString(defaultTimes[2]));
    rawTexts[3] = preferences.getString("gt_time_level4", Integer.toString(defaultTimes[3]));
    rawTexts[4] = preferences.getString("gt_time_level5", Integer.toString(defaultTimes[4]));
    rawTexts[5] = preferences.getString("gt_time_level6", Integer.toString(defaultTimes[5]));
    rawTexts[6] = preferences.getString("gt_time_level7", Integer.toString(defaultTimes[6]));
    rawTexts[7] = preferences.getString("gt_time_level8", Integer.toString(defaultTimes[7]));


    // Values up to 75 are taken as seconds and converted to milliseconds.
    for(int i = 0; i < levelMillis.length; ++i) {
      float rawValue = Float.parseFloat(rawTexts[i]);
      if(rawValue <= 75) {
        rawValue *= 1000;
      }
      // For example, "25" becomes 25000 ms and "25.5" becomes 25500 ms, while "3000" stays 3000
      // ms. The int cast drops any fraction left after conversion.
      levelMillis[i] = (int) rawValue;
    }
    return levelMillis;
  }

  /**
   * Generates the drinklist for navigation drawer. When an item is clicked, its drink is passed
   * to the controller and the drawer is closed.
   */
  private void setupDrinkList() {
    drinkList = findViewById(R.id.drawer);
    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
    drinkList.setLayoutManager(layoutManager);
    Drink[] drinks = DrinkCatalog.drinks;
    DrinkAdapter drinkAdapter = new DrinkAdapter(
        drinks, position -> {
      // position indexes the same array the adapter was built from, so the tapped row and the
      // selected drink match.
      controller.selectPod(drinks[position]);
      drawerLayout.closeDrawer(drinkList);
    } );
    drinkList.setAdapter(drinkAdapter);
  }

  /**
   * Set up drawer layout with necessary icons and drawerlisteners.
   */
  private void setupDrawerLayout() {
    drawerLayout = findViewById(R.id.drawer_layout);
    // Toggle linking the drawer with the action bar
    ActionBarDrawerToggle drawerToggle =
        new ActionBarDrawerToggle(
            this, drawerLayout, R.string.drawer_open,
            R.string.drawer_close);

    // As a drawer listener, the toggle keeps the hamburger icon in step when the drawer is dragged
    // open or shut.
    drawerLayout.addDrawerListener(drawerToggle);

    ActionBar actionBar = getSupportActionBar();
    if(actionBar != null) {
      // The home button's clicks arrive in onOptionsItemSelected as android.R.id.home, which opens
      // or closes the drawer.
      actionBar.setDisplayHomeAsUpEnabled(true);
    }

    // Have ActionBarDrawerToggle set up the hamburger icon
    drawerToggle.syncState();

    // Must follow the assignment of drawerLayout, since each drink click closes the drawer.
    setupDrinkList();
  }

  /**
   * Load the web store URL from preferences.
   */
  private void loadStoreUrl() {
    storeUrl = preferences.getString("gt_store_url", getString(R.string.pref_default_webstore_url));
  }

  /**
   * Builds the picture for the pod dialog. For the second dose of a mixed drink it uses a
   * change-pod image, and otherwise a first-pod image. Milk gets the milk variant, while coffee,
   * chocolate and tea share the coffee one. The height of 660 is in raw pixels, as LayoutParams
   * takes them.
   */
  private ImageView createPodIcon(Drink drink, boolean isSecondaryDose) {
    ImageView imageView = new ImageView(this);
    imageView.setLayoutParams(new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, 660));
    int resourceId;
    if(drink instanceof MixedDrink && isSecondaryDose) {
      switch(((MixedDrink) drink).getSecondDose().getIngredient()) {
        case COFFEE:
        case CHOCOLATE:
        case TEA:
            resourceId = R.drawable.ic_changepodtocoffee; break;
        case MILK:
        default:
          resourceId = R.drawable.ic_changepodtomilk; break;
      }
    } else {
      switch(drink.getDose().getIngredient()) {
        case COFFEE:
        case CHOCOLATE:
        case TEA: resourceId = R.drawable.ic_firstpodcoffee; break;
        case MILK:
        default: resourceId = R.drawable.ic_firstpodmilk; break;
      }
    }
    imageView.setImageResource(resourceId);
    return imageView;
  }

  /**
   * Picks the prompt by the ingredient of the dose being asked for. isSecondaryDose must be true
   * only for a MixedDrink, because the second dose is read through a cast.
   */
  private int podPromptRes(Drink drink, boolean isSecondaryDose) {
    Dose dose = isSecondaryDose ? ((MixedDrink) drink).getSecondDose() : drink.getDose();
    switch(dose.getIngredient()) {
      case COFFEE: return R.string.dialog_putCoffee;
      case CHOCOLATE: return R.string.dialog_putChoco;
      case TEA: return R.string.dialog_putTea;
      case MILK: // fall-through
      default: return R.string.dialog_putMilk;
    }
  }

  /**
   * Buttons map in order to levels 1 to 8. Each click calls selectLevel, which TimerController
   * turns into startLevel with an empty finish callback.
   */
  private void setupLevelButtons() {
    levelButtons = new Button[8];
    levelButtons[0] = findViewById(R.id.level1);
    levelButtons[1] = findViewById(R.id.level2);
    levelButtons[2] = findViewById(R.id.level3);
    levelButtons[3] = findViewById(R.id.level4);
    levelButtons[4] = findViewById(R.id.level5);
    levelButtons[5] = findViewById(R.id.level6);
    levelButtons[6] = findViewById(R.id.level7);
    levelButtons[7] = findViewById(R.id.level8);
    for (Button b : levelButtons) {
      b.setOnClickListener(v -> {
        // One listener body serves all eight buttons, so it tells them apart by view id.
        switch (v.getId()) {
          case R.id.level1: controller.selectLevel(1); break;
          case R.id.level2: controller.selectLevel(2); break;
          case R.id.level3: controller.selectLevel(3); break;
          case R.id.level4: controller.selectLevel(4); break;
          case R.id.level5: controller.selectLevel(5); break;
          case R.id.level6: controller.selectLevel(6); break;
          case R.id.level7: controller.selectLevel(7); break;
          case R.id.level8: controller.selectLevel(8); break;
        }
      });
    }
  }

  /**
   * Stores the values unchanged under the keys loadLevelTimes reads, so they pass through the same
   * seconds rule when read back. apply() makes the values visible in memory at once and writes
   * them to disk in the background.
   */
  private void saveLevelTimes(SharedPreferences preferences, int[] values) {
    SharedPreferences.Editor editor = preferences.edit();
    editor.putString("gt_time_level1", Integer.toString(values[0]));
    editor.putString("gt_time_level2", Integer.toString(values[1]));
    editor.putString("gt_time_level3", Integer.toString(values[2]));
    editor.putString("gt_time_level4", Integer.toString(values[3]));
    editor.putString("gt_time_level5", Integer.toString(values[4]));
    editor.putString("gt_time_level6", Integer.toString(values[5]));
    editor.putString("gt_time_level7", Integer.toString(values[6]));
    editor.putString("gt_time_level8", Integer.toString(values[7]));
    editor.apply();
  }

  /**
   * Shows whole seconds left, rounded down, so 24500 ms shows 24. The 500 added to the bar matches
   * TimerController's 500 ms tick interval.
   */
  private void updateTimeLabel(int remaining) {
    timeLabel.setText(String.valueOf(remaining / 1000));
    progressBar.incrementProgressBy(500);
  }

  private void bindViews() {
    podLabel = findViewById(R.id.pod_label);
    progressBar = findViewById(R.id.progress_bar);
    timeLabel = findViewById(R.id.time_label);
    cancelButton = findViewById(R.id.cancel_btn);
    // The controller clears the highlight, the pod label and the progress, and stops any running
    // countdown.
    cancelButton.setOnClickListener(v -> controller.cancel());
    levelSeekBar = findViewById(R.id.level_scrollbar);
    levelSeekBar.setOnSeekBarChangeListener(createLevelListener());
  }

  /**
   * Runs the first dose's level and chains the second. When the countdown finishes,
   * TimerController resets the screen and then calls this callback, which opens the dialog for the
   * second pod.
   */
  private void startFirstDose(MixedDrink drink) {
    controller.startLevel(drink.getDose().getAmount(), () -> showPodDialog(drink, true));

  }

  private SeekBar.OnSeekBarChangeListener createLevelListener() {
    return new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // While the thumb is dragged, only the highlight follows it; no timer starts until the
        // finger lifts.
        highlightLevel(progress);
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {}

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
        // startLevel treats 0 as a reset and starts a countdown for 1 to 8.
        controller.selectLevel(seekBar.getProgress());
      }
    };
  }

  /**
   * While a countdown shows, the level buttons ignore clicks and the seek bar is disabled; the
   * cancel button is left alone.
   */
  private void setControlsEnabled(final boolean isEnabled) {
    for (Button levelButton : levelButtons) {
      levelButton.setClickable(isEnabled);
    }
    levelSeekBar.setEnabled(isEnabled);
  }

  /**
   * Treats max of zero or less, or progress at or past max, as no running timer. TimerController's
   * reset and cancel pass (0, 0), which hides the bar, the time label and the cancel button and
   * re-enables the level controls.
   */
  @Override
  public void showProgress(int progress, int max) {
    if(max <= 0 || progress >= max) {
      progressBar.setVisibility(View.INVISIBLE);
      timeLabel.setVisibility(View.INVISIBLE);
      cancelButton.setVisibility(View.INVISIBLE);
      setControlsEnabled(true);
    } else {
      // The label is refreshed only when the bar already has this max, so a call that switches the
      // bar to a new duration sets it up without touching the label. Example: with a duration of
      // 25000 ms, a tick at 24500 ms left passes progress 500 and the label shows 24.
      if (progressBar.getMax() == max) {
        updateTimeLabel(max - progress);
      }
      progressBar.setMax(max);
      progressBar.setProgress(progress);
      progressBar.setVisibility(View.VISIBLE);
      timeLabel.setVisibility(View.VISIBLE);
      cancelButton.setVisibility(View.VISIBLE);
      setControlsEnabled(false);
    }
  }

  /**
   * Plays the default notification sound. When gt_media_switch is on it uses a MediaPlayer that is
   * released on completion, and otherwise a Ringtone. Any exception on either path shows a short
   * error toast instead.
   */
  @Override
  public void playAlarm() {
    try {
      Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
      boolean isMediaPlayerEnabled = preferences.getBoolean("gt_media_switch", false);
      if (isMediaPlayerEnabled) {
        MediaPlayer mediaPlayer = MediaPlayer.create(getApplicationContext(), uri);
        mediaPlayer.setOnCompletionListener(MediaPlayer::release);
        mediaPlayer.start();

      } else {
        Ringtone ringtone = RingtoneManager.getRingtone(getApplicationContext(), uri);
        ringtone.play();
      }
    } catch ( Exception e ) {
      Toast.makeText(getApplicationContext(), R.string.error_ringtone, Toast.LENGTH_SHORT)
          .show();
    }
  }

  /**
   * 0 is the hide signal sent by the controller's reset and cancel; any other value is used as a
   * string resource.
   */
  @Override
  public void showPodLabel(int labelResource) {
    if(labelResource == 0) {
      podLabel.setVisibility(View.INVISIBLE);
    } else {
      podLabel.setText(labelResource);
      podLabel.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Returns BaseActivity's static flag, so TimerController.selectPod opens the pod dialog only
   * while an activity of that base is between onResume and onPause.
   */
  @Override
  public boolean isViewResumed() {
    return resumed;
  }

  public void setController(BrewController controller) {
    this.controller = controller;
  }

  /**
   * Lights the buttons for levels 1 to level and darkens the rest. Level 3, for example, turns
   * indexes 0 to 2 on and 3 to 6 off and sets the eighth button's text to the off green. Level 0
   * turns all seven backgrounds off.
   */
  @Override
  public void highlightLevel(int level) {
    levelButtons[7].setTextColor(level == 8 ? getResources().getColor(R.color.lightsOnGreen, getTheme()) :
        getResources().getColor(R.color.lightsOffGreen, getTheme()));
    if(level == 0) {
      for (int i = 0; i <= 6; ++i) {
        levelButtons[i].setBackground(getDrawable(R.drawable.level_off));
      }
      return;
    }
    for(int i = 0; i <= level - 1; ++i) {
      // The 8th button shows its state through its text colour only.
      if(i != 7) {
        levelButtons[i].setBackground(getDrawable(R.drawable.level_on));
      }
    }
    // Runs from index 6 down to the first unlit index, so for level 7 or 8 it runs zero times.
    for(int i = 6; i > level - 1; --i) {
      levelButtons[i].setBackground(getDrawable(R.drawable.level_off));
    }
  }

  /**
   * Asks the user to insert a pod and decides what confirming does. A plain drink runs its dose's
   * level. The first dialog of a mixed drink starts its first dose with the second dialog chained,
   * and the second dialog runs the second dose's level.
   */
  @Override
  public void showPodDialog(Drink drink, boolean isSecondaryDose) {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    int promptResourceId = podPromptRes(drink, isSecondaryDose);
    builder.setMessage(promptResourceId);
    builder.setView(createPodIcon(drink, isSecondaryDose));
    DialogInterface.OnClickListener confirmListener;
    if (drink instanceof MixedDrink) {
      if (!isSecondaryDose)
      {
        confirmListener =
            (dialog, id) -> startFirstDose((MixedDrink) drink);
      } else  {
        // Set again here because the reset after the first countdown hid the pod label.
        showPodLabel(drink.getNameRes());
        confirmListener =
            (dialog, id) -> controller.selectLevel(((MixedDrink) drink).getSecondDose().getAmount());
      }
    } else {
      confirmListener =
          (dialog, id) -> controller.selectLevel(drink.getDose().getAmount());
    }

    // The negative button and dismissing the dialog, for example with back, both cancel through
    // the controller, which clears the screen.
    builder.setPositiveButton(R.string.dialog_yes_pod, confirmListener)
    .setNegativeButton(R.string.dialog_cancel_pod, (dialog, id) -> controller.cancel())
    .setOnCancelListener(dialog -> controller.cancel());
    AlertDialog dialog = builder.create();
    dialog.show();
  }

  @Override
  public void onBackPressed() {
    // Back closes an open drawer first; only with the drawer shut does it leave the activity.
    if(drawerLayout.isDrawerOpen(drinkList)){
      drawerLayout.closeDrawer(drinkList);
    } else {
      super.onBackPressed();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTheme(R.style.AppTheme);
    setContentView(R.layout.activity_main);
    setTitle(R.string.app_name);
    // Views and listeners are bound before the controller exists. The listeners look the
    // controller up only when they fire.
    bindViews();
    setupLevelButtons();
    setupDrawerLayout();
    // Created after every view it drives has been found. onResume, which follows onCreate, then
    // gives it the level times that startLevel indexes.
    setController(new TimerController(this));
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menubar
    getMenuInflater().inflate(R.menu.menubar, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    Intent intent;
    switch (item.getItemId()) {
      // Show the drawer when the app icon is pressed or tapped.
      case android.R.id.home:
        if(drawerLayout.isDrawerOpen(drinkList)) {
          drawerLayout.closeDrawer(drinkList, true);
        } else {
          drawerLayout.openDrawer(drinkList, true);
        }
        return true;

      case R.id.action_feedback:
      try {
        intent = new Intent(this, FeedbackActivity.class);
        startActivity(intent);
      } catch ( Exception e ) {
        Toast.makeText(getApplicationContext(), R.string.error_url, Toast.LENGTH_SHORT)
            .show();
      }
      return true;

      case R.id.action_settings:
        onPause();
        intent = new Intent(this, SettingsActivity.class);
        startActivity(intent); return true;

      case R.id.action_store_link:
        try {
          // storeUrl is set by loadStoreUrl on each resume. If no app can view it, the
          // ActivityNotFoundException shows an error toast.
          intent = new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl));
          startActivity(intent);
        } catch ( ActivityNotFoundException e ) {
          Toast.makeText(getApplicationContext(), R.string.error_url, Toast.LENGTH_SHORT)
              .show();
        }
        return true;

      case R.id.action_tutorial:
        intent = new Intent(this, TutorialActivity.class);
        startActivity(intent); return true;

      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  protected void onResume() {
    // Must come first, because BaseActivity's onResume sets the static preferences that every line
    // below reads.
    super.onResume();
    int[] defaultTimes = getResources().getIntArray(R.array.default_level_secs);
    // Defaults to true, so a fresh install takes this branch once; after that the stored false
    // skips it.
    final boolean isFirstRun = preferences.getBoolean("firstrun", true);
    // On first run show the tutorial and store the default level times
    if (isFirstRun) {
      Intent intent = new Intent(this, TutorialActivity.class);
      startActivity(intent);
      SharedPreferences.Editor editor = preferences.edit();
      editor.putBoolean("firstrun", false);
      editor.apply();
      // Stores the resource defaults under the level keys, so later reads find them even before
      // any edit.
      saveLevelTimes(preferences, defaultTimes);
    }
    loadStoreUrl();
    // Sent on every resume, so times changed elsewhere apply when the user comes back.
    controller.setLevelTimes(loadLevelTimes(defaultTimes));
  }

  @Override
  public void vibrate() {
    // Defaults to true, so vibration stays on until the setting turns it off.
    boolean isVibrateEnabled = preferences.getBoolean("gt_vibrate_on", true);

    // Check if vibration is activated via settings
    if (isVibrateEnabled)
    {
      final Vibrator vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
      // Vibration is skipped when getSystemService returns no Vibrator.
      if (vibrator != null) {
        // Vibrate once for 500 ms
        vibrator.vibrate(500, new AudioAttributes.Builder()
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .setUsage(AudioAttributes.USAGE_NOTIFICATION_COMMUNICATION_INSTANT)
            .build()
        );
      }
    }
  }
}
