/*
 * Offers six actions on the overlay recorded by showMenu or setSelectedOverlay. Remove and layer
 * up or down are delegated to the surface view. The rotate buttons step the overlay's angle by
 * 0.08 and request a render. Size opens a seek bar whose 0 to 1 position maps linearly onto a
 * scale of 0.5 to 3.5, applied to both axes.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.part;

import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.holder.EditorBaseActivityHolder;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.EditorBaseGLSV;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.menu.IMenu;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.menu.Menu;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu actions for the selected overlay: remove, layer up/down, rotate and resize.
 *
 */
public class PartFPhotoHelper extends PartHelper{
	private static final int OP_TYPE_REMOVE = 501;
	private static final int OP_TYPE_UP = 502;
	private static final int OP_TYPE_DOWN = 503;
	private static final int OP_TYPE_SIZE= 504;
	private static final int OP_TYPE_LEFT_ROTATE = 506;
	private static final int OP_TYPE_RIGHT_ROTATE = 505;


	public PartFPhotoHelper(EditorBaseActivityHolder context, EditorBaseGLSV surfaceView) {
		super(context, surfaceView);
	}
	
	protected List loadMenus() {
		List menus = new ArrayList();
		menus.add(new Menu(activity.getString(R.string.editor_action_remove),
				"thumbs/menus/text_remove.png", null, OP_TYPE_REMOVE));
		menus.add(new Menu(activity.getString(R.string.editor_action_up),
				"thumbs/menus/layer_up.png", null, OP_TYPE_UP));
		menus.add(new Menu(activity.getString(R.string.editor_action_down),
				"thumbs/menus/layer_down.png", null, OP_TYPE_DOWN));
		menus.add(new Menu(activity.getString(R.string.editor_action_left),
				"thumbs/menus/menu_rotate_left.png", null, OP_TYPE_LEFT_ROTATE));
		menus.add(new Menu(activity.getString(R.string.editor_action_right),
				"thumbs/menus/menu_rotate_right.png", null, OP_TYPE_RIGHT_ROTATE));
		menus.add(new Menu(activity.getString(R.string.editor_action_size),
				"thumbs/menus/menu_reso.png", null, OP_TYPE_SIZE));
		return menus;
	}

	@Override
	protected void onMenuClick(int position) {
		// Every command except the surface-view calls dereferences selectedOverlay directly, so it
		// must be set before a menu click.
		dismissViewModal();
		IMenu menu = (IMenu) menus.get(position);
		switch (menu.getCmd()) {
		case OP_TYPE_REMOVE:
			surfaceView.removeOverlay(selectedOverlay);
			break;
		case OP_TYPE_UP:
			surfaceView.liftUpOverlay(selectedOverlay);
			break;
		case OP_TYPE_DOWN:
			surfaceView.putDownOverlay(selectedOverlay);
			break;
		case OP_TYPE_SIZE:
			// Maps a scale of 0.5 to 3.5 onto 0 to 1, e.g. scale 2.0 gives 0.5; only scaleX is
			// read, since onProgressChanged keeps both axes equal.
			float scaleP = (selectedOverlay.getScaleX()-0.5f)/(3.5f-0.5f);
			showOperationSb(OP_TYPE_SIZE, R.array.overlaySize, new float[]{scaleP});
			break;
		case OP_TYPE_LEFT_ROTATE:
		   	// Left and right rotation step the angle by the same 0.08 in opposite directions, so
		   	// one tap of each cancels out.
		   	selectedOverlay.setAngle((float) (selectedOverlay.getAngle() - 0.08));
			surfaceView.requestRender();
		    break;
		case OP_TYPE_RIGHT_ROTATE:
		   	selectedOverlay.setAngle((float) (selectedOverlay.getAngle() + 0.08));
			surfaceView.requestRender();
		    break;
		}
	}

	@Override
	protected void onProgressChanged(float progress) {
		// Inverse of the size mapping: progress 0.5 gives a scale of 2.0, set on both axes to keep
		// proportions.
		float scale = 0.5f + progress * (3.5f-0.5f);
		selectedOverlay.setScaleX(scale);
		selectedOverlay.setScaleY(scale);
		surfaceView.requestRender();
	}

}
