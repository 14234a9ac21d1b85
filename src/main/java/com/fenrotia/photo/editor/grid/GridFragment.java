/*
 * Fragment that shows collage layout thumbnails in a GridView through GridViewAdapter. A tap turns
 * the grid position into a layout index, stores it in the hosting MainActivity and calls
 * onButtonGridItem with it. The host must be a MainActivity, because every click casts mActivity
 * to that class.
 */
package com.fenrotia.photo.editor.grid;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.fenrotia.photo.editor.MainActivity;
import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.WorkSpace;
import com.fenrotia.photo.editor.effect.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class GridFragment extends Fragment {
	private static final int PLUS_ONE_REQUEST_CODE = 8;
	GridView gridView;
	/**
	 * Assigned in onAttach and used in onCreateView and the click handler, which both run after
	 * attach.
	 */
	Activity mActivity;

	public GridFragment() {
		super();
	}

	private GridViewAdapter mAdapter;
	boolean choosedFromGridClickFlag = false;

	@Override
	public void onAttach(Activity activity) {
		mActivity = activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.choose_collage_layout, container, false);
		gridView = (GridView) v.findViewById(R.id.gridView);
		// If the adapter cannot be created, the error is printed and the grid stays empty.
		try {
			mAdapter = new GridViewAdapter(mActivity);
			gridView.setAdapter(mAdapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Utils.initAds(mActivity, null);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The event uses the raw grid position, before any remapping, for example
				// "GRID_9".
				trackGridOpen(position);
				int girdClickIndex;
				// From position 63 up, the index is the position shifted by
				// WorkSpace.FancyGridMaskNumber minus WorkSpace.TotalNormalGridCount, so it
				// follows those constants.
				if (position > 62) {
					((MainActivity) mActivity).previouseSelectedGridNumber = girdClickIndex = position + WorkSpace.FancyGridMaskNumber - WorkSpace.TotalNormalGridCount;
					((MainActivity) mActivity).onButtonGridItem(girdClickIndex);
				} else {
					// Map the grid position to the layout index used by MainActivity
					switch (position) {
						// Positions 0 and 1 swap, 2 goes to 11, 3 to 2, 5 to 7, 7 to 20, 8 to 31,
						// 9 to 3, 11 to 5, 20 to 8 and 31 to 9. For example, tapping position 9
						// opens layout 3.
						case 0:
							girdClickIndex = 1;
							break;
						case 1:
							girdClickIndex = 0;
							break;
						case 2:
							girdClickIndex = 11;
							break;
						case 3:
							girdClickIndex = 2;
							break;
						case 5:
							girdClickIndex = 7;
							break;
						case 7:
							girdClickIndex = 20;
							break;
						case 8:
							girdClickIndex = 31;
							break;
						case 9:
							girdClickIndex = 3;
							break;
						case 11:
							girdClickIndex = 5;
							break;
						case 20:
							girdClickIndex = 8;
							break;
						case 31:
							girdClickIndex = 9;
							break;
						// Every other position from 0 to 62 is passed through unchanged, so
						// position 4 opens layout 4.
						default:
							girdClickIndex = position;
					}
					((MainActivity) mActivity).previouseSelectedGridNumber = girdClickIndex;
					((MainActivity) mActivity).onButtonGridItem(girdClickIndex);
				}
				((MainActivity) mActivity).tvCustomTitle.setText("");
			}
		});
		return v;
	}

	public void trackGridOpen(int position) {
		Utils.trackEvent("CollageGridActivity", "GRID_" + position);
	}

	private List<GridViewItem> listFiles(String path) {
		List<GridViewItem> theList = new ArrayList<GridViewItem>();
		for (int i = 0; i < 60; i++) {
			GridViewItem item = new GridViewItem("btnFrame" + i + ".jpeg");
			theList.add(item);
		}
		for (int i = 0; i < 64; i++) {
			GridViewItem item = new GridViewItem("fancyBtnFrame" + i + ".jpeg");
			theList.add(item);
		}
		return theList;
	}

	private List<GridViewItem> listFiles() {
		List<GridViewItem> theList = new ArrayList<GridViewItem>();

		for (int i = 0; i < 60; i++) {
			GridViewItem item = new GridViewItem("btnFrame" + i + ".jpeg");
			theList.add(item);
		}


		for (int i = 0; i < 64; i++) {
			GridViewItem item = new GridViewItem("fancyBtnFrame" + i + ".jpeg");
			theList.add(item);
		}


		return theList;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
}
