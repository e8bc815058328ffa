/*
 * Draws a ring gauge sized from the view's shorter side, with text sizes given in sp. The setters
 * only store values. Nothing is repainted until reDraw, which also rebuilds the accessibility
 * description from the three texts before it calls invalidate. onDraw paints the background ring,
 * then the progress arc, then the text lines below the centre.
 */
package general;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Ring gauge of the usage pages: a full ring in the background colour with an arc of
 * progressValue percent in the progress colour, and three lines of text in the middle (the value,
 * its label and a detail line).
 */
public class TwoLevelCircularProgressBar extends View {
    /**
     * The paints and the oval are made once and reused on every onDraw, so drawing allocates no
     * objects.
     */
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    private int progressColor = Color.GRAY;
    private int bgColor = Color.LTGRAY;
    private int progressValue = 0;
    private int fontSize = 24;
    private int fontSize2 = 12;
    private String text = "";
    private String text2 = "";
    private String text3 = "";

    public TwoLevelCircularProgressBar(Context context) {
        super(context);
    }

    public TwoLevelCircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgressColor(int color) {
        progressColor = color;
    }

    public void setBGColor(int color) {
        bgColor = color;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setText2(String text) {
        this.text2 = text;
    }

    public void setText3(String text) {
        this.text3 = text;
    }

    /** Percent 0-100; values outside are clamped. */
    public void setProgressValue(int value) {
        progressValue = Math.max(0, Math.min(100, value));
    }

    public void setFontSize(int sp) {
        fontSize = sp;
    }

    public void setFontSize2(int sp) {
        fontSize2 = sp;
    }

    public void reDraw() {
        // The three lines are joined with spaces so that a screen reader announces what the gauge
        // shows.
        setContentDescription(text + " " + text2 + " " + text3);
        invalidate();
    }

    private float sp(int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is a twelfth of the shorter side, and the oval is inset by half a stroke so
        // the thick line stays inside the view. For example, 240×300 gives stroke 20, size 220,
        // and an oval from (10,40) to (230,260).
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        float size = Math.min(getWidth(), getHeight()) - stroke;
        oval.set((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);

        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(bgColor);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        ringPaint.setColor(progressColor);
        // Angle 0 points to 3 o'clock, so -90 starts the arc at the top, and it sweeps clockwise.
        // A value of 25 gives 90 degrees.
        canvas.drawArc(oval, -90, 360f * progressValue / 100f, false, ringPaint);

        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.BLACK);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        textPaint.setTextSize(sp(fontSize));
        // The main text's baseline sits on the vertical centre, so it is drawn just above the
        // middle. The next two lines' baselines are 1.4 and 2.8 times the small font size below
        // it.
        canvas.drawText(text, cx, cy, textPaint);
        textPaint.setTextSize(sp(fontSize2));
        canvas.drawText(text2, cx, cy + sp(fontSize2) * 1.4f, textPaint);
        canvas.drawText(text3, cx, cy + sp(fontSize2) * 2.8f, textPaint);
    }
}
