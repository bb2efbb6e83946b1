/*
 * Supplies 20 square icon cells, each itemSize on a side, with backgrounds taken from
 * RContent.IMGS_NORMAL starting at offset 7. Touching a cell records its position in
 * RContent.index and ProgramActivity.position, so other code can read which icon was last pressed.
 * Views are reused through a holder kept in each view's tag.
 */
package com.velrotro.robot.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.cynetor.robot.R;
import com.velrotro.robot.RContent;
import com.velrotro.robot.activity.ProgramActivity;

public class ProgramFaceAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	private Context context;
	private int itemSize;

	public ProgramFaceAdapter( Context context , int itemSize) {
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.itemSize = itemSize;
	}

	@Override
	public int getCount() {
		// The count is fixed at 20, so positions 0..19 read IMGS_NORMAL entries 7..26 and the
		// array needs at least 27 entries.
		return 20;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		AllSongHodler holder;

		if(convertView == null){
			convertView = inflater.inflate(R.layout.simple_adapter_item, null);
			holder = new AllSongHodler(convertView);
			convertView.setTag(holder);
		}else{
			holder = (AllSongHodler) convertView.getTag();
		}

		// The existing params object is changed in place to make each cell square.
		ViewGroup.LayoutParams rlt_lps = holder.rlt.getLayoutParams();// 设置图标的长宽
		rlt_lps.width = itemSize;
		rlt_lps.height = itemSize;
		
		holder.rlt.setBackgroundResource(RContent.IMGS_NORMAL[position + 7]);

		// A new listener is set on every bind, replacing the one on a recycled view, so the
		// captured position always matches the current row.
		holder.rlt.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent e) {

				boolean isOK = false;
				// Only MOVE reports the event as consumed; DOWN and UP return false, so they pass
				// on to the view's own touch handling.
				switch (e.getAction()) {
				case MotionEvent.ACTION_DOWN:
					isOK = false;
					
					RContent.index = position;
					
					ProgramActivity.position = position;
					
					break;
				case MotionEvent.ACTION_MOVE:
					isOK = true;
					break;
				case MotionEvent.ACTION_UP:
					isOK = false;
					break;
				}
				return isOK;
			}
		});

		return convertView;
	}

	/**
	 * Caches the RelativeLayout lookup so a recycled view does not call findViewById again.
	 */
	public class AllSongHodler {

		RelativeLayout rlt;

		public AllSongHodler(View convertView) {
			rlt = (RelativeLayout) convertView.findViewById(R.id.rlt);

		}
	}

}
