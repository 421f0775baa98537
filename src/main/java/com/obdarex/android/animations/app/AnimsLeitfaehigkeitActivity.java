/*
 * Animates a scene of ions drifting inside a box, two columns of electrons and one rotating image,
 * all driven by on-screen buttons. onCreate decodes every background and ion bitmap once, builds a
 * single ParallelAnimatable holding the background, the ZeigerAnimator image, 2×19 electrons and
 * 2×20 ions, restores the three state ints, and calls updateAnimatables. Click handlers change
 * background, state or count and then call updateAnimatables, which reassigns background frames,
 * ion bitmaps and ion visibility. The inner animators read those outer fields on every frame. When
 * power is on and an ion reaches an x edge, GravityAnimator docks it, which pushes
 * ZeigerAnimator.add and calls move on every ElektronAnimator.
 */
package com.obdarex.android.animations.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.obdarex.android.animations.util.Random;
import com.obdarex.android.chemiebaukasten.R;

import de.welrevio.android.animation.animatable.Animatable;
import de.welrevio.android.animation.animatable.AnimatableState;
import de.welrevio.android.animation.animatable.BitmapAnimatable;
import de.welrevio.android.animation.animatable.ParallelAnimatable;
import de.welrevio.android.animation.animator.AnimatorBase;
import de.welrevio.android.widget.AnimationView;

public class AnimsLeitfaehigkeitActivity extends Activity {

    /**
     * Indices 0–2 are the off variants and 3–5 the matching on variants, so adding or subtracting
     * BACKGROUNDS_OFFSET switches power and keeps the direction, and `background <
     * BACKGROUNDS_OFFSET` is the "off" test used throughout.
     */
    private final static int BACKGROUND_OFF_DOWN = 0;
    private final static int BACKGROUND_OFF_UP = 1;
    private final static int BACKGROUND_OFF_WS = 2;
    private final static int BACKGROUND_ON_DOWN = 3;
    private final static int BACKGROUND_ON_UP = 4;
    private final static int BACKGROUND_ON_WS = 5;
    private static final int BACKGROUNDS_COUNT = 6;

    private final static int CHARGE_NEGATIVE = 0;
    private final static int CHARGE_POSITIVE = 1;
    private final static int CHARGES_COUNT = 2;

    /**
     * The four states act as two independent flags: value 1 is fast, value 2 is strong, and 3 is
     * both. onGeschwindigkeitClick flips the first flag and onLadungClick flips the second.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_FAST = 1;
    private static final int STATE_STRONG = 2;
    private static final int STATE_FAST_STRONG = 3;
    private static final int STATES_COUNT = 4;

    private static final float SPEED = 0.5f;
    /**
     * Step added to ZeigerAnimator.degrees per dock for the DOWN and UP backgrounds, doubled when
     * the caller passes fast.
     */
    private static final float DEGREES = 8f;

    private static final int ELEKTRONS_COUNT = 19;

    private static final int IONS_COUNT_FEW = 5;
    private static final int IONS_COUNT_SOME = 10;
    private static final int IONS_COUNT_MANY = 20;

    private static final int BACKGROUNDS_OFFSET = 3;

    /**
     * Serves both as the per-frame duration of the two ON_WS background frames and as the half
     * period of the alternation in the animators, where `(time / 1000) % 2` flips every 1000 ms.
     */
    private static final long WECHSEL_DURATION = 1000;

    /**
     * Fixed pool size equal to IONS_COUNT_MANY. count only decides how many of the pool are
     * visible, so no animatables are created or destroyed when the user changes it.
     */
    private static final int IONS_COUNT = 20;

    /**
     * Rows are ragged: BACKGROUND_ON_WS holds two frames and every other index holds one.
     */
    private final Bitmap[][] backgroundBitmaps = new Bitmap[BACKGROUNDS_COUNT][];
    private final Bitmap[][] ionBitmaps = new Bitmap[CHARGES_COUNT][STATES_COUNT];
    private final Bitmap[] ionOffBitmaps = new Bitmap[CHARGES_COUNT];

    private AnimationView animationView;
    private BitmapAnimatable backgroundAnimatable;
    private final BitmapAnimatable[][] ionAnimatables = new BitmapAnimatable[CHARGES_COUNT][IONS_COUNT];
    private final GravityAnimator gravityAnimators[][] = new GravityAnimator[CHARGES_COUNT][IONS_COUNT];
    private final BitmapAnimatable[][] elektronAnimatables = new BitmapAnimatable[CHARGES_COUNT][ELEKTRONS_COUNT];
    private final ElektronAnimator elektronAnimators[][] = new ElektronAnimator[CHARGES_COUNT][ELEKTRONS_COUNT];
    private ZeigerAnimator zeigerAnimator;

    /**
     * These three ints are the whole user-selectable state; they are saved and restored under the
     * same keys in onSaveInstanceState and onCreate.
     */
    private int background = BACKGROUND_OFF_DOWN;
    private int state = STATE_NORMAL;
    private int count = IONS_COUNT_SOME;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.anims_activity_leitfaehigkeit);

        animationView = (AnimationView) findViewById(R.id.animationView);
        // Bitmaps must be decoded before anything calls updateAnimatables, which only indexes
        // these arrays.
        for (int i = 0; i < BACKGROUNDS_COUNT; i++) {
            backgroundBitmaps[i] = createBackgroundBitmaps(i);
        }
        for (int charge = 0; charge < CHARGES_COUNT; charge++) {
            for (int state = 0; state < STATES_COUNT; state++) {
                ionBitmaps[charge][state] = createIonBitmap(charge, state);
            }
            ionOffBitmaps[charge] = createIonOffBitmap(charge);
        }
        // The create* helpers store backgroundAnimatable, zeigerAnimator and every ion and
        // electron animator into fields as a side effect. Building them all here is therefore a
        // precondition for updateAnimatables and the click handlers, which dereference those
        // fields.
        ParallelAnimatable.Builder animatableBuilder = ParallelAnimatable.builder();
        animatableBuilder.add(createBackgroundAnimatable());
        animatableBuilder.add(createZeigerAnimatable());
        for (int index = 0; index < ELEKTRONS_COUNT; index++) {
            animatableBuilder.add(createElektronAnimatable(CHARGE_NEGATIVE, index));
            animatableBuilder.add(createElektronAnimatable(CHARGE_POSITIVE, index));
        }
        for (int charge = 0; charge < CHARGES_COUNT; charge++) {
            for (int index = 0; index < IONS_COUNT; index++) {
                animatableBuilder.add(createIonAnimatable(charge, index));
            }
        }
        animationView.setAnimatable(animatableBuilder.get());
        // Restored values override the defaults only after every animatable exists, and then
        // updateAnimatables applies them.
        if (savedInstanceState != null) {
            background = savedInstanceState.getInt("background");
            state = savedInstanceState.getInt("state");
            count = savedInstanceState.getInt("count");
        }
        updateAnimatables();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("background", background);
        outState.putInt("state", state);
        outState.putInt("count", count);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume, so the animation restarts whenever the activity returns to the
        // foreground.
        animationView.start();
    }

    /**
     * Toggles power but keeps the direction, for example OFF_WS (2) becomes ON_WS (5). Unlike
     * onSpannungClick, it leaves ion and electron positions as they are.
     */
    public void onEinAusClick(View v) {
        if (background < BACKGROUNDS_OFFSET) {
            background += BACKGROUNDS_OFFSET;
        } else {
            background -= BACKGROUNDS_OFFSET;
        }
        updateAnimatables();
    }

    /**
     * Chooses the direction while keeping the current on/off half. An unmatched view id leaves
     * background unchanged, but the resets below still run.
     */
    public void onSpannungClick(View v) {
        switch (v.getId()) {
            case R.id.radioButton_minusPlus:
                if (background < BACKGROUNDS_OFFSET) {
                    background = BACKGROUND_OFF_UP;
                } else {
                    background = BACKGROUND_ON_UP;
                }
                break;
            case R.id.radioButton_wechselSpannung:
                if (background < BACKGROUNDS_OFFSET) {
                    background = BACKGROUND_OFF_WS;
                } else {
                    background = BACKGROUND_ON_WS;
                }
                break;
            case R.id.radioButton_plusMinus:
                if (background < BACKGROUNDS_OFFSET) {
                    background = BACKGROUND_OFF_DOWN;
                } else {
                    background = BACKGROUND_ON_DOWN;
                }
                break;
        }
        // Re-randomizes every ion, clears docking, returns electrons to their starting columns and
        // zeroes the rotation, so each direction change restarts the scene from rest.
        for (int charge = 0; charge < CHARGES_COUNT; charge++) {
            for (int index = 0; index < IONS_COUNT; index++) {
                gravityAnimators[charge][index].reset();
            }
        }
        for (int index = 0; index < ELEKTRONS_COUNT; index++) {
            elektronAnimators[CHARGE_NEGATIVE][index].reset();
            elektronAnimators[CHARGE_POSITIVE][index].reset();
        }
        zeigerAnimator.reset();

        updateAnimatables();
    }

    /**
     * Only count changes here; updateAnimatables then shows ions with index below count, for
     * example count 5 shows indices 0–4.
     */
    public void onTeilchenClick(View v) {
        switch (v.getId()) {
            case R.id.radioButton_wenigeTeilchen:
                count = IONS_COUNT_FEW;
                break;
            case R.id.radioButton_einigeTeilchen:
                count = IONS_COUNT_SOME;
                break;
            case R.id.radioButton_vieleTeilchen:
                count = IONS_COUNT_MANY;
                break;
        }
        updateAnimatables();
    }

    /**
     * Flips only the fast flag and keeps strong: NORMAL↔FAST and STRONG↔FAST_STRONG.
     */
    public void onGeschwindigkeitClick(View v) {
        switch (state) {
            case STATE_NORMAL:
                state = STATE_FAST;
                break;
            case STATE_FAST:
                state = STATE_NORMAL;
                break;
            case STATE_STRONG:
                state = STATE_FAST_STRONG;
                break;
            case STATE_FAST_STRONG:
                state = STATE_STRONG;
                break;
        }
        updateAnimatables();
    }

    /**
     * Flips only the strong flag and keeps fast: NORMAL↔STRONG and FAST↔FAST_STRONG.
     */
    public void onLadungClick(View v) {
        switch (state) {
            case STATE_NORMAL:
                state = STATE_STRONG;
                break;
            case STATE_FAST:
                state = STATE_FAST_STRONG;
                break;
            case STATE_STRONG:
                state = STATE_NORMAL;
                break;
            case STATE_FAST_STRONG:
                state = STATE_FAST;
                break;
        }
        updateAnimatables();
    }

    /**
     * Runs from the click handlers and also from GravityAnimator.onTransform whenever an ion docks
     * or undocks, so it must stay cheap and may only reassign existing bitmaps.
     */
    private void updateAnimatables() {
        // For ON_WS this alternates the two frames every WECHSEL_DURATION; every other background
        // has a single frame.
        backgroundAnimatable.setFrames(WECHSEL_DURATION, backgroundBitmaps[background]);
        for (int charge = 0; charge < CHARGES_COUNT; charge++) {
            for (int index = 0; index < IONS_COUNT; index++) {
                // A docked ion shows its charge's "empty" bitmap until its countdown ends;
                // otherwise the bitmap reflects the current state.
                if (gravityAnimators[charge][index].docked > 0) {
                    ionAnimatables[charge][index].setBitmap(ionOffBitmaps[charge]);
                } else {
                    ionAnimatables[charge][index].setBitmap(ionBitmaps[charge][state]);
                }
                ionAnimatables[charge][index].setVisible(index < count);
            }
        }
    }

    /**
     * The default branch covers BACKGROUND_OFF_DOWN (0) and any unexpected index.
     */
    private Bitmap[] createBackgroundBitmaps(int index) {
        int[] resIds;
        switch (index) {
            case BACKGROUND_OFF_UP:
                resIds = new int[]{R.drawable.anims_leitfaehigkeit_aus_up};
                break;
            case BACKGROUND_OFF_WS:
                resIds = new int[]{R.drawable.anims_leitfaehigkeit_aus_ws};
                break;
            case BACKGROUND_ON_DOWN:
                resIds = new int[]{R.drawable.anims_leitfaehigkeit_ein_down};
                break;
            case BACKGROUND_ON_UP:
                resIds = new int[]{R.drawable.anims_leitfaehigkeit_ein_up};
                break;
            case BACKGROUND_ON_WS:
                resIds = new int[]{R.drawable.anims_leitfaehigkeit_ein_ws_1,
                        R.drawable.anims_leitfaehigkeit_ein_ws_2};
                break;
            default:
                resIds = new int[]{R.drawable.anims_leitfaehigkeit_aus_down};
        }
        Bitmap[] result = new Bitmap[resIds.length];
        for (int i = 0; i < resIds.length; i++) {
            result[i] = BitmapFactory.decodeResource(getResources(), resIds[i]);
        }
        return result;
    }

    /**
     * Assigns zeigerAnimator as a side effect, which GravityAnimator and onSpannungClick rely on.
     */
    private BitmapAnimatable createZeigerAnimatable() {
        return BitmapAnimatable.builder(this, R.drawable.anims_leitfaehigkeit_zeiger)
                .withGravity(Animatable.GRAVITY_CENTER)
                .withSize(Float.NaN, 0.2f)
                .withPosition(0.81f, 0.5f)
                .withAnimator(zeigerAnimator = new ZeigerAnimator())
                .withDrawAfter(true)
                .get();
    }

    /**
     * Built without a bitmap; its frames come only from setFrames in updateAnimatables.
     */
    private BitmapAnimatable createBackgroundAnimatable() {
        return backgroundAnimatable = BitmapAnimatable.builder()
                .withSize(1f, 0.67f)
                .withDrawAfter(true)
                .get();
    }

    /**
     * The default branch covers STATE_NORMAL.
     */
    private Bitmap createIonBitmap(int charge, int state) {
        int resId;
        switch (state) {
            case STATE_FAST:
                if (charge == CHARGE_NEGATIVE) {
                    resId = R.drawable.anims_leitfaehigkeit_minusion_fast;
                } else {
                    resId = R.drawable.anims_leitfaehigkeit_plusion_fast;
                }
                break;
            case STATE_STRONG:
                if (charge == CHARGE_NEGATIVE) {
                    resId = R.drawable.anims_leitfaehigkeit_minusion_strong;
                } else {
                    resId = R.drawable.anims_leitfaehigkeit_plusion_strong;
                }
                break;
            case STATE_FAST_STRONG:
                if (charge == CHARGE_NEGATIVE) {
                    resId = R.drawable.anims_leitfaehigkeit_minusion_fast_strong;
                } else {
                    resId = R.drawable.anims_leitfaehigkeit_plusion_fast_strong;
                }
                break;
            default:
                if (charge == CHARGE_NEGATIVE) {
                    resId = R.drawable.anims_leitfaehigkeit_minusion;
                } else {
                    resId = R.drawable.anims_leitfaehigkeit_plusion;
                }
        }
        return BitmapFactory.decodeResource(getResources(), resId);
    }

    private Bitmap createIonOffBitmap(int charge) {
        int resId;
        if (charge == CHARGE_NEGATIVE) {
            resId = R.drawable.anims_leitfaehigkeit_minusion_empty;
        } else {
            resId = R.drawable.anims_leitfaehigkeit_plusion_empty;
        }
        return BitmapFactory.decodeResource(getResources(), resId);
    }

    /**
     * Ions start invisible until updateAnimatables applies count. The animatable and its animator
     * share the same [charge][index] slot, which lets updateAnimatables read each ion's docked
     * value.
     */
    private BitmapAnimatable createIonAnimatable(int charge, int index) {
        return ionAnimatables[charge][index] = BitmapAnimatable.builder()
                .withSize(0.035f, Float.NaN)
                .withGravity(Animatable.GRAVITY_CENTER)
                .withVisible(false)
                .withAnimator(gravityAnimators[charge][index] = new GravityAnimator(charge, index))
                .get();
    }

    private BitmapAnimatable createElektronAnimatable(int charge, int index) {
        return elektronAnimatables[charge][index] = BitmapAnimatable.builder(this, R.drawable.anims_elektron)
                .withSize(0.02f, Float.NaN)
                .withGravity(Animatable.GRAVITY_CENTER)
                .withAnimator(elektronAnimators[charge][index] = new ElektronAnimator(charge, index))
                .get();
    }

    private class ZeigerAnimator extends AnimatorBase {
        private float degrees;

        ZeigerAnimator() {
            super(Long.MAX_VALUE, 0);
        }

        /**
         * Rotation is recomputed every frame from the outer background, count and state plus the
         * decaying degrees value.
         */
        @Override
        protected void onTransform(AnimatableState state, long time, float fraction) {
            // With alternating direction and power off, the rotation is fixed at -60.
            if (background == BACKGROUND_OFF_WS) {
                state.rotation = -60;
            } else if (background == BACKGROUND_ON_WS) {
                // For ON_WS the base offset scales with count (5→7.5, 10→15, 20→30) and with state
                // (×2 for FAST or STRONG, ×4 for FAST_STRONG). For example, count 10 with
                // FAST_STRONG gives f = 60 and a rotation of 0 − degrees.
                float f = 0;
                if (count == IONS_COUNT_FEW) {
                    f = 7.5f;
                } else if (count == IONS_COUNT_SOME) {
                    f = 15;
                } else if (count == IONS_COUNT_MANY) {
                    f = 30;
                }
                if (AnimsLeitfaehigkeitActivity.this.state == STATE_FAST
                        || AnimsLeitfaehigkeitActivity.this.state == STATE_STRONG) {
                    f *= 2;
                } else if (AnimsLeitfaehigkeitActivity.this.state == STATE_FAST_STRONG) {
                    f *= 4;
                }
                state.rotation = -60 + f - degrees;
            } else {
                state.rotation = degrees;
            }
            // degrees relaxes one unit per frame toward 0. Positive values relax under the DOWN
            // and WS backgrounds, negative ones under the UP backgrounds, and the max/min calls
            // stop it exactly at 0.
            if (degrees > 0
                    && (background == BACKGROUND_OFF_DOWN
                    || background == BACKGROUND_ON_DOWN
                    || background == BACKGROUND_OFF_WS
                    || background == BACKGROUND_ON_WS)) {
                degrees = Math.max(degrees - 1, 0);
            } else if (degrees < 0 && (background == BACKGROUND_OFF_UP
                    || background == BACKGROUND_ON_UP)) {
                degrees = Math.min(degrees + 1, 0);
            }
        }

        void reset() {
            degrees = 0;
        }

        /**
         * For ON_DOWN it adds 8, or 16 when fast, capped at 60; for example, 50 + 16 becomes 60.
         * For ON_WS it adds 1 or 2, and for ON_UP it subtracts 8 or 16, floored at -60. The off
         * backgrounds leave degrees untouched.
         */
        void add(boolean fast) {
            if (background == BACKGROUND_ON_DOWN || background == BACKGROUND_ON_WS) {
                degrees = Math.min(degrees + (background == BACKGROUND_ON_DOWN ? DEGREES : 1) * (fast ? 2 : 1), 60);
            } else if (background == BACKGROUND_ON_UP) {
                degrees = Math.max(degrees - DEGREES * (fast ? 2 : 1), -60);
            }
        }
    }

    private class GravityAnimator extends AnimatorBase {

        /**
         * Ions stay inside this box, x 0.30–0.62 and y 0.30–0.55, in the view's fractional
         * coordinates.
         */
        private static final float MIN_X = 0.30f;
        private static final float MAX_X = 0.62f;
        private static final float MAX_Y = 0.55f;
        private static final float MIN_Y = 0.30f;

        private final PointF position = new PointF();
        private final int charge;
        // remaining steps an ion stays discharged at an electrode
        private int docked;

        GravityAnimator(int charge, int index) {
            super(Long.MAX_VALUE, 0);
            this.charge = charge;
            reset();
        }

        /**
         * Places the ion uniformly at random inside the box and clears any docking.
         */
        void reset() {
            position.set(MIN_X + Random.getInstance().nextFloat() * (MAX_X - MIN_X),
                    MIN_Y + Random.getInstance().nextFloat() * (MAX_Y - MIN_Y));
            docked = 0;
        }

        @Override
        protected void onTransform(AnimatableState state, long time, float fraction) {
            // True for ON_DOWN at all times, and for ON_WS only during even 1000 ms blocks, so
            // under alternating voltage the drift direction flips every second.
            boolean wechselSpannung = background == BACKGROUND_ON_DOWN
                    || (background == BACKGROUND_ON_WS && ((time / WECHSEL_DURATION) % 2) == 0);
            // True for both STRONG states. It only doubles the ZeigerAnimator step; the FAST
            // states instead widen delta_x below.
            boolean fast = AnimsLeitfaehigkeitActivity.this.state == STATE_FAST_STRONG
                    || AnimsLeitfaehigkeitActivity.this.state == STATE_STRONG;
            float dx = 0;
            float dy = 0;
            // With power off, ions random-walk with dx and dy in {-1, 0, 1}, and any ion still
            // docked is released at once and redrawn.
            if (background < BACKGROUNDS_OFFSET) {
                dx = Random.getInstance().nextInt(3) - 1;
                dy = Random.getInstance().nextInt(3) - 1;
                if (docked > 0) {
                    docked = 0;
                    AnimsLeitfaehigkeitActivity.this.updateAnimatables();
                }
            } else {
                // With power on, the two charges drift in opposite x directions, and both
                // directions swap when wechselSpannung changes.
                if (wechselSpannung) {
                    dx = charge == CHARGE_NEGATIVE ? 1 : -1;
                } else {
                    dx = charge == CHARGE_POSITIVE ? 1 : -1;
                }
                if (position.y > MAX_Y) {
                    dy = -1;
                }
                // A docked ion holds its x position. Its countdown only advances while it sits at
                // the edge it is currently being pushed toward, so under ON_WS the countdown
                // pauses during the half period when the push reverses.
                if (docked > 0) {
                    dx = 0;
                    if (wechselSpannung) {
                        if ((charge == CHARGE_NEGATIVE && position.x >= MAX_X)
                                || (charge == CHARGE_POSITIVE && position.x <= MIN_X)) {
                            docked--;
                        }
                    } else {
                        if ((charge == CHARGE_NEGATIVE && position.x <= MIN_X)
                                || (charge == CHARGE_POSITIVE && position.x >= MAX_X)) {
                            docked--;
                        }
                    }
                    if (docked == 0) {
                        zeigerAnimator.add(fast);
                        updateAnimatables();
                    }
                }
            }
            // The largest per-frame step is 0.5 × 0.01 = 0.005 in the FAST states and 0.0025
            // otherwise, scaled by a random factor in [0, 1).
            float delta_x = (AnimsLeitfaehigkeitActivity.this.state == STATE_FAST
                    || AnimsLeitfaehigkeitActivity.this.state == STATE_FAST_STRONG) ? 0.5f : 0.25f;

            position.x += Random.getInstance().nextFloat() * dx * delta_x * 0.01f;
            // Crossing an x edge with power on docks an ion that is not already docked. The
            // position is then clamped, so the ion rests exactly on the edge where the countdown
            // test expects it.
            if (position.x < MIN_X) {
                if (background >= BACKGROUNDS_OFFSET && docked == 0) {
                    dock(fast);
                    updateAnimatables();
                }
                position.x = MIN_X;
            }
            if (position.x > MAX_X) {
                if (background >= BACKGROUNDS_OFFSET && docked == 0) {
                    dock(fast);
                    updateAnimatables();
                }
                position.x = MAX_X;
            }
            position.y += Random.getInstance().nextFloat() * dy * delta_x * 0.01f;
            if (position.y < MIN_Y) {
                position.y = MIN_Y;
            }
            if (position.y > MAX_Y) {
                position.y = MAX_Y;
            }
            state.position.set(position);
        }

        /**
         * Each dock adds one step to the rotation and gives every electron one DISTANCE of travel.
         * If nextInt returns 0, the ion counts as undocked and can dock again on the next frame at
         * the same edge.
         */
        private void dock(boolean fast) {
            zeigerAnimator.add(fast);
            for (int index = 0; index < ELEKTRONS_COUNT; index++) {
                elektronAnimators[CHARGE_NEGATIVE][index].move();
                elektronAnimators[CHARGE_POSITIVE][index].move();
            }
            docked = Random.getInstance().nextInt(100);
        }
    }

    private class ElektronAnimator extends AnimatorBase {

        /**
         * The 19 electrons start DISTANCE apart from MIN_Y, so the last one sits at 0.12 + 18 ×
         * 0.0222 ≈ 0.52, which is MAX_Y.
         */
        private static final float DELTA = 0.005f;
        private static final float DISTANCE = 0.02222222f;
        private static final float MIN_Y = 0.12f;
        private static final float MAX_Y = 0.52f;

        private final PointF position = new PointF();
        private final int charge;
        private final int index;
        private float movement;

        ElektronAnimator(int charge, int index) {
            super(Long.MAX_VALUE, 0);
            this.charge = charge;
            this.index = index;
            reset();
        }

        /**
         * Adds travel budget that onTransform spends at DELTA per frame. One move lasts five
         * frames (0.0222 − 4 × 0.005 is still positive), so an electron shifts about 0.025.
         */
        void move() {
            movement += DISTANCE;
        }

        void reset() {
            // Negative-charge electrons sit in the column at x 0.282 and positive ones at x 0.635;
            // y restores the evenly spaced starting stack.
            position.set(charge == CHARGE_NEGATIVE ? 0.282f : 0.635f, MIN_Y + index * DISTANCE);
            movement = 0f;
        }

        @Override
        protected void onTransform(AnimatableState state, long time, float fraction) {
            boolean wechselSpannung = background == BACKGROUND_ON_DOWN
                    || (background == BACKGROUND_ON_WS && ((time / WECHSEL_DURATION) % 2) == 0);
            if (movement > 0) {
                // Negative electrons move down while wechselSpannung holds and positive ones move
                // down when it does not; otherwise they move up.
                if ((charge == CHARGE_NEGATIVE && wechselSpannung)
                        || (charge == CHARGE_POSITIVE && !wechselSpannung)) {
                    position.y += DELTA;
                    // Wrapping between MIN_Y and MAX_Y + DISTANCE makes each column circulate
                    // endlessly, and the extra DISTANCE leaves room for the 19 even slots.
                    if (position.y >= MAX_Y + DISTANCE) {
                        position.y = MIN_Y;
                    }
                } else {
                    position.y -= DELTA;
                    if (position.y <= MIN_Y) {
                        position.y = MAX_Y + DISTANCE;
                    }
                }
                movement -= DELTA;
            }
            // The last step can overspend the budget; clamping to 0 keeps the next move from
            // starting short.
            if (movement < 0) {
                movement = 0;
            }
            state.position.set(position);
        }
    }
}
