package com.velrotro.robot.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * 设置View在父布局（RelativeLayout）中的位置
 */
public class SetViewPositionUtil {

	/**
	 * Places the view at x, y of its parent through its left and top margins, keeping its size.
	 * The view's own layout params are changed, so a caller that holds them still sizes the view.
	 */
	public static void setLayout(View view, int x, int y) {
		// Throws ClassCastException if the parent's layout params carry no margins.
		ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		margin.setMargins(x, y, margin.rightMargin, margin.bottomMargin);
		// Setting the params again asks for a new layout, so the move is shown.
		view.setLayoutParams(margin);
	}
}
