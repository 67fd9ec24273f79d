// Stand-in for the aphid flip view library, which no registry serves: shows the adapter's pages one
// at a time and turns to the next or previous page on a swipe, without the page-curl animation.
package com.aphidmobile.flip;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.AdapterViewFlipper;

public class FlipViewController extends AdapterViewFlipper {
	public static final int VERTICAL = 0;
	public static final int HORIZONTAL = 1;

	private final GestureDetector detector;

	public FlipViewController(Context context) {
		this(context, VERTICAL);
	}

	public FlipViewController(Context context, final int flipOrientation) {
		super(context);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				float velocity = flipOrientation == HORIZONTAL ? velocityX : velocityY;
				if (velocity < 0) {
					showNext();
				} else {
					showPrevious();
				}
				return true;
			}
		});
	}

	/** Fills the space the parent gives, as the flip view does, rather than shrinking to the first page. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		detector.onTouchEvent(event);
		super.dispatchTouchEvent(event);
		return true;
	}
}
