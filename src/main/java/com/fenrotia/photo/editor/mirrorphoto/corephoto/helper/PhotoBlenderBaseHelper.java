/*
 * Adds three commands ahead of the base menus and routes taps on them: the blender command opens a
 * list panel over the fixed blender list, split and blur open one-slider panels, and any lower
 * command goes to the base helper. The chosen blender is kept in curBlender. updateOperations
 * combines it with the base's current effect and frame and pushes that set to the surface view. On
 * each new surface, the input files are added as overlays before the operations are set again.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.holder.EditorBaseActivityHolder;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.BlenderEditorGLSV;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.EditorBaseGLSV;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.IOperation;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.blender.BlenderMerge;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.blender.BlenderRC2;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.blender.BlenderRR2;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.blender.BlenderRepeatLR2;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.blender.BlenderRepeatUD2;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.menu.IMenu;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.menu.Menu;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * Two-photo blender editor on a BlenderEditorGLSV: a blender list (the edit-mode blenders), the
 * split slider and the blur slider (0..1 maps to blurV 0..0.2), plus the base menus.
 */
public class PhotoBlenderBaseHelper extends PhotoEditorBaseHelper {
	/**
	 * Commands start at 101 so that any base menu command below it falls through to super in
	 * onMenuClick.
	 */
	private static final int OP_TYPE_BLENDER = 101;
	private static final int OP_TYPE_SPLIT = 102;
	private static final int OP_TYPE_BLUR = 103;
	/**
	 * Order here is the order shown in the blender panel; curBlender starts at the first entry.
	 */
	private List blenders = Arrays.asList(new BlenderRepeatLR2(), new BlenderRepeatUD2(), new BlenderRR2(), new BlenderRC2(), new BlenderMerge());
	private IOperation curBlender = (IOperation) blenders.get(0);

	public PhotoBlenderBaseHelper(EditorBaseActivityHolder activityHolder) {
		super(activityHolder);
	}

	@Override
	protected void createSurfaceView(EditorBaseGLSV _surfaceViewCreated) {
		super.createSurfaceView(new BlenderEditorGLSV(activity, this));
	}

	@Override
	protected List loadMenus() {
		List menus = super.loadMenus();
		// Inserting at indices 0..2 pushes every base menu three places to the right.
		menus.add(0, new Menu(activity.getString(R.string.uih_blender), "thumbs/blenders/lr2.png", null, OP_TYPE_BLENDER));
		menus.add(1, new Menu(activity.getString(R.string.uih_split), "thumbs/menus/menu_border.png", null, OP_TYPE_SPLIT));
		menus.add(2, new Menu(activity.getString(R.string.uih_blur), "thumbs/menus/menu_border.png", null, OP_TYPE_BLUR));
		return menus;
	}

	@Override
	protected void onMenuClick(int _menuIndex) {
		final int cmd = ((IMenu) menus.get(_menuIndex)).getCmd();
		if (cmd < OP_TYPE_BLENDER) {
			super.onMenuClick(_menuIndex);
			return;
		}
		dismissViewModal(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// curOps and curOpIndex are set before the list is built, so the current blender
				// comes up highlighted.
				if (cmd == OP_TYPE_BLENDER) {
					curOps = blenders;
					curOpIndex = blenders.indexOf(curBlender);
					showOperationList(cmd);
				} else {
					// Split reads the view's value as is; blur is stored as 0..0.2, so a blurV of
					// 0.1 opens the slider at 0.5.
					showOperationSb(cmd, R.array.adjustV, new float[] { cmd == OP_TYPE_SPLIT ? surfaceView.getSplitV()
							: ((BlenderEditorGLSV) surfaceView).getBlurV() / 0.2f });
				}
			}
		});
	}

	@Override
	protected void onOperationClick(int _opIndex) {
		// Only a tap in the blender panel changes curBlender, and it is stored before super
		// handles the tap.
		if (curOpType == OP_TYPE_BLENDER) {
			curBlender = (IOperation) curOps.get(_opIndex);
		}
		super.onOperationClick(_opIndex);
	}

	@Override
	protected void onProgressChanged(float _percentage) {
		// Blur is scaled back, so slider 0.5 sets blurV 0.1; split and every other slider go to
		// the base.
		if (curOpType == OP_TYPE_BLUR) {
			((BlenderEditorGLSV) surfaceView).setBlurV(_percentage * 0.2f);
			surfaceView.requestRender();
		} else {
			super.onProgressChanged(_percentage);
		}
	}

	@Override
	public void onSurfaceCreated() {
		super.onSurfaceCreated();
		// Each new surface builds a new BlenderOverlay: it gets the input files, as Change left them.
		surfaceView.addOverlays((File[]) inputFiles.toArray(new File[0]));
		// The operations are set again after the overlays, so the new surface renders with the
		// current blender, effect and frame.
		updateOperations();
	}

	@Override
	protected void updateOperations() {
		// Order is blender, then effect, then frame; curEffect and curFrame come from the base
		// helper.
		surfaceView.setOperation(new IOperation[] { curBlender, curEffect, curFrame });
	}
}
