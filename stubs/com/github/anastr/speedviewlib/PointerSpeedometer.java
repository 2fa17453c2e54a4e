// Stand-in for the PointerSpeedometer gauge of the SpeedView library (not served here): it holds
// the speed and the unit text and draws them plainly, with a needle over a 0..max dial.
package com.github.anastr.speedviewlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class PointerSpeedometer extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float maxSpeed = 150f;
    private float speed;
    private String unit = "";

    public PointerSpeedometer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Moves the needle to the speed, kept within the dial. */
    public void speedTo(float speed) {
        // Jumps straight to the clamped value; the SpeedView library animates the needle there
        // over time instead.
        this.speed = Math.max(0f, Math.min(speed, maxSpeed));
        invalidate();
    }

    /** Stops the needle where it is. */
    public void stop() {
        invalidate();
    }

    /** The plain gauge has no needle tremble to switch. */
    public void setWithTremble(boolean withTremble) {
    }

    public float getSpeed() {
        return speed;
    }

    public void setUnit(String unit) {
        this.unit = unit;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy) * 0.9f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(r / 12f);
        paint.setColor(Color.GRAY);
        canvas.drawCircle(cx, cy, r, paint);
        double angle = Math.toRadians(135 + 270 * speed / maxSpeed);
        paint.setColor(Color.rgb(255, 179, 0));
        canvas.drawLine(cx, cy, cx + (float) Math.cos(angle) * r * 0.8f, cy + (float) Math.sin(angle) * r * 0.8f, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(r / 4f);
        canvas.drawText(String.format(java.util.Locale.US, "%.1f", speed), cx, cy + r / 2f, paint);
        paint.setTextSize(r / 8f);
        canvas.drawText(unit, cx, cy + r * 0.75f, paint);
    }
}
