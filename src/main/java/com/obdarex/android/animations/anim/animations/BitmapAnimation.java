package com.obdarex.android.animations.anim.animations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.Rect;

import com.obdarex.android.animations.anim.AnimationContext;
import com.obdarex.android.animations.anim.animators.Animator;
import com.obdarex.android.animations.content.Resources;

/**
 * An animation of bitmaps that are modified by animators.
 */
public class BitmapAnimation extends Animation {
    /**
     * An enumeration of known horizontal gravities.
     */
    public static final int GRAVITY_LEFT = 0;
    /**
     * An enumeration of known horizontal gravities.
     */
    public static final int GRAVITY_RIGHT = 1;
    /**
     * An enumeration of known horizontal gravities.
     */
    public static final int GRAVITY_CENTER_HORIZONTAL = 2;
    /**
     * A bitmask for the horizontal gravity.
     */
    private static final int GRAVITY_HORIZONTAL_MASK = 3;

    /**
     * An enumeration of known vertical gravities.
     */
    public static final int GRAVITY_TOP = 0;
    /**
     * An enumeration of known vertical gravities.
     */
    public static final int GRAVITY_BOTTOM = 4;
    /**
     * An enumeration of known vertical gravities.
     */
    public static final int GRAVITY_CENTER_VERTICAL = 8;
    /**
     * A bitmask for the vertical gravity.
     */
    private static final int GRAVITY_VERTICAL_MASK = 12;

    /**
     * Centers the bitmap on both axes.
     */
    public static final int GRAVITY_CENTER = GRAVITY_CENTER_HORIZONTAL | GRAVITY_CENTER_VERTICAL;

    /**
     * The android context.
     */
    private final Context context;

    /**
     * Bitmaps have to be set before drawing, since onDraw reads them without a null check.
     */
    public static BitmapAnimation create(Context context) {
        return new BitmapAnimation(context);
    }

    /**
     * Returns a builder to build a new animation of images.
     *
     * @param context the android context
     *
     * @return the builder
     */
    public static Builder builder(Context context) {
        return new Builder(context);
    }

    /**
     * Each with method forwards to a setter and returns the builder; get hands out the same
     * instance the builder keeps changing.
     */
    public static class Builder {
        private final BitmapAnimation animation;

        private Builder(Context context) {
            this.animation = new BitmapAnimation(context);
        }

        public Builder withOnStartListener(OnStartListener onStartListener) {
            animation.setOnStartListener(onStartListener);
            return this;
        }

        public Builder withOnFinishListener(OnFinishListener onFinishListener) {
            animation.setOnFinishListener(onFinishListener);
            return this;
        }

        public Builder withBitmap(Bitmap bitmap) {
            animation.setBitmap(bitmap);
            return this;
        }

        public Builder withBitmaps(long duration, Bitmap[] bitmaps) {
            animation.setBitmaps(duration, bitmaps);
            return this;
        }

        public Builder withBitmapResource(int resourceId) {
            animation.setBitmapResource(resourceId);
            return this;
        }

        public Builder withBitmapResources(long duration, int resourceId) {
            animation.setBitmapResources(duration, resourceId);
            return this;
        }

        public Builder withBounds(float left, float top, float right, float bottom) {
            animation.setBounds(left, top, right, bottom);
            return this;
        }

        public Builder withPosition(float x, float y) {
            animation.setPosition(x, y);
            return this;
        }

        public Builder withPosition(PointF point) {
            animation.setPosition(point);
            return this;
        }

        public Builder withSize(float w, float h) {
            animation.setSize(w, h);
            return this;
        }

        public Builder withGravity(int gravity) {
            animation.setGravity(gravity);
            return this;
        }

        public Builder withAnimator(Animator animator) {
            animation.setAnimator(animator);
            return this;
        }

        public BitmapAnimation get() {
            return animation;
        }
    }

    /**
     * The animation state of an animation.
     */
    public static class State {
        /**
         * The position of the bitmap. Interpretation depends on what side horizontal and vertical
         * gravity attach the bitmap to.
         */
        public final PointF position = new PointF();

        /**
         * The size of the bitmap. Scales the bitmap.
         */
        public final PointF size = new PointF();
    }

    /**
     * The animation state object.
     */
    private final State state = new State();

    /**
     * The currently loaded bitmaps.
     */
    private Bitmap[] bitmaps;

    /**
     * The duration of a single bitmap.
     */
    private long bitmapDuration;

    /**
     * The aspect ratio of a bitmap.
     */
    private float bitmapAspect;

    /**
     * The initial position of the bitmap.
     */
    private PointF position;

    /**
     * The desired size.
     */
    private PointF size;

    /**
     * The desired gravity for the horizontal axis.
     */
    private int horizontalGravity;

    /**
     * The desired gravity for the vertical axis.
     */
    private int verticalGravity;

    /**
     * The animator.
     */
    private Animator animator;

    /**
     * The destination rectangle object that is reused on every draw operation.
     */
    private final Rect destinationRect = new Rect();

    /**
     * Creates a new animation for bitmaps.
     */
    private BitmapAnimation(Context context) {
        this.context = context;
    }

    /**
     * Sets a bitmap.
     *
     * @param bitmap the bitmap
     */
    public void setBitmap(Bitmap bitmap) {
        // Long.MAX_VALUE per bitmap keeps the frame index at 0 for any elapsed time.
        setBitmaps(Long.MAX_VALUE, new Bitmap[] { bitmap });
    }

    /**
     * Sets the bitmaps.
     *
     * @param duration the duration for a single bitmap to be shown
     * @param bitmaps the bitmaps
     */
    public void setBitmaps(long duration, Bitmap[] bitmaps) {
        // set the time for the phase
        this.bitmaps = bitmaps;
        this.bitmapDuration = duration;
        // The aspect ratio comes from the first bitmap only and serves every frame; e.g. 200 x 100
        // pixels gives 2.0. An empty array throws here.
        this.bitmapAspect = (float) bitmaps[0].getWidth() / bitmaps[0].getHeight();
    }

    /**
     * Sets a bitmap.
     *
     * @param resourceId the resource id of the bitmap
     */
    public void setBitmapResource(int resourceId) {
        // decode bitmap
        setBitmap(BitmapFactory.decodeResource(context.getResources(), resourceId));
    }

    /**
     * Sets the bitmaps.
     *
     * @param duration the duration for a single bitmap to be shown
     * @param resourceId the resource id of the bitmap array
     */
    public void setBitmapResources(long duration, int resourceId) {
        // decode bitmaps
        setBitmaps(duration, Resources.getBitmapArray(context, resourceId));
    }

    /**
     * Sets the initial position and the size of the bitmap.
     *
     * @param left the left edge
     * @param top the top edge
     * @param right the right edge
     * @param bottom the bottom edge
     */
    public void setBounds(float left, float top, float right, float bottom) {
        setPosition(left, top);
        // Width and height are right - left and bottom - top; a result of exactly -1 is read as
        // keep the aspect ratio.
        setSize(right - left, bottom - top);
    }

    /**
     * Sets the initial position of the bitmap.
     *
     * @param x the x component of the initial position
     * @param y the y component of the initial position
     */
    public void setPosition(float x, float y) {
        position = new PointF(x, y);
    }

    /**
     * Sets the initial position of the bitmap.
     *
     * @param position the initial position
     */
    public void setPosition(PointF position) {
        setPosition(position.x, position.y);
    }

    /**
     * Sets the desired size.
     *
     * @param w the width (-1 for keeping the aspect ratio)
     * @param h the height (-1 for keeping the aspect ratio)
     */
    public void setSize(float w, float h) {
        this.size = new PointF(w, h);
    }

    /**
     * Sets the gravity.
     *
     * @param gravity the gravity
     */
    public void setGravity(int gravity) {
        // set gravities
        this.horizontalGravity = gravity & GRAVITY_HORIZONTAL_MASK;
        // Bits 0-1 hold the horizontal and bits 2-3 the vertical gravity; e.g. GRAVITY_RIGHT |
        // GRAVITY_BOTTOM = 5 splits into 1 and 4. The leftover values 3 and 12 match no case and
        // are placed like LEFT and TOP.
        this.verticalGravity = gravity & GRAVITY_VERTICAL_MASK;
    }

    /**
     * Sets the animator for modifying the default state of the bitmap.
     *
     * @param animator the animator
     */
    public void setAnimator(Animator animator) {
        this.animator = animator;
    }

    @Override
    public long getDuration() {
        // Without an animator the duration is 0.
        return animator != null ? animator.getDuration() : 0L;
    }

    @Override
    public void onDraw(AnimationContext context, long elapsed) {
        // determine the current bitmap that is shown
        int currentBitmapIndex = (int) (elapsed / bitmapDuration) % bitmaps.length;
        // The cast applies to the quotient before the modulo; e.g. 100 ms per bitmap, 3 bitmaps
        // and elapsed 450 give 4 % 3 = 1.
        Bitmap bitmap = bitmaps[currentBitmapIndex];

        // initialize state
        if (position != null) {
            // The state is rebuilt from the configured values every frame, so animator transforms
            // never pile up across frames.
            state.position.x = position.x;
            state.position.y = position.y;
        } else {
            state.position.x = 0;
            state.position.y = 0;
        }

        // calculate size
        if (size != null) {
            // A -1 on one axis is derived from the other through the aspect ratio; e.g. size (-1,
            // 50) with aspect 2 gives width 100.
            state.size.x = size.x != -1 ? size.x : size.y * bitmapAspect;
            state.size.y = size.y != -1 ? size.y : size.x / bitmapAspect;
        } else {
            // Without a size, the bitmap's pixel width and height are passed through
            // untranslateX/Y.
            state.size.x = context.untranslateX(bitmap.getWidth());
            state.size.y = context.untranslateY(bitmap.getHeight());
        }

        // The animator runs before gravity is applied, so anchoring uses the transformed size.
        if (animator != null) {
            // transform this state
            animator.transform(state, elapsed);
        }

        // set the destination position
        float x;
        // The position is an anchor: RIGHT subtracts the full width, CENTER half; e.g. x 100,
        // width 40 gives 100, 60 or 80.
        switch (horizontalGravity) {
            case GRAVITY_LEFT:
                x = state.position.x;
                break;

            case GRAVITY_RIGHT:
                x = state.position.x - state.size.x;
                break;

            case GRAVITY_CENTER_HORIZONTAL:
                x = state.position.x - state.size.x / 2;
                break;

            default:
                x = state.position.x;
                break;
        }
        destinationRect.left = context.translateX(x);

        // set the destination position
        float y;
        switch (verticalGravity) {
            case GRAVITY_TOP:
                y = state.position.y;
                break;

            case GRAVITY_BOTTOM:
                y = state.position.y - state.size.y;
                break;

            case GRAVITY_CENTER_VERTICAL:
                y = state.position.y - state.size.y / 2;
                break;

            default:
                y = state.position.y;
                break;
        }
        destinationRect.top = context.translateY(y);

        // set right and bottom coordinates
        destinationRect.right = destinationRect.left + context.translateX(state.size.x);
        // Right and bottom add the translated size to the already translated left and top.
        destinationRect.bottom = destinationRect.top + context.translateY(state.size.y);

        // A null source rectangle draws the whole bitmap stretched into the destination, so the
        // size scales it.
        context.getCanvas().drawBitmap(bitmap, null, destinationRect, null);
    }
}
