/*
 * Shows an animation in a view area letterboxed to a fixed aspect ratio, width over height. The
 * ratio and the frame rate come from XML attributes. Each constructor reads them and creates an
 * AnimationChoreographer, which receives the playback calls and draws the content.
 */
package de.welrevio.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.obdarex.android.chemiebaukasten.R;

import de.welrevio.android.animation.AnimationChoreographer;
import de.welrevio.android.animation.animatable.Animatable;

public class AnimationView extends View {

    private AnimationChoreographer coreographer;

    private int width;
    private int height;
    private float translateX;
    private float translateY;

    private float aspect;
    private int framesPerSecond;

    public AnimationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(attrs);
    }

    public AnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(attrs);
    }

    public AnimationView(Context context) {
        super(context);
        initialize(null);
    }

    public void setAnimatable(Animatable animatable) {
        coreographer.setAnimatable(animatable);
    }

    public boolean isPlaying() {
        return coreographer.isPlaying();
    }

    public boolean isPaused() {
        return coreographer.isPaused();
    }

    public boolean isFinished() {
        return coreographer.isFinished();
    }

    public void start() {
        coreographer.start();
    }

    public void pause() {
        coreographer.pause();
    }

    public void reset() {
        coreographer.reset();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Fits the largest box of the chosen aspect inside the view. At aspect 1.5, an 800x400
        // view gives 600x400 with a 100 px margin left and right. A 300x400 view gives 300x200
        // with a 100 px margin top and bottom.
        width = (int) (h * aspect);
        if (width > w) {
            width = w;
            height = (int) (w / aspect);
        } else {
            height = h;
        }
        translateX = (w - width) / 2.0f;
        translateY = (h - height) / 2.0f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Moves the origin to the centred box, so the choreographer draws within 0..width and
        // 0..height.
        canvas.translate(translateX, translateY);
        coreographer.draw(canvas, width, height, aspect);
    }

    private void initialize(AttributeSet attrs) {
        // attrs is null for views built in code, in which case the defaults apply: aspect 1.0 and
        // 25 frames per second.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.daa_animationView);
        try {
            aspect = typedArray.getFloat(R.styleable.daa_animationView_aspect, 1.0f);
            framesPerSecond = typedArray.getInt(R.styleable.daa_animationView_framesPerSecond, 25);
        } finally {
            typedArray.recycle();
        }
        // Created only after the attributes are read, because it needs framesPerSecond. Every
        // constructor runs this, so coreographer is set before any other method is called.
        coreographer = new AnimationChoreographer(this, framesPerSecond);
    }
}
