/*
 * Collage counterpart with four entries: width, radius, color and pattern. Width, radius and
 * pattern dismiss the open modal and open their control only in the dismissal animation's end
 * callback, while color dismisses and opens its dialog at once. Each change is applied to the
 * CollageEditorGLSV, saved under a PREF_COLLAGE_BG_* key and followed by requestRender. Color and
 * pattern use the same 24-bit color and pattern-tag scheme as the filters helper.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.part;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.holder.EditorBaseActivityHolder;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.CfManager;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.HelperUtils;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.CollageEditorGLSV;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.menu.IMenu;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.menu.Menu;

import java.util.ArrayList;
import java.util.List;

/**
 * A helper for the border width, radius, color and pattern of the collage editor.
 * 
 */
public class PartBorderHelper extends PartHelper {
	/**
	 * Hides PartHelper's surfaceView with the collage type so radius and render calls are
	 * reachable; the constructor sets both fields to the same object.
	 */
	protected CollageEditorGLSV surfaceView;
	protected List patterns;
	
	/**
	 * These codes belong to this class only; the pattern and color codes differ from
	 * FiltersBorderHelper's.
	 */
	protected static final int OP_TYPE_BORDER_WIDTH = 501;
	protected static final int OP_TYPE_BORDER_RADIUS = 502;
	protected static final int OP_TYPE_BGPATTERN = 503;
	protected static final int OP_TYPE_BGCOLOR = 504;
	
	@SuppressWarnings("unchecked")
	public PartBorderHelper(EditorBaseActivityHolder context, CollageEditorGLSV surfaceView) {
		super(context, surfaceView);
		this.surfaceView = surfaceView;
		patterns = HelperUtils.loadPatterns(0);
	}

	@Override
	protected List loadMenus() {
		List menus = new ArrayList();
		menus.add(new Menu(activity.getString(R.string.editor_common_width), 
				"thumbs/menus/menu_border.png", null, OP_TYPE_BORDER_WIDTH));
		menus.add(new Menu(activity.getString(R.string.editor_common_radius),
				"thumbs/menus/menu_border.png", null, OP_TYPE_BORDER_RADIUS));
		menus.add(new Menu(activity.getString(R.string.editor_common_color),
				"thumbs/menus/menu_color.png", null, OP_TYPE_BGCOLOR));
		menus.add(new Menu(activity.getString(R.string.editor_common_pattern),
				"thumbs/menus/menu_pattern.png", null, OP_TYPE_BGPATTERN));
		return menus;
	}

	@Override
	protected void onMenuClick(int position) {
		IMenu menu = (IMenu)menus.get(position);
		switch (menu.getCmd()) {
			case OP_TYPE_BORDER_WIDTH:
				// The seek bar is shown from onAnimationEnd so it appears only after the modal has
				// finished animating out.
				dismissViewModal(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						showOperationSb(OP_TYPE_BORDER_WIDTH, R.array.collageBorderWidth, 
								new float[]{surfaceView.getBorderWidth() * 10});
					}
				});
				break;
            case OP_TYPE_BORDER_RADIUS: {
                dismissViewModal(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Maps the radius range 0 to 0.2 onto a 0 to 1 seek-bar position, e.g.
                        // radius 0.05 gives 0.25.
                        float scaleP = (surfaceView.getBorderRadius() - 0.0f) / (0.2f - 0.0f);
                        showOperationSb(OP_TYPE_BORDER_RADIUS, R.array.collageBorderRadius,
                                new float[]{scaleP});
                    }
                });
                break;
            }
			case OP_TYPE_BGCOLOR:
				dismissViewModal();
                // Starts the dialog from the last saved value, which may be a pattern tag above
                // 0xffffff rather than a plain color.
                int initColor = CfManager.getInstantce().getPrefValue("PREF_COLLAGE_BG_COLOR", 16777232);
				showColorPickDialog(initColor);
				break;
			case OP_TYPE_BGPATTERN:
				dismissViewModal(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						curOps = patterns;
						showOperationGrid(OP_TYPE_BGPATTERN);
					}
				});
				break;
		}
	}

	@Override
	protected void onColorChanged(int color) {
        // Keeps only the RGB bits so a plain color can't be mistaken for a pattern tag.
        color = color & 0xffffff;
        CfManager.getInstantce().setPrefValue("PREF_COLLAGE_BG_COLOR", color);
		surfaceView.updateBackground(color);
		surfaceView.requestRender();
	}

	@Override
	protected void onProgressChanged(float progress) {
	    // curOpType tells which slider is open; any other type only triggers the render below.
	    if (curOpType == OP_TYPE_BORDER_WIDTH) {
            // Progress 5 gives a width of 0.5, matching the times-10 scaling used when the slider
            // opened.
            float borderWidth = progress / 10;
            surfaceView.setBorderWidth(borderWidth);
            CfManager.getInstantce().setPrefValue("PREF_COLLAGE_BG_BORDER_WIDTH", borderWidth);
        } else if (curOpType == OP_TYPE_BORDER_RADIUS) {
            // Inverse of the radius mapping in onMenuClick: progress 0.5 gives a radius of 0.1.
            float borderRadius = 0.0f + progress * (0.2f - 0.0f);
            surfaceView.setBorderRadius(borderRadius);
            CfManager.getInstantce().setPrefValue("PREF_COLLAGE_BG_BORDER_RADIUS", borderRadius);
        }
		surfaceView.requestRender();
	}

	@Override
	protected void onOperationClick(int position) {
		curOpIndex = position;
		updateSelectedOp(false);
		switch (curOpType) {
		case OP_TYPE_BGPATTERN:
			// patterns are stored as tags above the 24-bit color range
			int colorTag = (curOpIndex + 16777216);
            CfManager.getInstantce().setPrefValue("PREF_COLLAGE_BG_COLOR", colorTag);
			surfaceView.updateBackground(colorTag);
			surfaceView.requestRender();
			break;
		}
	}
	
	/**
	 * Count of loaded patterns, bounding the valid pattern tags.
	 */
	public int getPatternSize() {
		return patterns.size();
	}
}
