/*
 * Runs a sequence of animations in one screen, with a title, a description, a play/pause button, a
 * replay button and an optional magnify button. Subclasses fill in sounds, animations, layout and
 * per-index setup through the protected hooks; onCreate calls them in a fixed order, and onCreate
 * restores the saved index before the first animation is handed to the view. A shared finish
 * listener and the per-index mode from AnimationSequence decide whether the next animation starts
 * on its own, and how the play/pause button looks and whether it is enabled.
 */
package com.obdarex.android.animations.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obdarex.android.animations.anim.AnimationSequence;
import com.obdarex.android.animations.anim.AnimationState;
import com.obdarex.android.animations.anim.animations.Animation;
import com.obdarex.android.animations.widget.AnimationView;
import com.obdarex.android.chemiebaukasten.R;

import de.welrevio.android.media.SoundPlayer;

public abstract class AnimsAnimationActivity extends Activity {
    /**
     * Intent extra; when true, setAnimationDescription shows an empty string instead of the
     * resource text.
     */
    public static final String EXTRA_DISABLE_COMMENTS = "disableComments";

    /**
     * The sequence of animations.
     */
    private final AnimationSequence animations = new AnimationSequence();

    /**
     * The view that draws the animation.
     */
    private AnimationView animationView;

    /**
     * The text view that shows the title.
     */
    private TextView textViewTitle;

    /**
     * The text view that is used to describe the animation.
     */
    private TextView textViewDescription;

    /**
     * The image buttons to play/pause and magnify.
     */
    private ImageButton imageButtonPlayPause;
    private ImageButton imageButtonMagnify;

    /**
     * The index of the current animation.
     */
    private int currentAnimation;

    private boolean disableComments;

    private SoundPlayer soundPlayer;

    /**
     * The string resource is parsed as HTML, so markup in it is rendered rather than shown
     * literally.
     */
    protected void setAnimationTitle(int id) {
        textViewTitle.setText(Html.fromHtml(getString(id)));
    }

    protected void setAnimationDescription(int id) {
        textViewDescription.setText(disableComments ? "" : Html.fromHtml(getString(id)));
    }

    /**
     * Unlike nextAnimation and onReplayClick, this always starts the animation and shows the pause
     * icon, whatever the mode of the index.
     */
    protected void replay(int index) {
        currentAnimation = index;

        // replay current animation
        animationView.setAnimation(animations.get(currentAnimation));
        onPrepareAnimation(currentAnimation);
        imageButtonPlayPause.setEnabled(true);
        imageButtonPlayPause.setImageResource(R.drawable.anims_button_pause);
        animationView.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(getContentView());

        // Read before any subclass hook runs, so descriptions set from those hooks already follow
        // the flag.
        disableComments = getIntent().getBooleanExtra(EXTRA_DISABLE_COMMENTS, false);

        // get references to text views
        textViewTitle = (TextView) findViewById(R.id.textView_title);
        textViewDescription = (TextView) findViewById(R.id.textView_description);

        // get animation view
        animationView = (AnimationView) findViewById(R.id.animationView);

        // get reference to play/pause button
        imageButtonPlayPause = (ImageButton) findViewById(R.id.imageButton_playPause);

        // get reference to magnify button
        imageButtonMagnify = (ImageButton) findViewById(R.id.imageButton_magnify);

        // sound player
        soundPlayer = new SoundPlayer(this);
        // The player is created here, before onCreateAnimations and onPrepareAnimation run, so
        // playSound can be called from those hooks.
        onLoadSounds(soundPlayer);

        // restore instance state (here: restoring animation position)
        if (savedInstanceState != null) {
            // The saved index is restored before the animations exist, so it must still be a valid
            // index into the sequence that onCreateAnimations builds.
            currentAnimation = savedInstanceState.getInt("currentAnimation");
        }

        // create animations
        onCreateAnimations(animations);

        // set on finish listeners
        for (Animation animation : animations) {
            // Every animation in the sequence reports its end through the same path,
            // nextAnimationOrReplay.
            animation.setOnFinishListener(new Animation.OnFinishListener() {
                @Override
                public void onFinish() {
                    nextAnimationOrReplay();
                }
            });
        }

        // The button is hidden unless a subclass overrides getMagnifyActivity with a non-null
        // class.
        imageButtonMagnify.setVisibility(getMagnifyActivity() != null ? View.VISIBLE : View.GONE);

        // set current animation
        animationView.setAnimation(animations.get(currentAnimation));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including the first one right after onCreate.
        onPrepareAnimation(currentAnimation);

        // start the animation unless its mode is 0
        int mode = animations.getMode(currentAnimation);
        // With mode 0 the animation is only set on the view, and the user must press play to start
        // it.
        if (mode != 0) {
            imageButtonPlayPause.setEnabled(true);
            imageButtonPlayPause.setImageResource(mode == 2 ?
                    R.drawable.anims_button_play : R.drawable.anims_button_pause);
            animationView.start();
        }
    }

    @Override
    protected void onDestroy() {
        // The sound player is released before the activity is torn down.
        soundPlayer.release();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // save current animation
        outState.putInt("currentAnimation", currentAnimation);
    }

    /**
     * The button's action depends on the view's state: start, pause, or move to the next
     * animation.
     */
    public void onPlayPauseClick(View v) {
        switch (animationView.getState()) {
            case INITIAL:
            case PAUSED:
                animationView.start();
                imageButtonPlayPause.setEnabled(true);
                imageButtonPlayPause.setImageResource(R.drawable.anims_button_pause);
                break;

            case PLAYING:
                // In mode 2, a press during playback skips ahead instead of pausing.
                if (animations.getMode(currentAnimation) == 2) {
                    nextAnimation();
                } else {
                    animationView.pause();
                    imageButtonPlayPause.setEnabled(true);
                    imageButtonPlayPause.setImageResource(R.drawable.anims_button_play);
                }
                break;

            case FINISHED:
                // skip to next animation (wrapping around to the first one)
                nextAnimation();
                break;

            default:
                break;
        }
    }

    private void nextAnimation() {
        // go to next animation
        currentAnimation = (currentAnimation + 1) % animations.size();
        animationView.setAnimation(animations.get(currentAnimation));
        onPrepareAnimation(currentAnimation);

        // check if next animation can play itself
        int mode = animations.getMode(currentAnimation);
        if (mode == 0) {
            imageButtonPlayPause.setEnabled(true);
            imageButtonPlayPause.setImageResource(R.drawable.anims_button_play);
        } else {
            // The button is disabled for a mode 2 animation at the end of the list. Example: with
            // size 4 and index 3, 3 + 1 == 4, so the button is disabled.
            if (mode == 2 && currentAnimation + 1 == animations.size()) {
                imageButtonPlayPause.setEnabled(false);
            } else {
                imageButtonPlayPause.setEnabled(true);
            }
            imageButtonPlayPause.setImageResource(mode == 2 ?
                            R.drawable.anims_button_play : R.drawable.anims_button_pause);
            animationView.start();
        }
    }

    /**
     * Goes back to index 0 using the same mode rules as nextAnimation, but never disables the
     * button.
     */
    public void onReplayClick(View v) {
        // go to first animation
        currentAnimation = 0;
        animationView.setAnimation(animations.get(currentAnimation));
        onPrepareAnimation(currentAnimation);

        // check if first animation can play itself
        int mode = animations.getMode(currentAnimation);
        if (mode == 0) {
            imageButtonPlayPause.setEnabled(true);
            imageButtonPlayPause.setImageResource(R.drawable.anims_button_play);
        } else {
            imageButtonPlayPause.setEnabled(true);
            imageButtonPlayPause.setImageResource(mode == 2 ?
                    R.drawable.anims_button_play : R.drawable.anims_button_pause);
            animationView.start();
        }
    }

    /**
     * This click only happens while the button is visible, which is when getMagnifyActivity is
     * non-null.
     */
    public void onMagnifyClick(View view) {
        startActivity(new Intent(this, getMagnifyActivity()));
    }

    /**
     * Subclasses may override this to use another layout, which must still hold every view id
     * looked up in onCreate.
     */
    protected int getContentView() {
        return R.layout.anims_activity_animation;
    }

    protected Class<?> getMagnifyActivity() {
        return null;
    }

    protected void onLoadSounds(SoundPlayer soundPlayer) {

    }

    protected void onCreateAnimations(AnimationSequence animations) {

    }

    /**
     * Called each time an animation becomes current, just after it is set on the view.
     */
    protected void onPrepareAnimation(int index) {

    }

    protected void playSound(int resourceId) {
        soundPlayer.playSound(resourceId);
    }

    /**
     * Called when an animation finishes. The next animation starts on its own only if its mode is
     * 2. Otherwise the play icon is shown, and the button is disabled on the last animation.
     * Example: with size 3 and current index 2, last is true, so the button is disabled.
     */
    private void nextAnimationOrReplay() {
        boolean last = currentAnimation == animations.size() - 1;
        if (!last && animations.getMode(currentAnimation + 1) == 2) {
            nextAnimation();
        } else {
            imageButtonPlayPause.setImageResource(R.drawable.anims_button_play);
            imageButtonPlayPause.setEnabled(!last);
        }
    }
}
