/*
 * Base activity for full-screen screens that loop one Animatable inside an AnimationView, with an
 * HTML comment text and optional sounds. Subclasses supply the animation and the comment through
 * onCreateAnimatable and onCreateComment, and may load sounds in onLoadSounds. onCreate wires
 * everything together, and the finish listener posts restartRunnable so the animation resets and
 * starts again each time it ends; onResume starts it.
 */
package com.obdarex.android.animations.app;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Window;
import android.widget.TextView;

import com.obdarex.android.chemiebaukasten.R;

import de.welrevio.android.animation.animatable.Animatable;
import de.welrevio.android.media.SoundPlayer;
import de.welrevio.android.widget.AnimationView;

public abstract class AnimsLupeActivity extends Activity {

	// Handler
	private final Handler handler = new Handler();

	// Views
	private AnimationView animationView;
	private TextView textViewComment;

	// Sound Player
	private SoundPlayer soundPlayer;

	// Runnable
	private final Runnable restartRunnable = new Runnable() {
		@Override
		public void run() {
			animationView.reset();
			animationView.start();
		}
	};

	/**
	 * requestWindowFeature has to come before setContentView, because Android rejects window
	 * features once content has been added.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Titelleiste entfernen
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Content View setzen
		setContentView(R.layout.anims_activity_lupe);

		// SoundPlayer
		soundPlayer = new SoundPlayer(this);
		// The hook runs as soon as the player exists, before the views are found and before
		// onCreateAnimatable is called.
		onLoadSounds(soundPlayer);

		// Views
		animationView = (AnimationView) this.findViewById(R.id.animationView);
		textViewComment = (TextView) this.findViewById(R.id.textView_comment);

		// Kommentar setzen
		textViewComment.setText(Html.fromHtml(onCreateComment()));

		// Animation
		final Animatable animatable = onCreateAnimatable();
		animatable.addOnFinishListener(new Animatable.OnFinishListener() {
			@Override
			public void onFinish() {
				// Posting to the handler, which is created on the main thread together with the
				// activity, defers reset and start until after onFinish returns instead of
				// restarting from inside the finish callback.
				handler.post(restartRunnable);
			}
		});
		animationView.setAnimatable(animatable);
	}

	@Override
	protected void onDestroy() {
		// Sound PLayer freigeben
		soundPlayer.release();

		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Animation starten
		animationView.start();
	}

	@Override
	protected void onPause() {
		// Sounds stoppen
		soundPlayer.stopSounds();
		super.onPause();
	}

	// Sounds laden
	protected void onLoadSounds(SoundPlayer soundPlayer) {
	}

	// Sound abspielen
	protected void playSound(int soundResId) {
		soundPlayer.playSound(soundResId);
	}

	// Erstelle Animatable
	protected abstract Animatable onCreateAnimatable();

	// Erstelle Kommentar
	protected abstract String onCreateComment();
}
