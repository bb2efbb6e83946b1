/*
 * Paints a board of three columns by 39 rows of square tile images with gaps between the columns.
 * It then overlays each Grid from gridList as an image in its cell and draws a divider image in
 * each of the two column gaps. setOneGirdSize must supply the cell size in pixels before drawing,
 * since every rectangle is derived from it.
 */
package com.velrotro.robot.view.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cynetor.robot.R;
import com.velrotro.robot.RContent;
import com.velrotro.robot.model.Grid;
import com.velrotro.robot.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class GridsView extends LinearLayout {

	private ImageUtil imageUtil;
	// 面板网格
	private int oneGirdSize;
	// 网格间距
	private int girdSpacing;
	private Bitmap bg;
	private Bitmap line;
	private List<Grid> gridList;

	public GridsView(Context context, AttributeSet attr) {
		super(context, attr);
		initView();
	}

	public GridsView(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint p = new Paint();
		// The gap is 10% of the cell, so column x starts at x*(size+gap); with size 50 the gap is
		// 5 and the columns start at 0, 55 and 110. Integer division makes the gap 0 for sizes
		// below 10.
		girdSpacing = oneGirdSize * 10 / 100;

		for (int x = 0; x < 3; x++)
			for (int y = 0; y < 39; y++) {
				canvas.drawBitmap(bg, null, new Rect(oneGirdSize * x
						+ girdSpacing * x, oneGirdSize * y, oneGirdSize * x
						+ oneGirdSize + girdSpacing * x, oneGirdSize * y
						+ oneGirdSize), p);

			}

		for (Grid g : gridList) {
			Bitmap b = imageUtil.getBitmap(getContext(),RContent.IMGS_NORMAL[g.getIndex()]);
			// A Grid's x picks the column, its y the row, and its index the image in
			// RContent.IMGS_NORMAL.
			canvas.drawBitmap(b, null, new Rect(g.getX() * oneGirdSize
					+ g.getX() * girdSpacing, g.getY() * oneGirdSize,
					g.getX() * oneGirdSize + oneGirdSize + g.getX()
							* girdSpacing,
					g.getY() * oneGirdSize + oneGirdSize), p);
		}

		// Fills the gap between columns 0 and 1, inset one pixel on each side: with size 50 and
		// gap 5 it spans x 51 to 54, down to 40 cells plus one gap.
		canvas.drawBitmap(line, null, new Rect(oneGirdSize + 1, girdSpacing,
				oneGirdSize + girdSpacing - 1, oneGirdSize * 40 + girdSpacing),
				p);
		canvas.drawBitmap(line, null, new Rect(oneGirdSize * 2 + girdSpacing
				+ 1, girdSpacing, oneGirdSize * 2 + girdSpacing * 2 - 1,
				oneGirdSize * 40 + girdSpacing), p);
	}

	private void initView() {
		imageUtil=ImageUtil.getInstance(getContext());
		// Giving the layout a background lets it reach onDraw, which a ViewGroup otherwise skips.
		setBackgroundColor(Color.TRANSPARENT);

		if (bg == null)
			bg = imageUtil.getBitmap(getContext(), R.drawable.gird);
		if (line == null)
			line = imageUtil.getBitmap(getContext(), R.drawable.line);

		gridList=new ArrayList<Grid>();
	}

	public List<Grid> getGridList() {
		return gridList;
	}

	public void setGridList(List<Grid> gridList) {
		this.gridList = gridList;
	}

	public int getOneGirdSize() {
		return oneGirdSize;
	}

	public void setOneGirdSize(int oneGirdSize) {
		this.oneGirdSize = oneGirdSize;

	}
	
	public void recycleBitmap(){
		imageUtil.removeResource(R.drawable.gird);
		imageUtil.removeResource(R.drawable.line);
		for(int i=0;i<RContent.IMGS_NORMAL.length;i++){
			imageUtil.removeResource(RContent.IMGS_NORMAL[i]);
		}
	}
}
