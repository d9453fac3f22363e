/*
 * Lays out its children in a square whose side equals the width it is given. It first measures
 * itself from the incoming specs, then passes that width as an exact size for both width and
 * height to the normal relative layout measurement.
 */
package com.prinerex.personalfont;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareLayout extends RelativeLayout {

	public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SquareLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareLayout(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
				getDefaultSize(0, heightMeasureSpec));
		int parentWidth = getMeasuredWidth();
		int parentHeight = getMeasuredHeight();

		int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(parentWidth,
				MeasureSpec.EXACTLY);
		super.onMeasure(newHeightMeasureSpec, newHeightMeasureSpec);
	}

}
