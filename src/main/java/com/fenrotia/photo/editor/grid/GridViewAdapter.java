/*
 * Feeds the layout picker grid. Normal positions show the layout of the same index unless
 * remapped, fancy positions are translated into getLayout's fancy index range, and each cell shows
 * that layout's thumbnail.
 */
package com.fenrotia.photo.editor.grid;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.WorkSpace;
import com.fenrotia.photo.editor.classes.GridImagesView;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.collage.grid.AbstractGrid;

/**
 * One thumbnail per collage layout: the normal layouts, then the fancy ones, each at the position
 * GridFragment maps to it.
 */
public class GridViewAdapter extends BaseAdapter {
	/**
	 * Paired by index: position MOVED[i] shows layout TO[i], so position 0 shows layout 1 and
	 * position 2 shows layout 11. Other normal positions show their own index.
	 */
	private static final int[] MOVED = {0, 1, 2, 3, 5, 7, 8, 9, 11, 20, 31}, TO = {1, 0, 11, 2, 7, 20, 31, 3, 5, 8, 9};
	private Activity activity;

	public GridViewAdapter(Activity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return WorkSpace.TotalNormalGridCount + WorkSpace.TotalFancyGridCount;
	}

	@Override
	public Object getItem(int position) {
		if (position >= WorkSpace.TotalNormalGridCount) {
			// For example, position TotalNormalGridCount + 3 becomes FancyGridMaskNumber + 3,
			// which getLayout maps back to list position TotalNormalGridCount + 3.
			return GridImagesView.getLayout(position - WorkSpace.TotalNormalGridCount + WorkSpace.FancyGridMaskNumber);
		}
		for (int i = 0; i < MOVED.length; i++) {
			if (MOVED[i] == position) {
				return GridImagesView.getLayout(TO[i]);
			}
		}
		return GridImagesView.getLayout(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views are reused, and the row_grid root must be an ImageView for the cast.
		ImageView v = (ImageView) (convertView != null ? convertView
				: activity.getLayoutInflater().inflate(R.layout.row_grid, parent, false));
		v.setImageBitmap(((AbstractGrid) getItem(position)).getThumb());
		return v;
	}
}
