/*
 * Manages the free-collage background through a frame, color and pattern menu. The chosen frame is
 * saved by its index under PREF_FREE_COLLAGE_BG_FRAME and passed to setBgOperation as a
 * one-element array. Colors and patterns share PREF_FREE_COLLAGE_BG_COLOR, using the 24-bit color
 * and pattern-tag scheme. onSurfaceCreated reapplies the saved background and the current frame.
 * randomOperations picks a random background and frame and saves the background.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.part;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;

import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.holder.EditorBaseActivityHolder;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.CfManager;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.HelperUtils;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.CollageEditorFGLSV;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.IOperation;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.menu.IMenu;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.menu.Menu;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PartFBorderHelper extends PartHelper {
	protected CollageEditorFGLSV surfaceView;
	protected List patterns;
	protected List frames;
	/**
	 * Tracks the applied frame so the grid can preselect it and onSurfaceCreated can reapply it.
	 */
	protected IOperation curFrame;
	
	protected static final int OP_TYPE_BGPATTERN = 502;
	protected static final int OP_TYPE_BGCOLOR = 503;
	
	@SuppressWarnings("unchecked")
	public PartFBorderHelper(EditorBaseActivityHolder context, CollageEditorFGLSV surfaceView) {
		super(context, surfaceView);
		this.surfaceView = surfaceView;
		patterns = HelperUtils.loadPatterns(0);
		frames = HelperUtils.loadFrames(activity);
		// The saved index, 35 by default, must be a valid position in frames, or get throws
		// IndexOutOfBoundsException.
		curFrame = (IOperation) frames.get(CfManager.getInstantce().getPrefValue("PREF_FREE_COLLAGE_BG_FRAME", 35));
	}

	@SuppressWarnings("unchecked")
	@Override
	protected List loadMenus() {
		List menus = new ArrayList ();
		menus.add(new Menu(activity.getString(R.string.editor_common_frame),
				"thumbs/menus/menu_frame.png", null, 2));
		menus.add(new Menu(activity.getString(R.string.editor_common_color),
				"thumbs/menus/menu_color.png", null, OP_TYPE_BGCOLOR));
		menus.add(new Menu(activity.getString(R.string.editor_common_pattern),
				"thumbs/menus/menu_pattern.png", null, OP_TYPE_BGPATTERN));
		return menus;
	}
	
	@Override
	protected void onMenuClick(int position) {
		IMenu menu = (IMenu) menus.get(position);
		dismissViewModal();
		switch (menu.getCmd()) {
		case 2:
			dismissViewModal(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					curOps = frames;
					// Preselects the current frame in the grid; indexOf gives -1 if curFrame is
					// not in frames.
					curOpIndex = frames.indexOf(curFrame);
					showOperationGrid(2);
				}
			});
			break;
		case OP_TYPE_BGCOLOR:
			dismissViewModal(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					int initColor = CfManager.getInstantce().getPrefValue("PREF_FREE_COLLAGE_BG_COLOR", 16777232);
					showColorPickDialog(initColor);
				}
			});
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
        // Masks off alpha so the saved color stays in the 24-bit range below pattern tags.
        color = color & 0xffffff;
        CfManager.getInstantce().setPrefValue("PREF_FREE_COLLAGE_BG_COLOR", color);
		surfaceView.updateBackground(color);
	}

	@Override
	protected void onOperationClick(int position) {
		curOpIndex = position;
		updateSelectedOp(false);
		switch (curOpType) {
		case 2:
			curFrame = (IOperation) frames.get(position);
            // Saving the position lets the constructor restore the same frame next time.
            CfManager.getInstantce().setPrefValue("PREF_FREE_COLLAGE_BG_FRAME", position);
			surfaceView.setBgOperation(new IOperation[]{curFrame});
			break;
		case OP_TYPE_BGPATTERN:
			// patterns are stored as tags above the 24-bit color range
			int colorTag = (curOpIndex + 16777216);
            CfManager.getInstantce().setPrefValue("PREF_FREE_COLLAGE_BG_COLOR", colorTag);
			surfaceView.updateBackground(colorTag);
			break;
		}
	}

	public void onSurfaceCreated() {
		// The stored value is passed through unchanged, so a saved pattern tag restores the
		// pattern and a plain value restores the color.
		int color = CfManager.getInstantce().getPrefValue("PREF_FREE_COLLAGE_BG_COLOR", 16777232);
		surfaceView.updateBackground(color);
		surfaceView.setBgOperation(new IOperation[]{curFrame});
	}
	
	public void randomOperations() {
		int colorTag;
		// (int)(Math.random()*2) is 0 or 1, so pattern and plain color are each chosen about half
		// the time.
		if((int)(Math.random()*2) == 1) {
            // Yields a tag from 16777216 to 16777216 plus patterns.size() minus 1; with no
            // patterns this gives 16777216.
            colorTag = ((int)(Math.random() * patterns.size()) + 16777216);
        } else {
			Random random = new Random();
            // Builds an opaque random color, then masks it to its 24 RGB bits to match the format
            // onColorChanged saves.
            colorTag = (Color.argb(0xff, random.nextInt(256), random.nextInt(256), random.nextInt(256)) & 0xffffff);
        }
        CfManager.getInstantce().setPrefValue("PREF_FREE_COLLAGE_BG_COLOR", colorTag);
		surfaceView.updateBackground(colorTag);
		// A single list is passed, so the frame is picked uniformly from frames; unlike the color,
		// this random frame's index is not saved.
		curFrame = getRandomOperation(new List[] { frames });
		surfaceView.setBgOperation(new IOperation[]{curFrame});
	}
}
