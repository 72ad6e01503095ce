/*
 * Full-screen activity that hosts a GamePanel for the mode given in the intent's "mode" extra, or
 * 0 if the extra is absent. On pause it stops a running panel, or dismisses the panel's dialog if
 * it is already stopped, and pauses the music. On resume it posts a GameResumeTask only when the
 * panel is stopped, so the pause or game-over dialog reappears, and it resumes the music. Both
 * callbacks call updateStartTime on the panel.
 */
package com.mg.swippyswipe.game.activities;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.mg.swippyswipe.R;
import com.mg.swippyswipe.game.panels.GamePanel;
import com.mg.swippyswipe.menu.MusicPlayer;
import com.purplebrain.adbuddiz.sdk.AdBuddiz;

public class GameActivity extends Activity {
    GamePanel panel;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.animator.anim_pushdown_in, R.animator.anim_pushdown_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title and full-screen window features are set before super.onCreate and
        // setContentView, because requestWindowFeature must be called before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        panel = new GamePanel(this, this, getIntent().getIntExtra("mode", 0));
        setContentView(panel);

        panel.getHolder().setFormat(PixelFormat.RGBA_8888);

        AdBuddiz.setPublisherKey("YOUR_PUBLISHER_KEY");
        AdBuddiz.cacheAds(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (!panel.isStopped()) {
            panel.stop();
        } else {
            panel.dismissDialog();
        }

        panel.updateStartTime();

        MusicPlayer.getInstance(this);
        MusicPlayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The task is posted rather than run inline, so it runs on a later pass of the main
        // looper, after onResume has returned.
        if (panel.isStopped()) {
            new Handler().post(new GameResumeTask(this));
        }

        panel.updateStartTime();

        MusicPlayer.getInstance(this);
        MusicPlayer.play();
    }
}
