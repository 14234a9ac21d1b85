/*
 * Builds a three-entry menu (width, color, pattern) for the filters surface and sends each choice
 * to a seek bar, a color dialog or a pattern list inherited from PartHelper. Color and pattern
 * choices share the preference "PREF_COLLAGE_CAMERA_BG_COLOR". Plain colors are stored in 24 bits,
 * and patterns are stored as their index plus 16777216. Both kinds of value go to
 * surfaceView.updateBackground. Border width is shown on the seek bar multiplied by 10 and divided
 * back in onProgressChanged.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.part;

import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.holder.EditorBaseActivityHolder;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.CfManager;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.HelperUtils;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.FiltersEditorGLSV;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.menu.IMenu;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.menu.Menu;

import java.util.ArrayList;
import java.util.List;

/**
 * A helper for the border width, color and pattern of the filters editor.
 * 
 */
public class FiltersBorderHelper extends PartHelper {
	/**
	 * Command codes carried by each Menu; onMenuClick matches them against menu.getCmd() and
	 * onOperationClick against curOpType.
	 */
	protected static final int OP_TYPE_BORDERWIDTH = 501;
	protected static final int OP_TYPE_BGPATTERN = 502;
	protected static final int OP_TYPE_BGCOLOR = 503;
	protected FiltersEditorGLSV surfaceView;
	protected List patterns;
	
	@SuppressWarnings("unchecked")
	public FiltersBorderHelper(EditorBaseActivityHolder context, FiltersEditorGLSV surfaceView) {
		super(context, surfaceView);
		this.surfaceView = surfaceView;
		// Loaded once; a pattern's position in this list is what gets encoded into the stored
		// background tag.
		patterns = HelperUtils.loadPatterns(0);
	}

	@Override
	protected List loadMenus() {
		List menus = new ArrayList();
		menus.add(new Menu(activity.getString(R.string.editor_common_width), 
				"thumbs/menus/menu_border.png", null, OP_TYPE_BORDERWIDTH));
		menus.add(new Menu(activity.getString(R.string.editor_common_color),
				"thumbs/menus/menu_color.png", null, OP_TYPE_BGCOLOR));
		menus.add(new Menu(activity.getString(R.string.editor_common_pattern),
				"thumbs/menus/menu_pattern.png", null, OP_TYPE_BGPATTERN));
		return menus;
	}

	@Override
	protected void onMenuClick(int position) {
		IMenu menu = (IMenu)menus.get(position);
		dismissViewModal();
		switch (menu.getCmd()) {
		case OP_TYPE_BORDERWIDTH:
			// The seek bar works in tenths of the width, e.g. a width of 0.5 is shown as 5, and
			// onProgressChanged divides by 10 to recover it.
			showOperationSb(OP_TYPE_BORDERWIDTH, R.array.collageBorderWidth,
					new float[]{surfaceView.getBorderWidth() * 10});
			break;
		case OP_TYPE_BGCOLOR:
			// The default lies above 0xffffff, the range onOperationClick uses for pattern tags
			// rather than plain colors.
			showColorPickDialog(CfManager.getInstantce().getPrefValue("PREF_COLLAGE_CAMERA_BG_COLOR", 16777232));
			break;
		case OP_TYPE_BGPATTERN:
			curOps = patterns;
			showOperationList(OP_TYPE_BGPATTERN);
			break;
		}
	}

	@Override
	protected void onColorChanged(int color) {
        // Dropping the alpha byte keeps picked colors within 24 bits so they never overlap pattern
        // tags, e.g. 0xFF336699 becomes 0x336699.
        color = color & 0xffffff;
        CfManager.getInstantce().setPrefValue("PREF_COLLAGE_CAMERA_BG_COLOR", color);
		surfaceView.updateBackground(color);
	}

	@Override
	protected void onProgressChanged(float progress) {
		// Inverse of the times-10 scaling in onMenuClick: progress 5 gives width 0.5.
		surfaceView.setBorderWidth(progress / 10);
		surfaceView.updateBorderWidth();
	}

	@Override
	protected void onOperationClick(int position) {
		curOpIndex = position;
		updateSelectedOp(false);
		switch (curOpType) {
		case OP_TYPE_BGPATTERN:
			// patterns are stored as tags above the 24-bit color range
			int colorTag = (curOpIndex + 16777216);
            CfManager.getInstantce().setPrefValue("PREF_COLLAGE_CAMERA_BG_COLOR", colorTag);
			surfaceView.updateBackground(colorTag);
			break;
		}
	}
	
	/**
	 * Valid pattern tags run from 16777216 up to 16777216 plus this count minus one.
	 */
	public int getPatternSize() {
		return patterns.size();
	}
}
