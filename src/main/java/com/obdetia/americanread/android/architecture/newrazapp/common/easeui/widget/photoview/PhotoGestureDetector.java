package com.obdetia.americanread.android.architecture.newrazapp.common.easeui.widget.photoview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Base of a three-level chain: DragFlingDetector tracks one pointer for drag and fling,
 * MultiPointerDetector picks which pointer that is, and ScaleTouchDetector adds pinch scaling on
 * top.
 */
abstract class PhotoGestureDetector {

	/**
	 * Set by create() after construction, so the constructors must never call into it.
	 */
	OnPhotoGestureListener listener;

	public abstract boolean onTouchEvent(MotionEvent ev);

	public abstract boolean isInProgress();

	/**
	 * Always builds the full pinch-capable detector, and the listener must be non-null because
	 * every subclass calls it without a check.
	 */
	public static PhotoGestureDetector create(Context context,
			OnPhotoGestureListener listener) {
		PhotoGestureDetector gestureDetector = new ScaleTouchDetector(context);
		gestureDetector.listener = listener;
		return gestureDetector;
	}

	/**
	 * Interface definition for a callback to be invoked when one or more events
	 * have been detected by the attached {@link PhotoGestureDetector}.
	 */
	public interface OnPhotoGestureListener {
		/**
		 * A fling gesture has been detected. The provided values are the final
		 * velocity in pixels per second of the fling gesture in each axis.
		 * 
		 * @param startX
		 *            X start position
		 * @param startY
		 *            Y start position
		 * @param velocityX
		 *            X velocity (px/sec.)
		 * @param velocityY
		 *            Y velocity (px/sec.)
		 */
		void onFling(float startX, float startY, float velocityX,
				float velocityY);

		/**
		 * One or more mEvents indicate that a dragging (Moving) action has been
		 * completed.
		 * 
		 * @param dx
		 *            Distance moved in the X axis
		 * @param dy
		 *            Distance move in the Y axis
		 */
		void onDrag(float dx, float dy);

		/**
		 * One or more mEvents indicate that the scale factor of the current
		 * gesture has changed.
		 * 
		 * @param scaleFactor
		 *            Factor of scale change, in the range (0,1) for scaling
		 *            down and (1,∞) for scaling up
		 * @param focusX
		 *            X coordinate of the focal point of the scale gesture
		 * @param focusY
		 *            Y coordinate of the focal point of the scale gesture
		 */
		void onScale(float scaleFactor, float focusX, float focusY);
	}

	@TargetApi(Build.VERSION_CODES.FROYO)
	private static class ScaleTouchDetector extends MultiPointerDetector {

		private final ScaleGestureDetector scaleDetector;

		/**
		 * Each scale step passes the change since the previous event, not the total since the
		 * gesture began, so a listener multiplies it in.
		 */
		private final ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureDetector.OnScaleGestureListener() {

			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				listener.onScale(detector.getScaleFactor(),
						detector.getFocusX(), detector.getFocusY());
				return true;
			}

			@Override
			public boolean onScaleBegin(ScaleGestureDetector detector) {
				// Returning false here would make ScaleGestureDetector ignore the rest of the
				// pinch, so onScale would never fire.
				return true;
			}

			@Override
			public void onScaleEnd(ScaleGestureDetector detector) {
				// NOOP
			}
		};

		public ScaleTouchDetector(Context context) {
			super(context);
			scaleDetector = new ScaleGestureDetector(context, scaleListener);
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			// The scale detector sees every event before the drag logic, so a pinch and a drag can
			// both report from the same move event.
			scaleDetector.onTouchEvent(ev);
			return super.onTouchEvent(ev);
		}

		@Override
		public boolean isInProgress() {
			return scaleDetector.isInProgress();
		}
	}

	@TargetApi(Build.VERSION_CODES.ECLAIR)
	private static class MultiPointerDetector extends DragFlingDetector {

		/**
		 * Holds INVALID_POINTER_ID between gestures, and then the pointer index falls back to
		 * pointer id 0.
		 */
		private int activePointerId = MotionEvent.INVALID_POINTER_ID;
		private int activePointerIndex = 0;

		public MultiPointerDetector(Context context) {
			super(context);
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			final int action = ev.getAction();
			switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				activePointerId = ev.getPointerId(0);
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				activePointerId = MotionEvent.INVALID_POINTER_ID;
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// The lifted pointer's index is packed into the action bits, so it must be pulled
				// out with the mask and shift.
				final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
				final int pointerId = ev.getPointerId(pointerIndex);
				if (pointerId == activePointerId) {
					// When the tracked finger lifts, tracking moves to another finger and
					// lastX/lastY are reset to it, so the next drag delta does not jump by the gap
					// between the two fingers.
					final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
					activePointerId = ev.getPointerId(newPointerIndex);
					lastX = ev.getX(newPointerIndex);
					lastY = ev.getY(newPointerIndex);
				}
				break;
			}

			// The index is found again on every event because a pointer's index can change as
			// other fingers go down or up.
			activePointerIndex = ev.findPointerIndex(activePointerId != MotionEvent.INVALID_POINTER_ID ? activePointerId
					: 0);
			return super.onTouchEvent(ev);
		}

		@Override
		float getPointerX(MotionEvent ev) {
			// findPointerIndex gives -1 for an unknown id, and getX then throws, so the
			// single-pointer coordinate is used instead.
			try {
				return ev.getX(activePointerIndex);
			} catch (Exception e) {
				return ev.getX();
			}
		}

		@Override
		float getPointerY(MotionEvent ev) {
			try {
				return ev.getY(activePointerIndex);
			} catch (Exception e) {
				return ev.getY();
			}
		}
	}

	private static class DragFlingDetector extends PhotoGestureDetector {
		float lastX;
		float lastY;
		final float minFlingVelocity;
		final float touchSlop;
		private VelocityTracker velocityTracker;
		private boolean isDragging;

		/**
		 * Both thresholds come from the device's ViewConfiguration, so they are already scaled to
		 * screen density.
		 */
		public DragFlingDetector(Context context) {
			final ViewConfiguration configuration = ViewConfiguration
					.get(context);
			minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
			touchSlop = configuration.getScaledTouchSlop();
		}

		@Override
		public boolean isInProgress() {
			return false;
		}

		float getPointerX(MotionEvent ev) {
			return ev.getX();
		}

		float getPointerY(MotionEvent ev) {
			return ev.getY();
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {

			// This switch uses the raw action with no mask, so pointer-down and pointer-up events
			// match no case here; only the subclass reacts to them.
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				// A new tracker is taken on every down, and it is recycled only on up or cancel.
				velocityTracker = VelocityTracker.obtain();
				velocityTracker.addMovement(ev);

				lastX = getPointerX(ev);
				lastY = getPointerY(ev);
				isDragging = false;
				break;
			}

			case MotionEvent.ACTION_MOVE: {
				final float x = getPointerX(ev);
				final float y = getPointerY(ev);
				final float dx = x - lastX;
				final float dy = y - lastY;

				// Until the finger has moved touchSlop pixels from the down point, no drag is sent
				// and lastX/lastY stay put, so the distance keeps building from the down point.
				if (!isDragging) {
					// Use Pythagoras to see if drag length is larger than
					// touch slop
					isDragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
				}

				// Once dragging, each move sends only the change since the previous move.
				if (isDragging) {
					listener.onDrag(dx, dy);
					lastX = x;
					lastY = y;

					if (null != velocityTracker) {
						velocityTracker.addMovement(ev);
					}
				}
				break;
			}

			case MotionEvent.ACTION_CANCEL: {
				if (null != velocityTracker) {
					velocityTracker.recycle();
					velocityTracker = null;
				}
				break;
			}

			case MotionEvent.ACTION_UP: {
				if (isDragging) {
					if (null != velocityTracker) {
						lastX = getPointerX(ev);
						lastY = getPointerY(ev);

						// Compute velocity in pixels per second
						velocityTracker.addMovement(ev);
						// The 1000 sets the unit to pixels per second, the same unit as
						// minFlingVelocity.
						velocityTracker.computeCurrentVelocity(1000);

						final float vX = velocityTracker.getXVelocity();
						final float vY = velocityTracker.getYVelocity();

						// If the velocity reaches minVelocity, perform
						// a fling
						if ((Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity)) {
							// The velocity signs are flipped before they reach the listener.
							listener.onFling(lastX, lastY, -vX, -vY);
						}
					}
				}

				// Recycle Velocity Tracker
				if (null != velocityTracker) {
					velocityTracker.recycle();
					velocityTracker = null;
				}
				break;
			}
			}

			// Always claims the event, so the view keeps getting the rest of the gesture.
			return true;
		}
	}
}
