/*
 * Runs the main menu. onCreate finds the views, hands this activity to a listener object for each
 * menu button, loads saved game statistics (resetting them if loading fails) and opens the
 * settings file. That file's editor is then written by startGame and the sound and music toggles.
 * A background panel runs between onResume and onPause. Tutorial, stats and credits dialogs share
 * one dialog field, and two flags let onResume reopen a stats or credits dialog that onPause
 * dismissed. When signed in, each resume submits the stored best scores.
 */
package com.mg.swippyswipe.menu;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.mg.swippyswipe.R;
import com.mg.swippyswipe.activity.BaseActivity;
import com.mg.swippyswipe.game.activities.GameActivity;
import com.mg.swippyswipe.game.entities.GameData;
import com.mg.swippyswipe.game.entities.SoundPlayer;

import java.io.IOException;
import java.text.DecimalFormat;

// This class is responsible for animations and all button click actions on the main menu
public class MenuActivity extends BaseActivity { // main menu

    private MenuPanel menuPanel; // background custom view
    DrawerLayout drawerLayout; // main layout
    /**
     * Private preference file named "settings" holding the tutorial, sound and music flags, each
     * read with a default of true.
     */
    SharedPreferences settings; // settings file
    /**
     * One editor reused by startGame and both toggles; each put is followed by commit, which
     * writes before returning.
     */
    SharedPreferences.Editor settingsEditor;
    /**
     * Holds only the most recently built dialog, so onPause can dismiss just that one.
     */
    Dialog dialog;
    /**
     * Set to true whenever the stats dialog opens; onPause uses dismiss, which does not fire the
     * cancel listener, so the flag survives the pause and onResume reopens the dialog.
     */
    boolean statsShowing = false;
    boolean creditsShowing = false;

    /**
     * On the first call (tutorial key missing or true) this shows the tutorial instead of starting
     * a game and clears the key, so that tap's mode is not used and the next tap starts play;
     * later calls launch GameActivity with the mode in the "mode" extra.
     */
    public void startGame(int mode) {
        if (settings.getBoolean("tutorial", true)) {
            drawerLayout.closeDrawer(findViewById(R.id.drawer_right));
            showTutorialDialog();
            settingsEditor.putBoolean("tutorial", false);
            settingsEditor.commit();
        } else {
            Intent game = new Intent(this, GameActivity.class);
            game.putExtra("mode", mode);
            startActivity(game);
            // Called right after startActivity so the push-up animations replace the default
            // transition for this launch.
            overridePendingTransition(R.animator.anim_pushup_in, R.animator.anim_pushup_out);
            drawerLayout.closeDrawer(findViewById(R.id.drawer_right));
        }
    }

    /**
     * Leaves the login label as onCreate set it.
     */
    @Override
    public void onSignInFailed() {

    }

    @Override
    public void onSignInSucceeded() {
        ((TextView) findViewById(R.id.gp_log_text)).setText("log out");
    }

    /**
     * Builds a new dialog on every call and stores it in the shared field, replacing any earlier
     * reference.
     */
    public void showTutorialDialog() {
        dialog = new Dialog(this);
        dialog.setCanceledOnTouchOutside(true);
        // Must come before setContentView; requesting a window feature after content is set
        // throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // hide title bar
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT)); // make background transparent (custom background used)
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(R.layout.tutorial_dialog);
        // Set before show, so the window opens with this animation.
        dialog.getWindow().getAttributes().windowAnimations = R.style.stats_animation; // set animation
        dialog.setOnCancelListener(new CloseRightDrawerCancelListener(this));
        dialog.findViewById(R.id.tut_img).setOnClickListener(new DismissDialogClickListener(this));
        ((AnimationDrawable) dialog.findViewById(R.id.tut_img).getBackground()).start();
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // fullscreen mode
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Both window requests come before setContentView, since a feature cannot be requested
        // once content is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        setupListeners();

        // load game data
        try {
            // Fills the static GameData fields that populateStats and submitLeaderboards read; on
            // an IOException resetStats is called instead, so the menu still has statistics to
            // show.
            GameData.load();
        } catch (IOException e) {
            GameData.resetStats();
        }

        // load settings
        settings = getSharedPreferences("settings", MODE_PRIVATE);
        settingsEditor = settings.edit();
        // With the defaults of true, a first launch starts with sound and music on.
        SoundPlayer.getInstance(this).setEnabled(settings.getBoolean("sound", true)); // default value is true
        MusicPlayer.getInstance(this).setEnabled(settings.getBoolean("music", true)); // default value is true


        // default settings on the main menu
        if (!MusicPlayer.getInstance(this).isEnabled())
            ((TextView) findViewById(R.id.music_setting_value)).setText("off");
        else
            ((TextView) findViewById(R.id.music_setting_value)).setText("on");
        // The labels are read back from the players, not from the preferences, so they show
        // whatever state setEnabled left.
        if (!SoundPlayer.getInstance(this).isEnabled())
            ((TextView) findViewById(R.id.sound_setting_value)).setText("off");
        else
            ((TextView) findViewById(R.id.sound_setting_value)).setText("on");

        // A later successful sign-in changes this label through onSignInSucceeded.
        if (isSignedIn())
            ((TextView) findViewById(R.id.gp_log_text)).setText("log out");
        else
            ((TextView) findViewById(R.id.gp_log_text)).setText("log in");
    }

    /**
     * Needs setContentView to have run, because every view is looked up in the activity's layout.
     */
    private void setupListeners() {
        drawerLayout = findViewById(R.id.drawer_layout);

        // set click listeners
        findViewById(R.id.mode_single_classic).setOnClickListener(new ModeZeroClickListener(this));
        findViewById(R.id.mode_multi_time).setOnClickListener(new TutorialOrMultiplayerClickListener(this));
        findViewById(R.id.settings_btn).setOnClickListener(new OpenLeftDrawerClickListener(this));
        findViewById(R.id.play_btn).setOnClickListener(new CloseRightDrawerClickListener(this));

        // load menu panel
        menuPanel = findViewById(R.id.menu_panel);
        // Asks for a 32-bit format with an alpha channel for the panel's surface.
        menuPanel.getHolder().setFormat(PixelFormat.RGBA_8888);
        // Gives the panel a reference back to this activity.
        menuPanel.setActivity(this);

        // no dimming of the area behind open drawers
        drawerLayout.setScrimColor(getResources().getColor(android.R.color.transparent));

        startSettingsAnimation();

        findViewById(R.id.mode_single_barrier).setOnClickListener(new ModeOneClickListener(this));
        findViewById(R.id.mode_single_time).setOnClickListener(new ModeTwoClickListener(this));
        findViewById(R.id.mode_single_precision).setOnClickListener(new ModeThreeClickListener(this));
        findViewById(R.id.mode_single_insane).setOnClickListener(new ModeFourClickListener(this));
        findViewById(R.id.support_more_games).setOnClickListener(new MarketSearchClickListener(this));
        findViewById(R.id.support_twitter).setOnClickListener(new PlayClickListener(this));
        findViewById(R.id.gp_leaderboards).setOnClickListener(new SignInClickListener(this));
        findViewById(R.id.gp_log).setOnClickListener(new SignOutClickListener(this));
        findViewById(R.id.support_rate).setOnClickListener(new RateAppClickListener(this));
        findViewById(R.id.support_email).setOnClickListener(new FeedbackClickListener(this));
        findViewById(R.id.game_stats).setOnClickListener(new StatsClickListener(this));
        findViewById(R.id.support_credits).setOnClickListener(new CreditsClickListener(this));
        findViewById(R.id.setting_music).setOnClickListener(new MusicToggleClickListener(this));
        findViewById(R.id.setting_sound).setOnClickListener(new SoundToggleClickListener(this));
    }

    /**
     * REVERSE makes each repeat that the circle_anim resource defines run backward from the
     * previous one.
     */
    private void startSettingsAnimation() {
        Animation settingsAnimation = AnimationUtils.loadAnimation(this, R.anim.circle_anim);
        ImageView settingsButton = findViewById(R.id.settings_btn);
        settingsAnimation.setRepeatMode(Animation.REVERSE);
        settingsButton.startAnimation(settingsAnimation);
    }

    /**
     * Flips the music player's state, then reads it back for both the label and the saved music
     * key, so the label, the preference and the player agree.
     */
    final void toggleMusic() {
        MusicPlayer.getInstance(this).setEnabled(!MusicPlayer.getInstance(this).isEnabled());

        if (!MusicPlayer.getInstance(this).isEnabled())
            ((TextView) findViewById(R.id.music_setting_value)).setText("off");
        else
            ((TextView) findViewById(R.id.music_setting_value)).setText("on");
        settingsEditor.putBoolean("music", MusicPlayer.getInstance(this).isEnabled());
        settingsEditor.commit();
    }

    /**
     * Same flow as toggleMusic, applied to the sound player and the sound key.
     */
    final void toggleSound() {
        SoundPlayer.getInstance(this).setEnabled(!SoundPlayer.getInstance(this).isEnabled());
        if (SoundPlayer.getInstance(this).isEnabled())
            ((TextView) findViewById(R.id.sound_setting_value)).setText("on");
        else
            ((TextView) findViewById(R.id.sound_setting_value)).setText("off");
        settingsEditor.putBoolean("sound", SoundPlayer.getInstance(this).isEnabled());
        settingsEditor.commit();
    }

    /**
     * The market: scheme needs an app that handles it; without one startActivity throws
     * ActivityNotFoundException, and the same search is opened as a web address instead.
     */
    final void openMarketSearch() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Sample Studio")));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:Sample Studio")));
        }
    }

    /**
     * Same fallback as openMarketSearch, pointed at this app's own package name.
     */
    final void openRateApp() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    /**
     * Fills only the recipient and subject; the app the user picks for a plain-text send supplies
     * the body.
     */
    final void sendFeedbackEmail() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback - Swippy Swipe");
        startActivity(intent);
    }

    /**
     * Opens a fixed profile address in whatever app handles ACTION_VIEW for it.
     */
    final void openTwitter() {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse("https://twitter.com/sample_developer"));
        startActivity(browserIntent);
    }

    /**
     * Closes the left drawer, then builds the dialog with the same window setup as the tutorial
     * dialog.
     */
    final void showStatsDialog() {
        drawerLayout.closeDrawer(findViewById(R.id.drawer_left));
        dialog = new Dialog(this);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // hide title bar
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT)); // make background transparent (custom background used)
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(R.layout.statistics_dialog);
        dialog.getWindow().getAttributes().windowAnimations = R.style.stats_animation;
        dialog.setOnCancelListener(new DismissCancelListener(this));
        // Runs after setContentView, when the dialog's text views exist, and before show.
        populateStats(dialog);
        dialog.show();
        statsShowing = true;
    }

    /**
     * Reads the static GameData values on every call, so each opening shows the latest numbers.
     */
    private void populateStats(Dialog dialog) {
        // get hit ratio
        DecimalFormat decimalFormat = new DecimalFormat();
        // Allows at most two decimals: 2 hits and 1 miss give 66.666…, shown as 66.67, while 75.0
        // is shown as 75.
        decimalFormat.setMaximumFractionDigits(2);
        float hitsPercent = 0.0f;

        // get total time played
        long sec = GameData.timePlayed / 1000;
        // Splits whole seconds into parts: 3,725,000 ms gives sec 3725, h 1, m 125/60 = 2 and s 5,
        // shown as "1h 2m 5s".
        int h = (int) (sec / 3600);
        int m = (int) (sec % 3600 / 60);
        int s = (int) (sec % 60);

        ((TextView) dialog.findViewById(R.id.stats_score_classic)).setText("classic highscore: " + GameData.classicScore);
        ((TextView) dialog.findViewById(R.id.stats_score_barrier)).setText("barrier highscore: " + GameData.barrierScore);
        ((TextView) dialog.findViewById(R.id.stats_score_time)).setText("time challenge highscore: " + GameData.timeScore);
        ((TextView) dialog.findViewById(R.id.stats_score_precision)).setText("precision highscore: " + GameData.precisionScore);
        ((TextView) dialog.findViewById(R.id.stats_score_insane)).setText("insane highscore: " + GameData.insaneScore);
        ((TextView) dialog.findViewById(R.id.stats_time_played)).setText("total time played: " + h + "h " + m + "m " + s + "s");
        ((TextView) dialog.findViewById(R.id.stats_combo)).setText("longest combo: " + GameData.combo);
        ((TextView) dialog.findViewById(R.id.stats_high_value)).setText("best swipe value: " + GameData.highValue);

        // With no misses the rate is shown as 100% without dividing, which also covers having no
        // hits at all.
        if (GameData.misses != 0) { // to avoid NaN values (0/0)
            // 100f makes the division floating point: 3 hits and 1 miss give 300/4 = 75.0.
            hitsPercent = 100f * GameData.hits / (GameData.hits + GameData.misses);
            String ratio = decimalFormat.format(hitsPercent);
            ((TextView) dialog.findViewById(R.id.stats_hit_rate)).setText("hit rate: " + ratio + "%");
        } else
            ((TextView) dialog.findViewById(R.id.stats_hit_rate)).setText("hit rate: 100%");
    }

    /**
     * Built like the stats dialog but with the credits layout, and it sets creditsShowing, which
     * onResume reads the same way as statsShowing.
     */
    final void showCreditsDialog() {
        drawerLayout.closeDrawer(findViewById(R.id.drawer_left));
        dialog = new Dialog(this);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // hide title bar
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT)); // make background transparent (custom background used)
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(R.layout.credits_dialog);
        dialog.getWindow().getAttributes().windowAnimations = R.style.stats_animation;
        dialog.setOnCancelListener(new ResetCancelListener(this));
        dialog.show();
        creditsShowing = true;
    }

    /**
     * Stops the background panel, dismisses whichever dialog the field holds and pauses music
     * while the menu is not in front.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (!menuPanel.isStopped()) // pause background if not stopped
            menuPanel.stop();
        // The null check covers a pause that comes before any dialog has been built.
        if (dialog != null && dialog.isShowing()) // close dialog window if not closed
            dialog.dismiss();
        MusicPlayer.pause(); // pause music
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * Restarts the panel, submits scores when signed in, reopens any dialog recorded by the flags
     * and resumes music.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (menuPanel.isStopped()) // resume background if stopped
            menuPanel.start();
        if (isSignedIn())
            submitLeaderboards();
        // If both flags are set, the credits dialog opens first and the stats dialog second, and
        // the dialog field ends up holding the stats dialog.
        if (creditsShowing) // show credits dialog on resume if there was one visible
            showCreditsDialog();
        if (statsShowing) // show stats dialog on resume if there was one visible
            showStatsDialog();
        MusicPlayer.getInstance(this).play(); // resume music
    }

    /**
     * Each call gets the API client, a leaderboard id read from string resources and the matching
     * GameData value; the combo leaderboard gets the longest combo rather than a mode score.
     */
    final void submitLeaderboards() {
        com.google.android.gms.games.c.j.a(getApiClient(),
                getResources().getString(R.string.leaderboard_classic), GameData.classicScore);
        com.google.android.gms.games.c.j.a(getApiClient(),
                getResources().getString(R.string.leaderboard_barrier), GameData.barrierScore);
        com.google.android.gms.games.c.j.a(getApiClient(),
                getResources().getString(R.string.leaderboard_time), GameData.timeScore);
        com.google.android.gms.games.c.j.a(getApiClient(),
                getResources().getString(R.string.leaderboard_combo), GameData.combo);
        com.google.android.gms.games.c.j.a(getApiClient(),
                getResources().getString(R.string.leaderboard_precision), GameData.precisionScore);
        com.google.android.gms.games.c.j.a(getApiClient(),
                getResources().getString(R.string.leaderboard_insane), GameData.insaneScore);
    }
}
