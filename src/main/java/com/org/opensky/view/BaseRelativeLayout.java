/*
 * A RelativeLayout that feeds touch events to a GestureDetector, both while they pass to children
 * and when they reach the layout itself. A mostly horizontal fling longer than 80 dp is reported
 * to the FlingListener as leftFling or rightFling.
 */
package com.org.opensky.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.org.opensky.common.CommonUtils;
import com.org.opensky.myinterface.FlingListener;

/**
 * 可识别左右滑动手势的RelativeLayout
 */
public class BaseRelativeLayout extends RelativeLayout {

	private FlingListener flingListener;
	private final GestureDetector gestureDetector;

	public BaseRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Claiming ACTION_DOWN makes onTouchEvent return true, so later moves and the
				// fling still reach this layout when no child takes the touch.
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (flingListener == null || e1 == null || e2 == null) {
					return false;
				}
				float dx = e2.getX() - e1.getX();
				float dy = e2.getY() - e1.getY();
				// 水平滑动距离足够且大于垂直距离时才算左右滑动
				if (Math.abs(dx) > CommonUtils.dipToPixels(80) && Math.abs(dx) > Math.abs(dy)) {
					// Negative dx means the finger moved left. From x 500 to 200 at density 2 (a
					// 160 px threshold), dx is -300, which gives leftFling.
					if (dx < 0) {
						flingListener.leftFling();
					} else {
						flingListener.rightFling();
					}
					return true;
				}
				return false;
			}
		});
	}

	public void setFlingListener(FlingListener flingListener) {
		this.flingListener = flingListener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		gestureDetector.onTouchEvent(ev);
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
	}
}
