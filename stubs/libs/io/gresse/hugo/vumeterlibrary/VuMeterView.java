/*
 * Stand-in for the VuMeterView library view (an animated "now playing" meter): a few plain bars
 * whose heights move while resumed and stay still when stopped. stop(true) lets the bars sink to
 * rest first; stop(false) puts them at rest at once.
 */
package io.gresse.hugo.vumeterlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.Random;

public class VuMeterView extends View {

    private static final int BAR_COUNT = 3;
    private static final long FRAME_MS = 60;
    /** Height of a bar at rest, as a part of the view's height. */
    private static final float REST = 0.15f;

    private final float[] levels = new float[BAR_COUNT];
    private final float[] targets = new float[BAR_COUNT];
    private final Random random = new Random();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            step();
        }
    };
    private boolean playing;
    private boolean settling;

    public VuMeterView(Context context) {
        this(context, null);
    }

    public VuMeterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VuMeterView(Context context, AttributeSet attrs, int defStyleAttr) {
        // The view's XML attributes are not read, so bar count, speed and color stay fixed, unlike
        // the library's view.
        super(context, attrs, defStyleAttr);
        TypedValue accent = new TypedValue();
        boolean resolved = context.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true)
                && accent.type >= TypedValue.TYPE_FIRST_COLOR_INT && accent.type <= TypedValue.TYPE_LAST_COLOR_INT;
        paint.setColor(resolved ? accent.data : Color.GRAY);
        for (int i = 0; i < BAR_COUNT; i++) {
            levels[i] = REST;
            targets[i] = REST;
        }
    }

    /** Starts the bars moving; without animation they jump straight to new heights. */
    public void resume(boolean withAnimation) {
        playing = true;
        settling = false;
        for (int i = 0; i < BAR_COUNT; i++) {
            targets[i] = newTarget();
            if (!withAnimation) {
                levels[i] = targets[i];
            }
        }
        invalidate();
        schedule();
    }

    /** Stops the bars; with animation they sink to rest first, otherwise they rest at once. */
    public void stop(boolean withAnimation) {
        playing = false;
        for (int i = 0; i < BAR_COUNT; i++) {
            targets[i] = REST;
            if (!withAnimation) {
                levels[i] = REST;
            }
        }
        settling = withAnimation;
        if (settling) {
            schedule();
        } else {
            removeCallbacks(frame);
        }
        invalidate();
    }

    private float newTarget() {
        return 0.2f + random.nextFloat() * 0.8f;
    }

    private void schedule() {
        removeCallbacks(frame);
        postDelayed(frame, FRAME_MS);
    }

    private void step() {
        boolean atRest = true;
        for (int i = 0; i < BAR_COUNT; i++) {
            if (playing && Math.abs(levels[i] - targets[i]) < 0.05f) {
                targets[i] = newTarget();
            }
            levels[i] += (targets[i] - levels[i]) * 0.35f;
            if (Math.abs(levels[i] - REST) > 0.01f) {
                atRest = false;
            }
        }
        if (settling && atRest) {
            settling = false;
            for (int i = 0; i < BAR_COUNT; i++) {
                levels[i] = REST;
            }
        }
        invalidate();
        if (playing || settling) {
            postDelayed(frame, FRAME_MS);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (playing || settling) {
            schedule();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(frame);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        // Bars and the gaps between them are equally wide.
        float barWidth = width / (2 * BAR_COUNT - 1);
        for (int i = 0; i < BAR_COUNT; i++) {
            float x = left + i * 2 * barWidth;
            float barHeight = Math.max(0f, Math.min(1f, levels[i])) * height;
            canvas.drawRect(x, top + height - barHeight, x + barWidth, top + height, paint);
        }
    }
}
