/*
 * Stand-in for the PlainPie library's PieView: a plain pie (a grey disc with a coloured slice
 * from twelve o'clock) showing a percentage, with the percentage written in the middle.
 */
package az.plainpie;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class PieView extends View {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float percentage;
    /** The slice's drawn angle in degrees; PieAngleAnimation grows it up to the percentage's. */
    private float pieAngle;

    public PieView(Context context) {
        this(context, null);
    }

    public PieView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        backgroundPaint.setColor(Color.LTGRAY);
        TypedValue accent = new TypedValue();
        boolean resolved = context.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true)
                && accent.type >= TypedValue.TYPE_FIRST_COLOR_INT && accent.type <= TypedValue.TYPE_LAST_COLOR_INT;
        slicePaint.setColor(resolved ? accent.data : Color.rgb(0x3F, 0x51, 0xB5));
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Shows percentage (0 to 100; other values are clamped, NaN shows 0). */
    public void setPercentage(float percentage) {
        if (Float.isNaN(percentage)) {
            percentage = 0;
        }
        this.percentage = Math.max(0f, Math.min(100f, percentage));
        pieAngle = this.percentage * 3.6f;
        invalidate();
    }

    public float getPercentage() {
        return percentage;
    }

    /** Sets the slice's drawn angle in degrees, up to the percentage's angle. */
    public void setPieAngle(float angle) {
        pieAngle = Math.max(0f, Math.min(percentage * 3.6f, angle));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(width, height);
        if (size <= 0) {
            return;
        }
        float cx = getPaddingLeft() + width / 2;
        float cy = getPaddingTop() + height / 2;
        bounds.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
        canvas.drawOval(bounds, backgroundPaint);
        canvas.drawArc(bounds, -90f, pieAngle, true, slicePaint);
        textPaint.setTextSize(size / 5);
        canvas.drawText(Math.round(percentage) + "%", cx, cy - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}
