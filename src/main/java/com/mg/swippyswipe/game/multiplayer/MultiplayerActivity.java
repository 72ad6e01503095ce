/*
 * Hosts the two-player screen, with two game panels in one layout and the top one rotated. Once
 * both panels report being sized, both are reset into a countdown and a round. Each panel reports
 * its score at round end, and the second report opens a results dialog with restart and menu
 * buttons. Pausing stops the panels and drops the dialog. Resuming rebuilds the dialog or restarts
 * play with a countdown.
 */
package com.mg.swippyswipe.game.multiplayer;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.mg.swippyswipe.R;
import com.mg.swippyswipe.menu.CustomTextView;
import com.mg.swippyswipe.menu.MusicPlayer;
import com.purplebrain.adbuddiz.sdk.AdBuddiz;

public class MultiplayerActivity extends Activity {
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.animator.anim_pushdown_in, R.animator.anim_pushdown_out);
	}

	GameMultiplayerPanel topPanel;
	GameMultiplayerPanel bottomPanel;
	Dialog resultsDialog = null;
	/**
	 * -1 marks a score not yet reported for this round.
	 */
	int topScore=-1, bottomScore=-1;
	/**
	 * Stays true across a pause while results are due, so onResume rebuilds the dialog.
	 */
	boolean resultShown = false;
	private int finishedPanels;

	private void showResults()
	{
		resultShown = true;

		// The dialog is built only while none exists, so a second call adds nothing.
		if(resultsDialog == null) {
			resultsDialog = new Dialog(this);

			String winner;

			if (bottomScore > topScore) {
				winner = "bottom";
			} else if (topScore > bottomScore) {
				winner = "top";
			} else {
				winner = "draw";
			}

			resultsDialog.setCanceledOnTouchOutside(false);
			resultsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			resultsDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

			// The title feature must be requested before the content view is set.
			resultsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			resultsDialog.setContentView(R.layout.multiplayer_results);

			final CustomTextView title = resultsDialog.findViewById(R.id.results_title);

			if (!winner.equals("draw")) {
				title.setText(winner + " wins!");
			} else {
				title.setText("draw");
			}

			final ImageView restartBtn = resultsDialog.findViewById(R.id.restartbtn);
			restartBtn.setOnClickListener(new RestartClickListener(this));

			((CustomTextView) resultsDialog.findViewById(R.id.scoreTop)).setText("top scored: " + String.valueOf(topScore));
			((CustomTextView) resultsDialog.findViewById(R.id.scoreBot)).setText("bottom scored: " + String.valueOf(bottomScore));

			final ImageView menuBtn = resultsDialog.findViewById(R.id.menubtn);
			menuBtn.setOnClickListener(new MenuClickListener(this));

			WindowManager.LayoutParams wmlp = resultsDialog.getWindow().getAttributes();
			wmlp.windowAnimations = R.style.dialog_animation;

			resultsDialog.setOnCancelListener(new CancelListener(this));

			resultsDialog.show();
		}
	}

	public void onPanelFinished() {
		finishedPanels++;

		// Resetting both panels together, only once both are sized, starts their countdowns and
		// clocks in step.
		if (finishedPanels == 2) {
			topPanel.reset();
			bottomPanel.reset();
		}
	}

	public void setTopScore(int score) {
		topScore = score;

		// Results appear only when the second score arrives, whichever side reports last.
		if (bottomScore > -1) {
			showResults();
		}
	}

	public void setBottomScore(int score) {
		bottomScore = score;

		if (topScore > -1) {
			showResults();
		}

		AdBuddiz.showAd(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features and flags are set before the content view, as Android requires.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.local_multiplayer);
		topPanel = findViewById(R.id.top_multiplayer);
		topPanel.setRotated(true);
		bottomPanel = findViewById(R.id.bot_multiplayer);
		topPanel.setActivity(this);
		bottomPanel.setActivity(this);
		AdBuddiz.setPublisherKey("YOUR_ADBUDDIZ_PUBLISHER_KEY");
		AdBuddiz.cacheAds(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		if(!topPanel.isStopped()) {
			topPanel.stop();
		}
		if(!bottomPanel.isStopped()) {
			bottomPanel.stop();
		}

		// Dropping the dialog leaves resultShown true, so onResume rebuilds it.
		if (resultShown) {
			resultsDialog.dismiss();
			resultsDialog=null;
		}

		MusicPlayer.getInstance(this);
		MusicPlayer.pause();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);


	}

	@Override
	protected void onResume() {
		super.onResume();
		if (resultShown) {
			// Posted so both panels draw one still frame after resume, behind the rebuilt results.
			new Handler().post(new PanelDrawer(this));
			showResults();
		}
		else {
			// Stopped panels get a 3 s countdown before play resumes, unless one is already
			// running.
			if(topPanel.isStopped()) {
				topPanel.startCountdown();
				topPanel.start();
			}
			if(bottomPanel.isStopped()) {
				bottomPanel.startCountdown();
				bottomPanel.start();

			}
		}
		MusicPlayer.getInstance(this);
		MusicPlayer.play();
	}
}
