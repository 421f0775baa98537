/*
 * Builds a layered animation: a background bitmap plus five reactions, all run in one
 * ParallelAnimatable. Each reaction starts at its own shuffled delay. In each reaction, a low
 * bitmap per ion moves up and hides. A high bitmap then takes over at the same spot and moves, and
 * the low bitmap reappears where the high one ended and drops back to its start.
 */
package com.obdarex.android.animations.app;

import com.obdarex.android.chemiebaukasten.R;

import de.welrevio.android.animation.animatable.Animatable;
import de.welrevio.android.animation.animatable.BitmapAnimatable;
import de.welrevio.android.animation.animatable.ParallelAnimatable;
import de.welrevio.android.animation.animator.Animators;
import de.welrevio.android.animation.animator.DelayAnimator;
import de.welrevio.android.animation.animator.MoveAnimator;
import de.welrevio.android.animation.animator.TranslateAnimator;
import de.welrevio.android.animation.animator.VisibilityAnimator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Anmations activity.
 */
public class AnimsFaellungLupeActivity extends AnimsLupeActivity {
    /**
     * Number of reactions built, and the number of start slots in startDelays.
     */
    private static final int COUNT = 5;
    private static final int DELAY = 6000;

    @Override
    protected String onCreateComment() {
        return getString(R.string.anims_faellung_lupe_comment);
    }

    @Override
    protected Animatable onCreateAnimatable() {
        // Builds start slots 0, 6000, 12000, 18000 and 24000 ms and shuffles them, so each
        // reaction gets a distinct slot in random order.
        List<Integer> startDelays = new ArrayList<Integer>(COUNT);
        for(int i = 0; i < COUNT; i++) {
            startDelays.add(i * DELAY);
        }
        Collections.shuffle(startDelays);

        Animatable background = BitmapAnimatable.builder(this, R.drawable.anims_faellung_lupe).withBounds(0, 0, 1, 0.5f)
                .withDrawBefore(true)
                .withDrawAfter(true)
                .get();

        List<Animatable> animatables = new ArrayList<Animatable>();
        for(int i = 0; i < COUNT; i++) {
            // Integer division spaces the pairs unevenly: i = 0..4 gives pos 0, 1, 3, 5, 7, so x
            // offsets of 0, 0.062, 0.186, 0.31 and 0.434.
            int pos = i * 7 / 4;

            // Over 3000 ms the ion moves 0.015 toward its partner and up 0.16 (0.11 for even i),
            // so for i = 0 it reaches (0.095, 0.30), where agHigh starts. It waits 5000 ms and
            // hides, then waits 2500 ms and shifts back 0.015 to x 0.11, where agHigh ends.
            // Finally it reappears and moves down to its start.
            Animatable ag = BitmapAnimatable.builder(this, R.drawable.anims_neu_agplus_mini).withPosition(0.11f + pos * 0.062f, 0.41f).withSize(0.031f, Float.NaN).withGravity(Animatable.GRAVITY_CENTER)
                    .withAnimator(Animators.play(TranslateAnimator.create(3000, -0.015f, -0.16f + (i % 2 == 0 ? 0.05f : 0.0f))).before(DelayAnimator.create(5000)).before(VisibilityAnimator.create(false)).before(DelayAnimator.create(2500)).before(MoveAnimator.create(0.015f, 0)).before(VisibilityAnimator.create(true)).before(TranslateAnimator.create(3000, 0, 0.16f - (i % 2 == 0 ? 0.05f : 0.0f))))
                    .withDrawBefore(true)
                    .withDrawAfter(true)
                    .get();
            // Mirror of ag: it starts 0.031 further right and moves +0.015, reaching 0.156, where
            // clHigh starts.
            Animatable cl = BitmapAnimatable.builder(this, R.drawable.anims_neu_clminus_mini).withPosition(0.141f + pos * 0.062f, 0.41f).withSize(0.031f, Float.NaN).withGravity(Animatable.GRAVITY_CENTER)
                    .withAnimator(Animators.play(TranslateAnimator.create(3000, 0.015f, -0.16f + (i % 2 == 0 ? 0.05f : 0.0f))).before(DelayAnimator.create(5000)).before(VisibilityAnimator.create(false)).before(DelayAnimator.create(2500)).before(MoveAnimator.create(-0.015f, 0)).before(VisibilityAnimator.create(true)).before(TranslateAnimator.create(3000, 0, 0.16f - (i % 2 == 0 ? 0.05f : 0.0f))))
                    .withDrawBefore(true)
                    .withDrawAfter(true)
                    .get();

            // Stays hidden for 8000 ms, which matches the low chain's 3000 + 5000 ms. It then
            // moves 0.015 over 2500 ms, the span the low ion waits hidden, and hides again.
            Animatable agHigh = BitmapAnimatable.builder(this, R.drawable.anims_neu_agplus_mini_high).withPosition(0.095f + pos * 0.062f, 0.25f + (i % 2 == 0 ? 0.05f : 0.0f)).withSize(0.031f, Float.NaN).withGravity(Animatable.GRAVITY_CENTER)
                    .withAnimator(Animators.play(VisibilityAnimator.create(false)).before(DelayAnimator.create(8000)).before(VisibilityAnimator.create(true)).before(TranslateAnimator.create(2500, 0.015f, 0)).before(VisibilityAnimator.create(false)))
                    .get();
            Animatable clHigh = BitmapAnimatable.builder(this, R.drawable.anims_neu_clminus_mini_high).withPosition(0.156f + pos * 0.062f, 0.25f + (i % 2 == 0 ? 0.05f : 0.0f)).withSize(0.031f, Float.NaN).withGravity(Animatable.GRAVITY_CENTER)
                    .withAnimator(Animators.play(VisibilityAnimator.create(false)).before(DelayAnimator.create(8000)).before(VisibilityAnimator.create(true)).before(TranslateAnimator.create(2500, -0.015f, 0)).before(VisibilityAnimator.create(false)))
                    .get();

            // Groups one reaction's four bitmaps under its shuffled start delay.
            Animatable reaktion = ParallelAnimatable.builder(ag, cl, agHigh, clHigh).withStartDelay(startDelays.get(i))
                    .withDrawBefore(true)
                    .withDrawAfter(true)
                    .get();
            animatables.add(reaktion);
        }

        return ParallelAnimatable.builder(background).addAll(animatables)
                .withDrawAfter(true)
                .get();
    }
}
