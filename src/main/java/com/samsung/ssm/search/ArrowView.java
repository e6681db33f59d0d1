/*
 * Draws a pin-shaped marker, a straight line from a center point with a circle at its far end,
 * rotated by a set angle, and tells whether a touch lands on that circle. Callers set the center,
 * angle, line length and radius through the setters; onDraw and hitTest both read those same
 * fields, so they agree on where the circle is. An angle of 0 points straight up and larger angles
 * turn clockwise.
 */
package com.samsung.ssm.search;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ArrowView extends View {
	/**
	 * Static, so every instance shares the same fill and outline colours.
	 */
	private static int fillColor = Color.rgb(255, 218, 0);
	private static int strokeColor = Color.rgb(255, 197, 0);

	private float centerX;
	private float centerY;
	private float lineLength;
	private int radius;
	private float degree;

	private Paint fillPaint;
	private Paint strokePaint;

	private boolean visible = true; // 화살표 표시 여부(기본값은 true)

	public ArrowView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initPaints();
	}

	private void initPaints() {
		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setColor(fillColor);

		strokePaint = new Paint();
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(1.0f);
		strokePaint.setAntiAlias(true);
		strokePaint.setColor(strokeColor);
	}

	public void setCenter(float x, float y) {
		centerX = x;
		centerY = y;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/**
	 * @return 화살표 표시 여부
	 */
	public boolean isVisible() {
		return visible;
	}

	/**
	 * 터치 영역 계산
	 * 
	 * @param x
	 * @param y
	 * @return 화살표 항목 클릭 여부 판별
	 */
	public boolean hitTest(float x, float y) {
		// Subtracting 90 turns "0 = up" into the screen-trig angle, whose y axis grows downward.
		// Example: degree 0 gives cos 0 and sin -1, so the target is (centerX, centerY - (radius +
		// lineLength)), the same circle center onDraw uses. Degree 90 puts it to the right,
		// matching the clockwise canvas rotation.
		float targetX = (float) ((radius + lineLength) * Math.cos(((degree - 90f) * Math.PI) / 180f) + centerX);
		float targetY = (float) ((radius + lineLength) * Math.sin(((degree - 90f) * Math.PI) / 180f) + centerY);

		// The hit area is the square around the circle, 2 * radius on a side, so touches just
		// outside the circle's corners also count.
		RectF area = new RectF();
		area.left = targetX - radius;
		area.top = targetY - radius;
		area.right = targetX + radius;
		area.bottom = targetY + radius;

		return area.contains(x, y);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Only drawing depends on visible; hitTest still computes the circle's area when the arrow
		// is hidden.
		if (visible) {
			// Rotating the canvas about the center lets the arrow always be drawn pointing up; the
			// rotation turns it to the set angle.
			canvas.rotate(degree, centerX, centerY);
			/*
			 * Draw arrow
			 */
			// draw body
			canvas.drawLine(centerX, centerY, centerX, centerY - lineLength, fillPaint);
			canvas.drawLine(centerX, centerY, centerX, centerY - lineLength, strokePaint);

			// draw top
			canvas.drawCircle(centerX, centerY - lineLength - radius, radius, fillPaint);
			canvas.drawCircle(centerX, centerY - lineLength - radius, radius, strokePaint);

		}
	}

	public void setDegree(float degree) {
		this.degree = degree;
	}

	public void setLineLength(float lineLength) {
		this.lineLength = lineLength;
	}

	public void setRadius(int radius) {
		this.radius = radius;
	}
}
