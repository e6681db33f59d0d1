/*
 * Draws a 24-hour dial on a SurfaceView with midnight at the top, running clockwise, and fills it
 * with one wedge per recorded time range that passes the event type filter. Seconds of the day
 * become degrees through 0.004166715, about 360 / 86400, so 06:00 is about 90 degrees. A separate
 * ArrowView marks the selected time angle. Dragging it reports the released time to the handler,
 * while setting new entries, filters or times snaps the angle to the start of the next matching
 * range.
 */
package com.samsung.ssm.search;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.PixelFormat;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader.TileMode;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.samsung.ssm.util.Tools;
import com.samsung.techwin.sdk.data.TimeType;
import com.samsung.techwin.sdk.data.RecordType;
import com.samsung.techwin.sdk.data.TimeLineEntry;

import java.util.EnumSet;
import java.util.GregorianCalendar;

public class SearchTimeLineView extends SurfaceView implements
		SurfaceHolder.Callback {
	private SurfaceHolder surfaceHolder;
	private RectF outerBounds;
	private RectF innerBounds;
	private Paint outerPaint;
	private Paint innerPaint;
	private Paint activePaint;
	private Paint textPaint;
	private Paint dstPaint;
	private Handler handler;
	private ArrowView arrowView;
	private TimeLineEntry[] timeLines;
	private float labelOffset;
	private float labelPadding;
	private static int dialThickness;

	/**
	 * Set only when a press lands on the visible arrow; any action other than down or move ends
	 * it.
	 */
	private boolean dragging = false;

	/**
	 * Angles in degrees of the arc last examined by drawEventArcs or seekToTime; seekToTime reads
	 * them again after its loop.
	 */
	private float arcStart = 0f;
	private float arcSweep = 0f;
	/**
	 * Selected time as an angle in degrees from midnight.
	 */
	private float timeAngle = 0f;

	/**
	 * Record types to show; containing All shows every entry.
	 */
	private EnumSet eventTypes = EnumSet.allOf(RecordType.class);
	/**
	 * Set by drawEventArcs when at least one entry passes the filter.
	 */
	private boolean hasData = false;
	private Context context;

	public SearchTimeLineView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.surfaceHolder = getHolder();
		this.surfaceHolder.addCallback(this);
		this.surfaceHolder.setFormat(PixelFormat.RGBA_8888);
		this.context = context;
	}

	/**
	 * Returns the clockwise angle from the top of the dial, 0 to 360, with y pointing down: a
	 * point straight above gives 0, one to the right 90, one below 180 and one to the left 270.
	 */
	private double angleBetween(float centerX, float centerY, float mouseX,
			float mouseY) {
		mouseX -= centerX;
		mouseY -= centerY;
		return 180.0 - Math.atan2(mouseX, mouseY) * 180.0 / Math.PI;
	}

	/**
	 * Ignores the date, and a null time gives 0; 13:05:10 gives 47110.
	 */
	private int secondsOfDay(GregorianCalendar time) {
		int result = 0;

		if (time != null) {
			result = time.get(GregorianCalendar.HOUR_OF_DAY) * 60 * 60
					+ time.get(GregorianCalendar.MINUTE) * 60
					+ time.get(GregorianCalendar.SECOND);
		}

		return result;
	}

	/**
	 * The dial diameter is the smaller view side in dp, capped at 600dp.
	 */
	private void layoutDial() {
		int width = getWidth(), height = getHeight();

		int maxLen = Math.min(Math.min(Tools.pxToDpRound(context, width),
				Tools.pxToDpRound(context, height)), 600);
		int diameter = Tools.dpToPx(context, maxLen);

		final boolean isTablet = Tools.isTablet(context);
		if (isTablet) {
			dialThickness = Tools.dpToPx(context, 40);
			labelOffset = Tools.dpToPx(context, 30);
			labelPadding = Tools.dpToPx(context, 14);
		} else {
			dialThickness = Tools.dpToPx(context, 20);
			labelOffset = Tools.dpToPx(context, 15);
			labelPadding = Tools.dpToPx(context, 7);
		}

		this.outerBounds = new RectF();
		// The outer circle is inset by labelOffset plus twice labelPadding on each side to leave
		// room for hour labels, so on a phone a 400dp dial shrinks by 2 x 29dp to 342dp.
		this.outerBounds.left = (width / 2 - diameter / 2 + (labelOffset + labelPadding * 2));
		this.outerBounds.top = (height / 2 - diameter / 2 + (labelOffset + labelPadding * 2));
		this.outerBounds.right = (width / 2 + diameter / 2 - (labelOffset + labelPadding * 2));
		this.outerBounds.bottom = (height / 2 + diameter / 2 - (labelOffset + labelPadding * 2));

		int[] colors = { Color.argb(76, 150, 150, 150),
				Color.argb(76, 220, 220, 220) };
		RadialGradient grad = new RadialGradient(outerBounds.centerX(),
				outerBounds.centerY(), outerBounds.width() / 2, colors, null,
				TileMode.CLAMP);
		this.outerPaint = new Paint();
		this.outerPaint.setAntiAlias(true);
		this.outerPaint.setStyle(Style.FILL);
		this.outerPaint.setDither(true);
		this.outerPaint.setShader(grad);

		this.innerBounds = new RectF(outerBounds);
		// The inner disc, where wedges are drawn, is smaller by twice the dial thickness on each
		// side, so the ring is 2 x dialThickness wide.
		this.innerBounds.left += dialThickness * 2;
		this.innerBounds.top += dialThickness * 2;
		this.innerBounds.right -= dialThickness * 2;
		this.innerBounds.bottom -= dialThickness * 2;

		int[] inner_colors = { Color.rgb(249, 249, 249),
				Color.rgb(230, 232, 232) };
		RadialGradient inner_grad = new RadialGradient(innerBounds.centerX(),
				innerBounds.centerY(), innerBounds.width() / 2, inner_colors,
				null, TileMode.CLAMP);
		this.innerPaint = new Paint();
		this.innerPaint.setAntiAlias(true);
		this.innerPaint.setDither(true);
		this.innerPaint.setStyle(Style.FILL);
		this.innerPaint.setShader(inner_grad);

		this.activePaint = new Paint();
		this.activePaint.setColor(Color.rgb(0, 134, 249));
		this.activePaint.setAntiAlias(true);
		this.activePaint.setStyle(Style.FILL);

		this.dstPaint = new Paint();
		this.dstPaint.setAntiAlias(true);
		this.dstPaint.setStyle(Style.FILL);
		this.dstPaint.setColor(Color.rgb(0, 88, 162));

		this.textPaint = new Paint();
		this.textPaint.setAntiAlias(true);
		this.textPaint.setColor(Color.WHITE);
		this.textPaint.setTextAlign(Align.CENTER);

		if (isTablet) {
			this.textPaint.setTextSize(Tools.dpToPx(getContext(), 32));
		} else {
			this.textPaint.setTextSize(Tools.dpToPx(getContext(), 16));
		}

		// The arrow gets its center and sizes only here, so it must be set before the surface is
		// created.
		if (this.arrowView != null) {
			this.arrowView.setCenter(outerBounds.centerX(),
					outerBounds.centerY());
			this.arrowView.setLineLength(this.innerBounds.width() / 2);
			this.arrowView.setRadius(dialThickness);
		}
	}

	private void postMessage(int what, int arg1, int arg2, Object ob) {
		if (this.handler != null) {
			Message msg = Message.obtain();
			msg.what = what;
			msg.arg1 = arg1;
			msg.arg2 = arg2;
			msg.obj = ob;
			this.handler.sendMessage(msg);
		}
	}

	private void drawLabels(Canvas canvas) {
		canvas.drawColor(Color.rgb(124, 124, 124));

		float cx = this.outerBounds.centerX();
		float cy = this.outerBounds.centerY();
		float radius = this.outerBounds.width() / 2;

		canvas.drawCircle(cx, cy, radius, this.outerPaint);
		canvas.drawCircle(cx, cy, (radius - dialThickness * 2), this.innerPaint);
		// x and y distance from the center to the 45-degree points of the outer circle, used for
		// the 3, 9, 15 and 21 labels.
		int diff = (int) (radius * (1.0 / Math.sqrt(2.0)));

		// hour labels around the 24 hour dial
		this.textPaint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText("0", cx, cy - radius - labelPadding, this.textPaint);
		this.textPaint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText("3", cx + diff + labelPadding, cy - diff - labelPadding,
				this.textPaint);
		this.textPaint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText("6", cx + radius + labelPadding, labelOffset / 2 + cy,
				this.textPaint);
		this.textPaint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText("9", cx + diff + labelPadding, cy + diff + labelPadding
				+ labelOffset / 2, this.textPaint);
		this.textPaint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText("12", cx, cy + radius + labelPadding + labelOffset,
				this.textPaint);
		this.textPaint.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText("15", cx - diff - labelPadding, cy + diff + labelPadding
				+ labelOffset / 2, this.textPaint);
		this.textPaint.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText("18", cx - radius - labelPadding, labelOffset / 2 + cy,
				this.textPaint);
		this.textPaint.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText("21", cx - diff - labelPadding, cy - diff - labelPadding,
				this.textPaint);
	}

	private void drawDial() {
		Canvas surfaceCanvas = null;
		try {
			// Draw onto the Canvas from the SurfaceHolder.
			// Disallow other threads to draw simultaneously.
			surfaceCanvas = surfaceHolder.lockCanvas();
			// lockCanvas gives null when the surface is not ready; then nothing is drawn and
			// hasData keeps its old value.
			if (surfaceCanvas != null) {
				drawLabels(surfaceCanvas);
				long drawTime = System.currentTimeMillis();
				drawEventArcs(surfaceCanvas);
				drawTime = System.currentTimeMillis() - drawTime;

				Log.i("SearchTimeLineView", "[onMyDraw] TimeLine Draw Time : "
						+ drawTime);
			} else {
				Log.e("SearchTimeLineView",
						"[onMyDraw] Lock canvas is null returned.");
			}
		} catch (Exception e) {
			Log.e("SearchTimeLineView", "[onMyDraw] onReceiveVideo Exception : "
					+ e);
			e.printStackTrace();
		} finally { // these commands will run even if an exception occurs
			if (surfaceCanvas != null) {
				surfaceHolder.unlockCanvasAndPost(surfaceCanvas);
			}
		}
	}

	private void drawEventArcs(Canvas canvas) {
		// Cleared on each pass and set again by any matching entry, so it follows the current
		// filter.
		this.hasData = false;

		if (this.timeLines != null) {
			for (int entry = 0; entry < this.timeLines.length; entry++) {
				if (this.eventTypes.contains(RecordType.All)
						|| this.eventTypes.contains(this.timeLines[entry]
								.getRecordType())) {
					this.hasData = true;
					this.arcStart = secondsOfDay(this.timeLines[entry].getStartTime());
					this.arcSweep = (float) (secondsOfDay(this.timeLines[entry]
							.getEndTime()) - secondsOfDay(this.timeLines[entry].getStartTime()));
					// Example: a range from 06:00 to 06:30 starts at 21600 s, about 90 degrees,
					// and spans 1800 s, about 7.5 degrees.
					this.arcStart *= 0.004166715F; // seconds to degrees
					// Ranges shorter than 60 s are widened to 60 s so they stay visible. An end
					// earlier in the day than the start gives a negative span and also draws 60 s.
					float sweep = Math.max(this.arcSweep, 60f) * 0.004166715F;

					boolean dst1 = this.timeLines[entry].getTimeType() == TimeType.DST1;
					boolean dst2 = this.timeLines[entry].getTimeType() == TimeType.DST2;

					// Entries marked DST1 or DST2 use the darker dstPaint; all others use the
					// active blue.
					if ((dst1 == false) && (dst2 == false)) {
						// Canvas angles start at three o'clock, so subtracting 90 puts midnight at
						// the top; the wedges fill the inner disc.
						canvas.drawArc(this.innerBounds, this.arcStart - 90f,
								sweep, true, this.activePaint);
					} else {
						canvas.drawArc(this.innerBounds, this.arcStart - 90f,
								sweep, true, this.dstPaint);
					}
				}
			}
		}
	}

	/**
	 * Walks matching entries in array order. If the time falls inside a range, the time stays and
	 * true is returned. If it lies before a range's start, it snaps to that start, posts message 0
	 * with its seconds and false, and returns false. Example: with ranges 01:00-02:00 and
	 * 05:00-06:00 and the time at 03:00 (45 degrees), it snaps to 05:00 and posts 18000.
	 */
	private boolean seekToTime() {
		boolean ret = false;
		if (this.timeLines != null) {
			// Index of the first matching entry, the wrap-around target.
			int entry = -1;
			for (int i = 0; i < this.timeLines.length; i++) {
				if ((this.eventTypes.contains(RecordType.All))
						|| (this.eventTypes.contains(this.timeLines[i]
								.getRecordType()))) {
					if (entry == -1) {
						entry = i;
					}
					this.arcStart = secondsOfDay(this.timeLines[i].getStartTime());
					this.arcSweep = (secondsOfDay(this.timeLines[i].getEndTime()) - secondsOfDay(this.timeLines[i]
							.getStartTime()));
					this.arcStart *= 0.004166715F;
					// Unlike drawing, no 60-second minimum applies here.
					this.arcSweep *= 0.004166715F;
					if ((this.timeAngle >= this.arcStart)
							&& (this.timeAngle <= this.arcStart + this.arcSweep))
						return true;
					if (this.timeAngle < this.arcStart) {
						setTimeOnly(this.timeLines[i].getStartTime());
						postMessage(0,
								secondsOfDay(this.timeLines[i].getStartTime()), 0,
								Boolean.valueOf(false));
						return ret;
					}
				}
			}

			// Past the last matching arc the time wraps to the first matching entry. If no entry
			// matched, the arc fields still hold earlier values and there is nothing to snap to.
			if (this.timeAngle > this.arcStart + this.arcSweep) {
				if (entry == -1)
					return true;
				setTimeOnly(this.timeLines[entry].getStartTime());
				postMessage(0, secondsOfDay(this.timeLines[entry].getStartTime()),
						0, Boolean.valueOf(false));
				return ret;
			}
		}
		return true;
	}

	private void setTimeOnly(float angle) {
		this.timeAngle = angle;
	}

	private void setTimeOnly(GregorianCalendar when) {
		this.timeAngle = (secondsOfDay(when) * 0.004166715F);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		layoutDial();
		drawDial();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	/**
	 * drawDial recomputes hasData for the new filter, so it must run before hasData is read. The
	 * time restarts at midnight, and seekToTime then moves it to the first matching range.
	 */
	public boolean applyEventTypes(EnumSet types) {
		setEventTypeOnly(types);
		setTimeOnly(0);
		drawDial();
		seekToTime();
		if (this.arrowView != null) {
			this.arrowView.setVisible(this.hasData);
			this.arrowView.setDegree(this.timeAngle);
			this.arrowView.invalidate();
		}
		return this.hasData;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = true;
		// Without entries or an arrow, touches go to the default handling.
		if (this.timeLines == null) {
			handled = super.onTouchEvent(event);
		} else if (this.arrowView == null) {
			handled = super.onTouchEvent(event);
		} else {
			float x = event.getX();
			float y = event.getY();

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if ((this.arrowView.isVisible()) && (this.arrowView.hitTest(x, y))) {
					this.dragging = true;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (this.dragging) {
					setTimeOnly((float) angleBetween(
							this.outerBounds.centerX(),
							this.outerBounds.centerY(), x, y));
					this.arrowView.setDegree(this.timeAngle);
					this.arrowView.invalidate();
				}
				break;
			// Any action other than down or move, such as up or cancel, ends the drag and reports
			// the time cut to the whole minute: 100 degrees gives 23999 s, 06:39:59, posted as
			// 23940 with true.
			default:
				if (this.dragging) {
					this.dragging = false;
					int tempSec = (int) (this.timeAngle / 0.004166715F);
					int clockTime = tempSec;
					int hours = clockTime / 60 / 60;
					int minutes = (clockTime - hours * 60 * 60) / 60;
					int seconds = clockTime - hours * 60 * 60 - minutes * 60;
					clockTime = tempSec - seconds;
					postMessage(0, clockTime, 0, Boolean.valueOf(true));
				}
				break;
			}
		}
		return handled;
	}

	public void setArrowView(ArrowView arrowImage) {
		this.arrowView = arrowImage;
	}

	public void setEventTypeOnly(EnumSet types) {
		// An empty set gets All added, so an empty filter shows every entry; the caller's set
		// itself is changed and kept.
		if (types.size() == 0) {
			types.add(RecordType.All);
		}
		this.eventTypes = types;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Moves the arrow and snaps the time to a matching range, but does not redraw the dial.
	 */
	public void setTimeAndDraw(GregorianCalendar when) {
		setTimeOnly(when);
		seekToTime();
		if (this.arrowView != null) {
			this.arrowView.setDegree(this.timeAngle);
			this.arrowView.invalidate();
		}
	}

	/**
	 * Replaces the entries, redraws the wedges and starts the time at the first matching range.
	 * The arrow shows whenever entries are set, even if none match the filter.
	 */
	public void setTimeLineInfo(TimeLineEntry[] timelines) {
		this.timeLines = timelines;
		setTimeOnly(0);
		drawDial();
		seekToTime();
		if (this.arrowView != null) {
			this.arrowView.setVisible(this.timeLines != null);
			this.arrowView.setDegree(this.timeAngle);
			this.arrowView.invalidate();
		}
	}
}
