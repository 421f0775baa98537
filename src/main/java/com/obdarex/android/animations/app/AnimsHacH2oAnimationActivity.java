/*
 * Plays six animation pages in sequence and then loops them. Each page is a ParallelAnimation of
 * bitmaps, and a SerialAnimation chains the pages. Pages 1 and 4 move structure and molecule pairs
 * together over 1500 ms. Pages 2 and 5 hold the pairs at those meeting positions with arrows and a
 * wobble. Pages 3 and 6 move the pairs apart. Page start listeners play one of the three loaded
 * sounds and update title and description, and page 6's finish listener posts a replay 2500 ms
 * later. Pausing and the play/pause and replay clicks cancel that pending post before doing
 * anything else.
 */
package com.obdarex.android.animations.app;

import android.os.Handler;
import android.view.View;

import com.obdarex.android.animations.anim.AnimationSequence;
import com.obdarex.android.animations.anim.animations.Animation;
import com.obdarex.android.animations.anim.animations.BitmapAnimation;
import com.obdarex.android.animations.anim.animations.ParallelAnimation;
import com.obdarex.android.animations.anim.animations.SerialAnimation;
import com.obdarex.android.animations.anim.animators.Animator;
import com.obdarex.android.animations.anim.animators.NullAnimator;
import com.obdarex.android.animations.anim.animators.SerialAnimator;
import com.obdarex.android.animations.anim.animators.TranslateAnimator;
import com.obdarex.android.animations.anim.animators.WobbleAnimator;
import com.obdarex.android.chemiebaukasten.R;

import de.welrevio.android.media.SoundPlayer;

/**
 * Anmations activity for 'Wanne H2O E<->A'
 */
public class AnimsHacH2oAnimationActivity extends AnimsAnimationActivity {
    /**
     * Created at field initialization, so it posts to the looper of the thread that constructs the
     * activity.
     */
    private final Handler handler = new Handler();
    /**
     * Kept as one instance so that removeCallbacks can cancel exactly what page 6's finish
     * listener posts.
     */
    private final Runnable replayRunnable = new Runnable() {
        @Override
        public void run() {
            // Every automatic loop restarts with the same value, 0.
            replay(0);
        }
    };

    /**
     * Activity opened for the magnified view of this animation.
     */
    @Override
    protected Class<?> getMagnifyActivity() {
        return AnimsHacH2oLupeActivity.class;
    }

    /**
     * Ignores index and always resets title and description to their first texts. Later pages
     * overwrite them from their start listeners.
     */
    @Override
    protected void onPrepareAnimation(int index) {
        setAnimationTitle(R.string.anims_hac_h2o_title1);
        setAnimationDescription(R.string.anims_hac_h2o_description1);
    }

    /**
     * Loads the sounds the page start listeners play: anims_in on pages 1 and 4, anims_hit on 2
     * and 5, anims_ex on 3 and 6.
     */
    @Override
    protected void onLoadSounds(SoundPlayer soundPlayer) {
        soundPlayer.loadSounds(R.raw.anims_in, R.raw.anims_hit, R.raw.anims_ex);
    }

    @Override
    protected void onPause() {
        // Cancels a pending automatic replay so that it cannot restart the animation while the
        // activity is paused.
        handler.removeCallbacks(replayRunnable);
        super.onPause();
    }

    @Override
    public void onPlayPauseClick(View view) {
        // Drops a pending automatic replay first, so that the delayed restart cannot override a
        // pause chosen during the 2500 ms wait.
        handler.removeCallbacks(replayRunnable);
        super.onPlayPauseClick(view);
    }

    @Override
    public void onReplayClick(View view) {
        // A manual replay replaces the pending automatic one, so no second restart follows.
        handler.removeCallbacks(replayRunnable);
        super.onReplayClick(view);
    }

    /**
     * Create animations.
     *
     * @param animations animations being a sequence of animations (Parallel (all BitmapAnimations))
     */
    @Override
    protected void onCreateAnimations(AnimationSequence animations) {
        // Both tub bitmaps share position and size, so a page change swaps only the bitmap.
        // wanneBlue is reused on pages 1, 2 and 6, and wanneRed on pages 3 to 5.
        final BitmapAnimation wanneBlue = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_wanne_blue).withPosition(0.5f, 0.3f).withSize(-1.0f, 0.4f).withGravity(BitmapAnimation.GRAVITY_CENTER)
                                                         .get();
        final BitmapAnimation wanneRed = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_wanne_red).withPosition(0.5f, 0.3f).withSize(-1.0f, 0.4f).withGravity(BitmapAnimation.GRAVITY_CENTER)
                                                        .get();

        // Page 1: over 1500 ms, each structure and molecule slides from its outer start toward the
        // middle. For example, h2oStruk goes from x 0.367 to 0.498 while haStruk goes from 0.639
        // to 0.51. Page 6 reverses these moves.
        final BitmapAnimation h2oStruk = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_struktur_h2o).withSize(0.15f, -1.0f).withGravity(BitmapAnimation.GRAVITY_RIGHT)
                                                        .withAnimator(new TranslateAnimator(1500, 0.367f, 0.025f, 0.498f, 0.025f))
                                                        .get();
        final BitmapAnimation haStruk = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_struktur_ha).withSize(0.15f, -1.0f).withGravity(BitmapAnimation.GRAVITY_LEFT)
                                                       .withAnimator(new TranslateAnimator(1500, 0.639f, 0.04f, 0.51f, 0.04f))
                                                       .get();

        final BitmapAnimation h2oMol = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_molekuel_h2o).withSize(0.148f, -1.0f).withGravity(BitmapAnimation.GRAVITY_RIGHT | BitmapAnimation.GRAVITY_CENTER_VERTICAL)
                                                      .withAnimator(new TranslateAnimator(1500, 0.374f, 0.35f, 0.505f, 0.35f))
                                                      .get();
        final BitmapAnimation haMol = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_molekuel_ha).withSize(0.175f, -1.0f).withGravity(BitmapAnimation.GRAVITY_CENTER_VERTICAL)
                                                     .withAnimator(new TranslateAnimator(1500, 0.617f, 0.35f, 0.488f, 0.35f))
                                                     .get();

        // Plays only a sound. Title and description stay as onPrepareAnimation set them.
        final ParallelAnimation firstPage = ParallelAnimation.builder(wanneBlue, h2oStruk, haStruk, h2oMol, haMol).withOnStartListener(new Animation.OnStartListener() {
            @Override
            public void onStart() {
                playSound(R.raw.anims_in);
            }
        }).get();

        // Page 2 places the structures at page 1's end points, (0.498, 0.025) and (0.510, 0.040).
        // h2oStruk2 is given a 1500 ms NullAnimator, and haStruk2 has no animator.
        final BitmapAnimation h2oStruk2 = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_struktur_h2o).withPosition(0.498f, 0.025f).withSize(0.15f, -1.0f).withGravity(BitmapAnimation.GRAVITY_RIGHT)
                                                         .withAnimator(new NullAnimator(1500))
                                                         .get();
        final BitmapAnimation haStruk2 = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_struktur_ha).withPosition(0.510f, 0.040f).withSize(0.15f, -1.0f).withGravity(BitmapAnimation.GRAVITY_LEFT)
                                                        .get();
        // The arrows sit between the two structures. Page 5 uses up and left arrows at nearby
        // positions instead.
        final BitmapAnimation arrowDown = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_arrow_down).withPosition(0.508f, 0.065f).withSize(0.02f, -1.0f).withGravity(BitmapAnimation.GRAVITY_CENTER)
                                                         .get();
        final BitmapAnimation arrowRight = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_arrow_right).withPosition(0.583f, 0.0875f).withSize(0.02f, -1.0f).withGravity(BitmapAnimation.GRAVITY_CENTER)
                                                          .get();

        // One combined bitmap replaces h2oMol and haMol. It wobbles around (0.502, 0.35), between
        // the ends page 1 left them at (0.505 and 0.488).
        final BitmapAnimation h2oHacMol = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_molekuel_h2oha).withSize(0.291f, -1.0f).withGravity(BitmapAnimation.GRAVITY_CENTER)
                                                         .withAnimator(new WobbleAnimator(0.502f, 0.35f, 0.01f))
                                                         .get();

        // Plays the hit sound and switches to the second title.
        final ParallelAnimation secondPage = ParallelAnimation.builder(wanneBlue, h2oStruk2, haStruk2, arrowDown, arrowRight, h2oHacMol).withOnStartListener(new Animation.OnStartListener() {
            @Override
            public void onStart() {
                playSound(R.raw.anims_hit);
                setAnimationTitle(R.string.anims_hac_h2o_title2);
            }
        }).get();


        // Page 3 moves the new pair apart over 1500 ms: h3oStruk goes left from 0.555 to 0.440,
        // acStruk goes right from 0.504 to 0.62, and the molecules do the same.
        final BitmapAnimation h3oStruk = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_struktur_h3o).withSize(0.285f, -1.0f).withGravity(BitmapAnimation.GRAVITY_RIGHT)
                                                        .withAnimator(new TranslateAnimator(1500, 0.555f, 0.01f, 0.440f, 0.01f))
                                                        .get();
        final BitmapAnimation acStruk = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_struktur_a).withSize(0.196f, -1.0f).withGravity(BitmapAnimation.GRAVITY_LEFT)
                                                       .withAnimator(new TranslateAnimator(1500, 0.504f, 0.01f, 0.62f, 0.01f))
                                                       .get();

        final BitmapAnimation h3oMol = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_molekuel_h3o).withSize(0.187f, -1.0f).withGravity(BitmapAnimation.GRAVITY_RIGHT | BitmapAnimation.GRAVITY_CENTER_VERTICAL)
                                                      .withAnimator(new TranslateAnimator(1500, 0.525f, 0.35f, 0.410f, 0.35f))
                                                      .get();
        // After its 1500 ms move, acMol holds for another 1500 ms through the NullAnimator. Its
        // initial position of 0.628 equals the end of the move.
        final BitmapAnimation acMol = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_molekuel_ac).withPosition(0.628f, 0.35f).withSize(0.123f, -1.0f).withGravity(BitmapAnimation.GRAVITY_CENTER_VERTICAL)
                                                     .withAnimator(new SerialAnimator(new Animator[]{new TranslateAnimator(1500, 0.506f, 0.35f, 0.628f, 0.35f), new NullAnimator(1500)}))
                                                     .get();

        // Switches to the red tub, which stays through page 5, and plays the exit sound.
        final ParallelAnimation thirdPage = ParallelAnimation.builder(wanneRed, h3oStruk, acStruk, h3oMol, acMol).withOnStartListener(new Animation.OnStartListener() {
            @Override
            public void onStart() {
                playSound(R.raw.anims_ex);
            }
        }).get();

        // Page 4 is page 3 reversed: every start and end x is swapped, so h3oStruk4 goes from
        // 0.440 back to 0.555.
        final BitmapAnimation h3oStruk4 = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_struktur_h3o).withSize(0.285f, -1.0f).withGravity(BitmapAnimation.GRAVITY_RIGHT)
                                                        .withAnimator(new TranslateAnimator(1500, 0.440f, 0.01f, 0.555f, 0.01f))
                                                        .get();
        final BitmapAnimation acStruk4 = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_struktur_a).withSize(0.196f, -1.0f).withGravity(BitmapAnimation.GRAVITY_LEFT)
                                                       .withAnimator(new TranslateAnimator(1500, 0.620f, 0.01f, 0.504f, 0.01f))
                                                       .get();

        final BitmapAnimation h3oMol4 = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_molekuel_h3o).withSize(0.187f, -1.0f).withGravity(BitmapAnimation.GRAVITY_RIGHT | BitmapAnimation.GRAVITY_CENTER_VERTICAL)
                                                      .withAnimator(new TranslateAnimator(1500, 0.410f, 0.35f, 0.525f, 0.35f))
                                                      .get();
        final BitmapAnimation acMol4 = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_molekuel_ac).withPosition(0.628f, 0.35f).withSize(0.123f, -1.0f).withGravity(BitmapAnimation.GRAVITY_CENTER_VERTICAL)
                                                     .withAnimator(new TranslateAnimator(1500, 0.628f, 0.35f, 0.506f, 0.35f))
                                                     .get();

        // Sets both the fourth title and the fourth description. Page 6 later replaces only the
        // description.
        final ParallelAnimation fourthPage = ParallelAnimation.builder(wanneRed, h3oStruk4, acStruk4, h3oMol4, acMol4).withOnStartListener(new Animation.OnStartListener() {
            @Override
            public void onStart() {
                playSound(R.raw.anims_in);
                setAnimationTitle(R.string.anims_hac_h2o_title4);
                setAnimationDescription(R.string.anims_hac_h2o_description4);
            }
        }).get();

        // Page 5 holds the structures at page 4's end points, as page 2 does for page 1.
        final BitmapAnimation h3oStruk5 = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_struktur_h3o).withPosition(0.555f, 0.01f).withSize(0.285f, -1.0f).withGravity(BitmapAnimation.GRAVITY_RIGHT)
                                                        .withAnimator(new NullAnimator(1500))
                                                        .get();
        final BitmapAnimation acStruk5 = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_struktur_a).withPosition(0.504f, 0.01f).withSize(0.196f, -1.0f).withGravity(BitmapAnimation.GRAVITY_LEFT)
                                                       .get();

        // The molecules wobble around page 4's end points, 0.525 and 0.506, with the same 0.01
        // page 2 uses, plus the extra false argument.
        final BitmapAnimation h3oMol5 = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_molekuel_h3o).withSize(0.187f, -1.0f).withGravity(BitmapAnimation.GRAVITY_RIGHT | BitmapAnimation.GRAVITY_CENTER_VERTICAL)
                                                      .withAnimator(new WobbleAnimator(0.525f, 0.35f, 0.01f, false))
                                                      .get();
        final BitmapAnimation acMol5 = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_molekuel_ac).withPosition(0.628f, 0.35f).withSize(0.123f, -1.0f).withGravity(BitmapAnimation.GRAVITY_CENTER_VERTICAL)
                                                     .withAnimator(new WobbleAnimator(0.506f, 0.35f, 0.01f, false))
                                                     .get();

        // The left and up arrows take the place of page 2's down and right arrows.
        final BitmapAnimation arrowLeft = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_arrow_left).withPosition(0.447f, 0.1025f).withSize(0.02f, -1.0f).withGravity(BitmapAnimation.GRAVITY_CENTER)
                                                          .get();
        final BitmapAnimation arrowUp = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_arrow_up).withPosition(0.522f, 0.096f).withSize(0.02f, -1.0f).withGravity(BitmapAnimation.GRAVITY_CENTER)
                                                         .get();

        // Reuses the hit sound of page 2 and leaves title and description as page 4 set them.
        final ParallelAnimation fifthPage = ParallelAnimation.builder(wanneRed, h3oStruk5, acStruk5, arrowUp, arrowLeft, h3oMol5, acMol5).withOnStartListener(new Animation.OnStartListener() {
            @Override
            public void onStart() {
                playSound(R.raw.anims_hit);
            }
        }).get();


        // Page 6 reverses page 1: everything moves from the meeting positions back to page 1's
        // start points over 1500 ms, so the replay begins from the same layout. h2oStruk6 then
        // stays for 2500 ms more through the NullAnimator.
        final BitmapAnimation h2oStruk6 = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_struktur_h2o).withPosition(0.367f, 0.025f).withSize(0.15f, -1.0f).withGravity(BitmapAnimation.GRAVITY_RIGHT)
                                                        .withAnimator(new SerialAnimator(new Animator[]{new TranslateAnimator(1500, 0.498f, 0.025f, 0.367f, 0.025f), new NullAnimator(2500)}))
                                                        .get();
        final BitmapAnimation haStruk6 = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_struktur_ha).withSize(0.15f, -1.0f).withGravity(BitmapAnimation.GRAVITY_LEFT)
                                                       .withAnimator(new TranslateAnimator(1500, 0.510f, 0.040f, 0.639f, 0.040f))
                                                       .get();

        final BitmapAnimation h2oMol6 = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_molekuel_h2o).withSize(0.148f, -1.0f).withGravity(BitmapAnimation.GRAVITY_RIGHT | BitmapAnimation.GRAVITY_CENTER_VERTICAL)
                                                      .withAnimator(new TranslateAnimator(1500, 0.505f, 0.35f, 0.374f, 0.35f))
                                                      .get();
        final BitmapAnimation haMol6 = BitmapAnimation.builder(this).withBitmapResource(R.drawable.anims_molekuel_ha).withSize(0.175f, -1.0f).withGravity(BitmapAnimation.GRAVITY_CENTER_VERTICAL)
                                                     .withAnimator(new TranslateAnimator(1500, 0.488f, 0.35f, 0.617f, 0.35f))
                                                     .get();

        // Plays the exit sound and shows the sixth description.
        final ParallelAnimation sixthPage = ParallelAnimation.builder(wanneBlue, h2oStruk6, haStruk6, h2oMol6, haMol6).withOnStartListener(new Animation.OnStartListener() {
            @Override
            public void onStart() {
                playSound(R.raw.anims_ex);
                setAnimationDescription(R.string.anims_hac_h2o_description6);
            }
        }).withOnFinishListener(new Animation.OnFinishListener() {
            @Override
            public void onFinish() {
                // This last description stays on screen during the 2500 ms wait before the
                // automatic replay.
                setAnimationDescription(R.string.anims_hac_h2o_description7);
                // replay 1st page animation in 2500 ms
                handler.postDelayed(replayRunnable, 2500);
            }
        }).get();

        // Chains the six pages so that each starts after the previous one ends. Tub bitmaps appear
        // as the same instances on several pages.
        animations.add(SerialAnimation.create(firstPage, secondPage, thirdPage, fourthPage, fifthPage, sixthPage), false);
    }
}
