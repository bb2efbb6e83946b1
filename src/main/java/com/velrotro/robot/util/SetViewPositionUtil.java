package com.velrotro.robot.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * 设置View在父布局（RelativeLayout）中的位置
 */
public class SetViewPositionUtil {

	/**
	 * Places the view at x, y of its parent through its left and top margins, keeping its size.
	 */
	public static void setLayout(View view, int x, int y) {
		ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
		margin.setMargins(x, y, 0, 0);
		view.setLayoutParams(new RelativeLayout.LayoutParams(margin));
	}
}
