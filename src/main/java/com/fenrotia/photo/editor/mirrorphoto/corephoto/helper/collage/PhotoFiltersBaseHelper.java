/*
 * Gives each area of one layout curve a randomly picked filter and draws the result on a
 * FiltersEditorGLSV. The first layout comes from a stored grid id within the curves loaded here.
 * Picking a layout from the list, the first menu entry, a square surface size and randomOperations
 * all go through updateFilters, which draws new filters for the current layout's area count. The
 * border menu hands control to FiltersBorderHelper.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.collage;

import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.PhotoEditorBaseHelper;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.holder.EditorBaseActivityHolder;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.part.FiltersBorderHelper;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.CfManager;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.TemplateGenerator;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.EditorBaseGLSV;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.FiltersEditorGLSV;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.IOperation;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.collage.curve.ICurve;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.menu.IMenu;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.menu.Menu;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class PhotoFiltersBaseHelper extends PhotoEditorBaseHelper {
	// Command codes, also matched against curOpType in onOperationClick.
	private static final int OP_TYPE_CURVE = 101;
	private static final int OP_TYPE_BORDER = 102;
	private FiltersBorderHelper filtersBorderHelper;
	private IOperation curCurve;
	private List layouts;

	public PhotoFiltersBaseHelper(EditorBaseActivityHolder holder) {
		super(holder);

		layouts = TemplateGenerator.loadAllCurves(5);
		int gridId = CfManager.getInstantce().getPrefValue("PREF_COLLAGE_CAMERA_GRID_ID", 27);
		// The stored id is used when it is below the list size, otherwise the first layout: the
		// default 27 with only 20 layouts gives index 0.
		curCurve = (IOperation) layouts.get(gridId < layouts.size() ? gridId : 0);
		filtersBorderHelper = new FiltersBorderHelper(holder, (FiltersEditorGLSV) surfaceView);
	}

	private IOperation getRandomFilter() {
		// Index ranges over 0 to 16, so effects must hold at least 17 entries.
		int index = (int) (Math.random() * 17);
		return (IOperation) effects.get(index);
	}

	private void updateFilters() {
		((ICurve) curCurve).initPaths(0, 0); //must init path to know number of areas
		int numOfArea = ((ICurve) curCurve).getPartCount();
		((FiltersEditorGLSV) surfaceView).clearFilters();
		// One random filter is added per area, in area order, after the old ones are cleared.
		for (int i = 0; i < numOfArea; i++) {
			((FiltersEditorGLSV) surfaceView).addFilters(new IOperation[]{getRandomFilter()});
		}
		((FiltersEditorGLSV) surfaceView).setCollage((ICurve) curCurve);
		((FiltersEditorGLSV) surfaceView).updateFilteredPhoto();
	}

	@Override
	protected void createSurfaceView(EditorBaseGLSV surfaceView) {
		// Assigns the field directly without calling the base createSurfaceView.
		this.surfaceView = surfaceView == null ? new FiltersEditorGLSV(activity, this) : surfaceView;
	}

	@Override
	protected List loadMenus() {
		List menus = new ArrayList<>();
		// This entry uses the text label but command 1, which onMenuClick handles by drawing new
		// filters.
		menus.add(new Menu(activity.getString(R.string.editor_common_text), "thumbs/menus/menu_effect.png", null, 1));
		menus.add(new Menu(activity.getString(R.string.editor_common_border), "thumbs/menus/menu_border.png", null, OP_TYPE_BORDER));
		menus.add(new Menu(activity.getString(R.string.editor_collage_layout), "thumbs/menus/menu_layout.png", null, OP_TYPE_CURVE));
		return menus;
	}

	@Override
	protected void onMenuClick(int pos) {
		int cmd = ((IMenu) menus.get(pos)).getCmd();
		switch (cmd) {
			case OP_TYPE_CURVE:
				curOps = layouts;
				curOpIndex = layouts.indexOf(curCurve);
				showOperationList(OP_TYPE_CURVE);
				break;

			case OP_TYPE_BORDER:
				if (curPartHelper != null)
					curPartHelper.onLeave();
				curPartHelper = filtersBorderHelper;
				curPartHelper.showMenu(null);
				break;

			case 1:
				updateFilters();
				break;

			default:
				super.onMenuClick(pos);
		}
	}

	@Override
	protected void onOperationClick(int opIndex) {
		curOpIndex = opIndex;
		switch (curOpType) {
			case OP_TYPE_CURVE:
				curCurve = (IOperation) layouts.get(opIndex);
				updateFilters();
				break;

		}
		// The base onOperationClick runs after the layout handling for every type.
		super.onOperationClick(opIndex);
	}

	@Override
	public void onSurfaceChanged(int width, int height) {
		// Only a square size draws new filters.
		if (width == height) {
			updateFilters();
		}
	}

	@Override
	public void onSurfaceCreated() {
		super.onSurfaceCreated();
		int maxText = surfaceView.getMaxNumOfText();

		// loadMenus here returns three entries, so the text entry is inserted only if the list
		// holds four by now, and it goes before the last one.
		if (maxText > 8 && menus.size() == 4) {
			menus.add(menus.size() - 1, new Menu("Text", "thumbs/menus/menu_text.png", null, 5));
		}

		int bgColor = CfManager.getInstantce().getPrefValue("PREF_COLLAGE_CAMERA_BG_COLOR", 0x547A00);
		surfaceView.updateBackground(bgColor);
	}

	@Override
	public void randomOperations() {
		// The new layout may have a different area count, so filters are drawn again to match it.
		curCurve = getRandomOperation(new List[]{layouts});
		updateFilters();
	}
}
