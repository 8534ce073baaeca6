/*
 * Draws a ring, a progress arc and a draggable pointer, and maps touches to a position of 0 to
 * 3599 steps clockwise from the top. onTouchEvent turns the touch angle into that position and
 * compares it with the previous progress to count whole turns in roundInt. It then stores the
 * position through setProgress, which redraws via onDraw, and tells the listener: progress on down
 * and move, the final value on up. Calling setProgress from code neither changes roundInt nor
 * notifies the listener.
 */
package com.dravavo.customlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.selnelix.dayq.R;

/**
 * A round seek bar: a ring, the arc of the progress from the top clockwise, and a pointer to drag.
 * One turn is 3600 steps (the seconds of an hour); the whole clockwise turns made while dragging
 * are counted apart, never below 0.
 */
public class CircularSeekBar extends View {

	private static final int ONE_TURN = 3600;

	private final Paint circlePaint, progressPaint, pointerPaint;
	private final float pointerRadius;
	private final RectF arcRect = new RectF();
	/**
	 * progress is the position within the current turn; roundInt counts completed clockwise turns.
	 */
	private int progress, roundInt;
	private OnCircularSeekBarChangeListener listener;

	public interface OnCircularSeekBarChangeListener {
		void onProgressChanged(CircularSeekBar circularSeekBar, int progress,
				boolean fromUser, int roundInt);

		void onStopTrackingTouch(CircularSeekBar seekBar, int progress,
				int roundInt);
	}

	public CircularSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.CircularSeekBar);
		float strokeWidth = a.getDimension(
				R.styleable.CircularSeekBar_circle_stroke_width, 10 * density);
		pointerRadius = a.getDimension(
				R.styleable.CircularSeekBar_pointer_radius, 10 * density);
		circlePaint = paint(a.getColor(R.styleable.CircularSeekBar_circle_color,
				Color.LTGRAY), strokeWidth, Paint.Style.STROKE);
		progressPaint = paint(a.getColor(
				R.styleable.CircularSeekBar_circle_progress_color, Color.RED),
				strokeWidth, Paint.Style.STROKE);
		pointerPaint = paint(a.getColor(R.styleable.CircularSeekBar_pointer_color,
				Color.DKGRAY), 0, Paint.Style.FILL);
		a.recycle();
	}

	private static Paint paint(int color, float strokeWidth, Paint.Style style) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		paint.setStrokeWidth(strokeWidth);
		paint.setStyle(style);
		return paint;
	}

	public void setOnSeekBarChangeListener(OnCircularSeekBarChangeListener listener) {
		this.listener = listener;
	}

	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		// Room is left for half the stroke or the whole pointer, whichever is larger. A 200x300 px
		// view with stroke 10 and pointer 10 gets radius 100 - 10 = 90.
		float radius = Math.min(cx, cy) - Math.max(circlePaint.getStrokeWidth() / 2, pointerRadius);
		arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
		canvas.drawCircle(cx, cy, radius, circlePaint);
		float sweep = 360f * progress / ONE_TURN;
		canvas.drawArc(arcRect, -90, sweep, false, progressPaint);
		double angle = Math.toRadians(sweep);
		// Using sin for x and minus cos for y puts angle 0 at the top and turns clockwise, as the
		// arc does; 900 steps put the pointer at the right.
		canvas.drawCircle(cx + (float) (radius * Math.sin(angle)),
				cy - (float) (radius * Math.cos(angle)), pointerRadius, pointerPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// atan2(dx, -dy) gives the angle from the top, measured clockwise, in the range -180 to
		// 180 degrees.
		double angle = Math.toDegrees(Math.atan2(event.getX() - getWidth() / 2f,
				getHeight() / 2f - event.getY()));
		// -90 degrees becomes 270 and then position 2700. The modulo keeps exactly 360 degrees
		// from giving 3600.
		int position = (int) ((angle < 0 ? angle + 360 : angle) * ONE_TURN / 360) % ONE_TURN;
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// Passing the top clockwise completes a turn; passing it back takes the turn away.
			if (progress > ONE_TURN * 3 / 4 && position < ONE_TURN / 4) {
				// Example: progress 3500 followed by position 100 crosses the top clockwise. The
				// quarter bands keep a jump across the bottom of the ring from counting as a turn.
				roundInt++;
			} else if (progress < ONE_TURN / 4 && position > ONE_TURN * 3 / 4
					&& roundInt > 0) {
				// The roundInt > 0 check keeps the count at 0 when dragging back past the top
				// during the first turn.
				roundInt--;
			}
			// falls through: a move also sets the new position
		case MotionEvent.ACTION_DOWN:
			setProgress(position);
			if (listener != null) {
				listener.onProgressChanged(this, progress, true, roundInt);
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (listener != null) {
				listener.onStopTrackingTouch(this, progress, roundInt);
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
