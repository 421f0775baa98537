/*
 * Builds the pages of an animated sequence from bitmaps and plays two sounds along the way.
 * onCreateAnimations adds twelve pages in show order. Each page is a ParallelAnimation of
 * BitmapAnimations wrapped in one SerialAnimation. Every page builds its own bitmaps again, so its
 * fixed positions must match where the previous page's animators ended. onPrepareAnimation sets
 * one title for every id and a description for some ids. Other pages set their description from
 * start and finish listeners. onLoadSounds loads the two sound ids that one page's listeners play.
 */
package com.obdarex.android.animations.app;

import android.graphics.PointF;

import com.obdarex.android.animations.anim.AnimationSequence;
import com.obdarex.android.animations.anim.animations.Animation;
import com.obdarex.android.animations.anim.animations.BitmapAnimation;
import com.obdarex.android.animations.anim.animations.ParallelAnimation;
import com.obdarex.android.animations.anim.animations.SerialAnimation;
import com.obdarex.android.animations.anim.animators.Animator;
import com.obdarex.android.animations.anim.animators.NullAnimator;
import com.obdarex.android.animations.anim.animators.ParallelAnimator;
import com.obdarex.android.animations.anim.animators.PositionAnimator;
import com.obdarex.android.animations.anim.animators.SerialAnimator;
import com.obdarex.android.animations.anim.animators.TranslateAnimator;
import com.obdarex.android.animations.anim.animators.TurnAnimator;
import com.obdarex.android.chemiebaukasten.R;

import de.welrevio.android.media.SoundPlayer;

public class AnimsEntstehungIonenbindungActivity extends AnimsAnimationActivity {

    @Override
    protected void onLoadSounds(SoundPlayer soundPlayer) {
        // These are exactly the two ids passed to playSound by the listeners on the page marked 6.
        // Keep this list in step when a page plays a new sound.
        soundPlayer.loadSounds(R.raw.anims_in, R.raw.anims_hit);
    }

    @Override
    protected void onPrepareAnimation(int animationId) {
        // The title is set before the switch, so every id gets the same title. Ids without a case,
        // such as 5 to 8, leave the description as it was. The pages marked 4, 5 and 7 set their
        // descriptions through their own listeners.
        setAnimationTitle(R.string.anims_entstehung_ionen_title1);
        switch(animationId) {
        case 0:
            setAnimationDescription( R.string.anims_entstehung_ionen_description1_0 );
            break;
        case 1:
            setAnimationDescription( R.string.anims_entstehung_ionen_description2_0 );
            break;
        case 2:
            setAnimationDescription( R.string.anims_entstehung_ionen_description3_0 );
            break;
        case 3:
            setAnimationDescription( R.string.anims_entstehung_ionen_description4_0 );
            break;
        case 4:
            setAnimationDescription( R.string.anims_entstehung_ionen_description5_0 );
            break;
        case 9:
            setAnimationDescription( R.string.anims_entstehung_ionen_description8_0 );
            break;
        }
    }

    @Override
    protected void onCreateAnimations(AnimationSequence sequence) {
        // 0
        Animation metallatom = BitmapAnimation.builder(this)
                .withBitmapResource(R.drawable.anims_metall)
                .withPosition(0.25f, 0.3f)
                .withSize(0.10f, -1)
                .withGravity(BitmapAnimation.GRAVITY_RIGHT | BitmapAnimation.GRAVITY_CENTER_VERTICAL)
                .get();
        // Every page follows this shape: its bitmaps are combined, wrapped in a single
        // SerialAnimation and appended to the sequence. Page order is therefore the order of the
        // add calls. The second argument of add is true, false or 2 depending on the page; keep
        // each page's value when moving pages.
        Animation page = ParallelAnimation.create(metallatom);
        sequence.add(SerialAnimation.create(page), true);

        // 0_2
        Animation natriumatom2 = BitmapAnimation.builder(this)
                .withBitmapResource(R.drawable.anims_natrium)
                .withPosition(0.25f, 0.3f)
                .withSize(0.10f, -1)
                .withGravity(BitmapAnimation.GRAVITY_RIGHT | BitmapAnimation.GRAVITY_CENTER_VERTICAL)
                .get();
        // Same position, size and gravity as the metal bitmap, so the sodium bitmap appears in the
        // same spot on the next page.
        page = ParallelAnimation.create(natriumatom2);
        sequence.add(SerialAnimation.create(page), true);

        // 1
        Animation ladungen_plus = BitmapAnimation.builder(this)
                .withBitmapResource(R.drawable.anims_ladungen_plus)
                .withPosition(0.25f, 0.3f)
                .withSize(0.10f, -1)
                .withGravity(BitmapAnimation.GRAVITY_RIGHT | BitmapAnimation.GRAVITY_CENTER_VERTICAL)
                .get();
        // This electron setup is repeated on every page where the electron only turns: size 0.015,
        // centred, and TurnAnimator(500, 0.0814f, 0.125f). Keep the copies equal so the turn
        // looks the same on each page.
        Animation elektron = BitmapAnimation.builder(this)
                .withBitmapResource(R.drawable.anims_elektron)
                .withPosition(0.20f, 0.3f)
                .withSize(0.015f, -1)
                .withGravity(BitmapAnimation.GRAVITY_CENTER)
                .withAnimator(new ParallelAnimator(new Animator[]{
                        new NullAnimator(Long.MAX_VALUE),
                        new TurnAnimator(500, 0.0814f, 0.125f)}))
                .get();
        // Page 1 shows only the plus-charge bitmap at x 0.25 and the turning electron at x 0.20.
        page = ParallelAnimation.create(ladungen_plus, elektron);
        sequence.add(SerialAnimation.create(page), 2);

        // 2
        Animation ladungen_plus2 = BitmapAnimation.builder(this)
                .withBitmapResource(R.drawable.anims_ladungen_plus)
                .withPosition(0.25f, 0.3f)
                .withSize(0.10f, -1)
                .withGravity(BitmapAnimation.GRAVITY_RIGHT | BitmapAnimation.GRAVITY_CENTER_VERTICAL)
                .get();
        Animation elektron2 = BitmapAnimation.builder(this)
                .withBitmapResource(R.drawable.anims_elektron)
                .withPosition(0.20f, 0.3f)
                .withSize(0.015f, -1)
                .withGravity(BitmapAnimation.GRAVITY_CENTER)
                .withAnimator(new ParallelAnimator(new Animator[]{
                        new NullAnimator(Long.MAX_VALUE),
                        new TurnAnimator(500, 0.0814f, 0.125f)}))
                .get();
        // The non-metal bitmap sits at x 0.75 with size 0.15. The chlorine bitmap on the next page
        // uses the same spot with size 0.10.
        Animation nichtmetallatom = BitmapAnimation.builder(this)
                .withBitmapResource(R.drawable.anims_nichtmetall)
                .withPosition(0.75f, 0.3f)
                .withSize(0.15f, -1)
                .withGravity(BitmapAnimation.GRAVITY_CENTER_VERTICAL)
                .get();
        page = ParallelAnimation.create(ladungen_plus2, elektron2, nichtmetallatom);
        sequence.add(SerialAnimation.create(page), 2);

        // 2_2
        Animation ladungen_plus2_2 = BitmapAnimation.builder(this)
                .withBitmapResource(R.drawable.anims_ladungen_plus)
                .withPosition(0.25f, 0.3f)
                .withSize(0.10f, -1)
                .withGravity(BitmapAnimation.GRAVITY_RIGHT | BitmapAnimation.GRAVITY_CENTER_VERTICAL)
                .get();
        Animation elektron2_2 = BitmapAnimation.builder(this)
                .withBitmapResource(R.drawable.anims_elektron)
                .withPosition(0.20f, 0.3f)
                .withSize(0.015f, -1)
                .withGravity(BitmapAnimation.GRAVITY_CENTER)
                .withAnimator(new ParallelAnimator(new Animator[]{
                        new NullAnimator(Long.MAX_VALUE),
                        new TurnAnimator(500, 0.0814f, 0.125f)}))
                .get();
        Animation chloratom2 = BitmapAnimation.builder(this)
                .withBitmapResource(R.drawable.anims_chlor)
                .withPosition(0.75f, 0.3f)
                .withSize(0.10f, -1)
                .withGravity(BitmapAnimation.GRAVITY_CENTER_VERTICAL)
                .get();
        page = ParallelAnimation.create(ladungen_plus2_2, elektron2_2, chloratom2);
        sequence.add(SerialAnimation.create(page), 2);

        // 3
        Animation ladungen_plus3 = BitmapAnimation.builder(this)
                .withBitmapResource(R.drawable.anims_ladungen_plus)
                .withSize(0.10f, -1)
                .withGravity(BitmapAnimation.GRAVITY_RIGHT | BitmapAnimation.GRAVITY_CENTER_VERTICAL)
                .withAnimator(new TranslateAnimator(1500, 0.25f, 0.3f, 0.45f, 0.3f))
                .get();
        // Page 3 gives no withPosition. Each TranslateAnimator starts at the fixed spot used on
        // page 2_2: plus 0.25, electron 0.20, chlorine 0.75. It then moves each bitmap by 0.20 in
        // 1500 ms: plus to 0.45, electron to 0.40, chlorine to 0.55. The electron keeps its 0.05
        // offset from the plus bitmap. The ParallelAnimator lets it keep turning while it moves.
        Animation elektron3 = BitmapAnimation.builder(this)
                .withBitmapResource(R.drawable.anims_elektron)
                .withSize(0.015f, -1)
                .withGravity(BitmapAnimation.GRAVITY_CENTER)
                .withAnimator(new ParallelAnimator(new Animator[]{
                        new TranslateAnimator(1500, 0.20f, 0.3f, 0.40f, 0.3f),
                        new TurnAnimator(500, 0.0814f, 0.125f)}))
                .get();
        Animation chloratom3 = BitmapAnimation.builder(this)
                .withBitmapResource(R.drawable.anims_chlor)
                .withSize(0.10f, -1)
                .withGravity(BitmapAnimation.GRAVITY_CENTER_VERTICAL)
                .withAnimator(new TranslateAnimator(1500, 0.75f, 0.3f, 0.55f, 0.3f))
                .get();
        page = ParallelAnimation.create(ladungen_plus3, elektron3, chloratom3);
        sequence.add(SerialAnimation.create(page), true);

        // 3_2
        Animation ladungen_plus3_2 = BitmapAnimation.builder(this)
                .withBitmapResource(R.drawable.anims_ladungen_plus)
                .withPosition(0.45f, 0.3f)
                .withSize(0.10f, -1)
                .withGravity(BitmapAnimation.GRAVITY_RIGHT | BitmapAnimation.GRAVITY_CENTER_VERTICAL)
                .get();
        // Page 3_2 repeats page 3's end values as fixed positions: plus 0.45, electron 0.40,
        // chlorine 0.55. Changing page 3's end points means changing these and the pages after it.
        Animation elektron3_2 = BitmapAnimation.builder(this)
                .withBitmapResource(R.drawable.anims_elektron)
                .withPosition(0.40f, 0.3f)
                .withSize(0.015f, -1)
                .withGravity(BitmapAnimation.GRAVITY_CENTER)
                .withAnimator(new ParallelAnimator(new Animator[]{
                        new NullAnimator(Long.MAX_VALUE),
                        new TurnAnimator(500, 0.0814f, 0.125f)}))
                .get();
        Animation chloratom3_2 = BitmapAnimation.builder(this)
                .withBitmapResource(R.drawable.anims_chlor)
                .withPosition(0.55f, 0.3f)
                .withSize(0.10f, -1)
                .withGravity(BitmapAnimation.GRAVITY_CENTER_VERTICAL)
                .get();
        page = ParallelAnimation.create(ladungen_plus3_2, elektron3_2, chloratom3_2);
        sequence.add(SerialAnimation.create(page), 2);

        // 4
        Animation ladungen_plus4 = BitmapAnimation.builder(this)
                .withBitmapResource(R.drawable.anims_ladungen_plus)
                .withPosition(0.45f, 0.3f)
                .withSize(0.10f, -1)
                .withGravity(BitmapAnimation.GRAVITY_RIGHT | BitmapAnimation.GRAVITY_CENTER_VERTICAL)
                .get();
        // The electron no longer turns here. It moves along y 0.275, not the 0.3 line, from x 0.46
        // to 0.51 in 1000 ms. Page 5 starts at 0.51, so this end value and the next start value
        // must stay equal for the motion to look continuous.
        Animation elektron4 = BitmapAnimation.builder(this)
                .withBitmapResource(R.drawable.anims_elektron)
                .withSize(0.015f, -1)
                .withGravity(BitmapAnimation.GRAVITY_CENTER)
                .withAnimator(new TranslateAnimator(1000, 0.46f, 0.275f, 0.51f, 0.275f))
                .get();
        Animation chloratom4 = BitmapAnimation.builder(this)
                .withBitmapResource(R.drawable.anims_chlor)
                .withPosition(0.55f, 0.3f)
                .withSize(0.10f, -1)
                .withGravity(BitmapAnimation.GRAVITY_CENTER_VERTICAL)
                .get();
        // The start listener sets description6_1 when this page begins, instead of relying on
        // onPrepareAnimation.
        page = ParallelAnimation.builder(ladungen_plus4, elektron4, chloratom4)
                .withOnStartListener(new Animation.OnStartListener() {
                    public void onStart() {
                        setAnimationDescription( R.string.anims_entstehung_ionen_description6_1 );
                    }
                })
                .get();
        sequence.add(SerialAnimation.create(page), true);

        // 5
        Animation ladungen_plus5 = BitmapAnimation.builder(this)
                .withBitmapResource(R.drawable.anims_ladungen_plus)
                .withPosition(0.45f, 0.3f)
                .withSize(0.10f, -1)
                .withGravity(BitmapAnimation.GRAVITY_RIGHT | BitmapAnimation.GRAVITY_CENTER_VERTICAL)
                .get();
        // Page 5 continues the electron's move from 0.51 to 0.56 on the same y 0.275 line, again
        // over 1000 ms.
        Animation elektron5 = BitmapAnimation.builder(this)
                .withBitmapResource(R.drawable.anims_elektron)
                .withSize(0.015f, -1)
                .withGravity(BitmapAnimation.GRAVITY_CENTER)
                .withAnimator(new TranslateAnimator(1000, 0.51f, 0.275f, 0.56f, 0.275f))
                .get();
        Animation chloratom5 = BitmapAnimation.builder(this)
                .withBitmapResource(R.drawable.anims_chlor)
                .withPosition(0.55f, 0.3f)
                .withSize(0.10f, -1)
                .withGravity(BitmapAnimation.GRAVITY_CENTER_VERTICAL)
                .get();
        // Here the electron is passed after the chlorine bitmap, unlike page 4's order. The start
        // listener sets description7_1.
        page = ParallelAnimation.builder(ladungen_plus5, chloratom5, elektron5)
                .withOnStartListener(new Animation.OnStartListener() {
                    public void onStart() {
                        setAnimationDescription( R.string.anims_entstehung_ionen_description7_1 );
                    }
                })
                .get();
        sequence.add(SerialAnimation.create(page), true);

        // 6
        Animation ladungen_plus6 = BitmapAnimation.builder(this)
                .withBitmapResource(R.drawable.anims_ladungen_plus)
                .withPosition(0.45f, 0.3f)
                .withSize(0.10f, -1)
                .withGravity(BitmapAnimation.GRAVITY_RIGHT | BitmapAnimation.GRAVITY_CENTER_VERTICAL)
                .get();
        // The minus-charge bitmap slides from x 0.55 to 0.45 in 1500 ms. It ends on the plus
        // bitmap's x of 0.45, which page 7 uses as the fixed position for both.
        Animation ladungen_minus6 = BitmapAnimation.builder(this)
                .withBitmapResource(R.drawable.anims_ladungen_minus)
                .withSize(0.10f, -1)
                .withGravity(BitmapAnimation.GRAVITY_CENTER_VERTICAL)
                .withAnimator(new TranslateAnimator(1500, 0.55f, 0.3f, 0.45f, 0.3f))
                .get();
        // The anims_in sound plays when the page starts and anims_hit when it finishes, so the
        // second sound matches the end of the 1500 ms slide. This is the only page added with
        // false.
        page = ParallelAnimation.builder(ladungen_plus6, ladungen_minus6)
                .withOnStartListener(new Animation.OnStartListener() {
                    public void onStart() {
                        playSound(R.raw.anims_in);
                    }
                })
                .withOnFinishListener(new Animation.OnFinishListener() {
                    public void onFinish() {
                        playSound(R.raw.anims_hit);
                    }
                })
                .get();
        sequence.add(SerialAnimation.create(page), false);

        // 7
        Animation ladungen_plus7 = BitmapAnimation.builder(this)
                .withBitmapResource(R.drawable.anims_ladungen_plus)
                .withPosition(0.45f, 0.3f)
                .withSize(0.10f, -1)
                .withGravity(BitmapAnimation.GRAVITY_RIGHT | BitmapAnimation.GRAVITY_CENTER_VERTICAL)
                .get();
        // Both charge bitmaps sit at (0.45, 0.3), the point page 6's slide ended on.
        Animation ladungen_minus7 = BitmapAnimation.builder(this)
                .withBitmapResource(R.drawable.anims_ladungen_minus)
                .withPosition(0.45f, 0.3f)
                .withSize(0.10f, -1)
                .withGravity(BitmapAnimation.GRAVITY_CENTER_VERTICAL)
                .get();

        // 8
        PointF[] poss = {
                new PointF(0.30f, 0.30f), //  0
                new PointF(0.50f, 0.30f), // +1
                new PointF(0.40f, 0.30f),
                new PointF(0.40f, 0.20f),
                new PointF(0.40f, 0.40f),
                new PointF(0.60f, 0.30f),
                new PointF(0.30f, 0.20f),
                new PointF(0.50f, 0.20f),
                new PointF(0.50f, 0.40f),
                new PointF(0.40f, 0.10f),
                new PointF(0.60f, 0.20f),
                new PointF(0.60f, 0.10f),
                new PointF(0.50f, 0.10f),
                new PointF(0.60f, 0.40f),
                new PointF(0.30f, 0.10f),
                new PointF(0.30f, 0.40f)};
        // types is read by the same index as poss, and true picks the chlorine-structure bitmap.
        // poss holds sixteen points on a 4 by 4 grid: x from 0.30 to 0.60 and y from 0.10 to 0.40,
        // in steps of 0.10. Take column (x-0.30)/0.10 and row (y-0.10)/0.10. The true entries are
        // exactly the eight where column plus row is odd, a checkerboard. For example, index 2 at
        // (0.40, 0.30) gives 1+2=3, which is true. Index 0 at (0.30, 0.30) gives 0+2=2, which is
        // false. Reordering poss requires moving the matching true entries too.
        boolean[] types = new boolean[16];
        types[0 +  2] = true;
        types[0 +  5] = true;
        types[0 +  6] = true;
        types[0 +  7] = true;
        types[0 +  8] = true;
        types[0 +  9] = true;
        types[0 + 11] = true;
        types[0 + 15] = true;

        // particles appear one after another at their grid positions
        Animation[] teilchen = new Animation[poss.length];
        // Each particle starts at the (-1, -1) position given to withPosition. A NullAnimator
        // waits i*250 ms, then a 250 ms PositionAnimator targets poss[i], so particles arrive in
        // array order. Index 0 starts at once. Index 15 waits 3750 ms and its animator ends at
        // 4000 ms.
        for(int i=0; i<poss.length; i++) {
            teilchen[i] = BitmapAnimation.builder(this)
                    .withBitmapResource(types[i] ? R.drawable.anims_molekuel_struktur_cl : R.drawable.anims_natrium_plus)
                    .withPosition(-1, -1)
                    .withSize(0.10f, -1)
                    .withGravity(BitmapAnimation.GRAVITY_CENTER)
                    .withAnimator(new SerialAnimator(new Animator[]{
                            new NullAnimator(i * 250),
                            new PositionAnimator(250, poss[i])}))
                    .get();
        }

        // All sixteen particles are nested as one child beside the two charge bitmaps.
        // Description9_1 is shown when the page starts and description9_2 when it finishes.
        page = ParallelAnimation.builder(ladungen_plus7, ladungen_minus7, ParallelAnimation.create(teilchen))
                .withOnStartListener(new Animation.OnStartListener() {
                    public void onStart() {
                        setAnimationDescription( R.string.anims_entstehung_ionen_description9_1 );
                    }
                })
                .withOnFinishListener(new Animation.OnFinishListener() {
                    public void onFinish() {
                        setAnimationDescription( R.string.anims_entstehung_ionen_description9_2 );
                    }
                })
                .get();
        sequence.add(SerialAnimation.create(page), true);

        // 9
        teilchen = new Animation[poss.length];
        // A fresh array is allocated instead of overwriting entries. Page 8's particles, with
        // their delayed animators, stay untouched whether or not ParallelAnimation.create kept the
        // old array. The new particles are fixed at the same grid points and use the same types
        // choice, so page 9 shows page 8's final layout.
        for(int i=0; i<poss.length; i++) {
            teilchen[i] = BitmapAnimation.builder(this)
                    .withBitmapResource(types[i] ? R.drawable.anims_molekuel_struktur_cl : R.drawable.anims_natrium_plus)
                    .withPosition(poss[i])
                    .withSize(0.10f, -1)
                    .withGravity(BitmapAnimation.GRAVITY_CENTER)
                    .get();
        }
        // This bitmap is drawn over the particle grid on the last page, centred at (0.45, 0.25)
        // with size 0.35.
        Animation ionenbindung = BitmapAnimation.builder(this)
                .withBitmapResource(R.drawable.anims_ionenbindung)
                .withPosition(0.45f, 0.25f)
                .withSize(0.35f, -1)
                .withGravity(BitmapAnimation.GRAVITY_CENTER)
                .get();
        page = ParallelAnimation.create(ParallelAnimation.create(teilchen), ionenbindung);
        sequence.add(SerialAnimation.create(page), true);
    }
}
