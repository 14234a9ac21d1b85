/*
 * Builds a menu row with one entry per adjustment, each carrying command OP_TYPE_ADJUST plus its
 * index, and turns a tap into a one-slider panel. The index taken back from the command picks the
 * matching entry of the parallel NAMES, MIN and MAX arrays. The slider's start value is read from
 * the surface view and scaled into 0..1. Each slider move is scaled back into MIN..MAX, stored on
 * the surface view, and the overlay is then redrawn.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.holder.EditorBaseActivityHolder;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.AdjustBaseGLSV;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.EditorBaseGLSV;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.menu.IMenu;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.menu.Menu;

import java.util.ArrayList;
import java.util.List;

/**
 * Adjust editor on an AdjustBaseGLSV: one menu and slider per adjustment (brightness, contrast,
 * saturation, vignette, red, green, blue). Slider 0..1 maps linearly onto MIN..MAX.
 */
public class PhotoAdjustBaseHelper extends PhotoEditorBaseHelper {
	/**
	 * Commands OP_TYPE_ADJUST..OP_TYPE_ADJUST+6 map to array index 0..6; lower commands belong to
	 * the base helper.
	 */
	private static final int OP_TYPE_ADJUST = 301;
	private static final int[] NAMES = {R.string.uih_brightness, R.string.uih_contrast, R.string.uih_saturation,
			R.string.uih_vignette, R.string.uih_red, R.string.uih_green, R.string.uih_blue};
	/**
	 * MIN and MAX share index order with NAMES: brightness 1.0 sits at slider 0.5, and a red shift
	 * of 0 also sits at slider 0.5.
	 */
	private static final float[] MIN = {0f, 0f, 0f, 0f, -1f, -1f, -1f};
	private static final float[] MAX = {2f, 2f, 2f, 1f, 1f, 1f, 1f};

	public PhotoAdjustBaseHelper(EditorBaseActivityHolder activityHolder) {
		super(activityHolder);
	}

	@Override
	protected void createSurfaceView(EditorBaseGLSV _surfaceViewCreated) {
		// The passed-in view is ignored and an AdjustBaseGLSV is handed to the base instead, which
		// the casts below rely on.
		super.createSurfaceView(new AdjustBaseGLSV(activity, this));
	}

	@Override
	protected List loadMenus() {
		List menus = new ArrayList();
		for (int i = 0; i < NAMES.length; i++) {
			menus.add(new Menu(activity.getString(NAMES[i]), "thumbs/menus/menu_color.png", null, OP_TYPE_ADJUST + i));
		}
		return menus;
	}

	/**
	 * Current values in the same index order as NAMES, read live from the surface view.
	 */
	private float[] getParams() {
		AdjustBaseGLSV glsv = (AdjustBaseGLSV) surfaceView;
		return new float[] { glsv.getBrightness(), glsv.getContrast(), glsv.getSaturation(), glsv.getVignette(),
				glsv.getRedShift(), glsv.getGreenShift(), glsv.getBlueShift() };
	}

	@Override
	protected void onMenuClick(int _menuIndex) {
		final int cmd = ((IMenu) menus.get(_menuIndex)).getCmd();
		if (cmd < OP_TYPE_ADJUST) {
			super.onMenuClick(_menuIndex);
			return;
		}
		// The slider is built only after the old panel has faded out. Example: a red shift of -0.5
		// opens the slider at (-0.5+1)/2 = 0.25.
		dismissViewModal(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				int i = cmd - OP_TYPE_ADJUST;
				showOperationSb(cmd, R.array.adjustV, new float[] { (getParams()[i] - MIN[i]) / (MAX[i] - MIN[i]) });
			}
		});
	}

	@Override
	protected void onProgressChanged(float _percentage) {
		// showOperationSb set curOpType to the tapped command, so i is the adjustment index; a
		// negative i means a base panel is open.
		int i = curOpType - OP_TYPE_ADJUST;
		if (i < 0) {
			super.onProgressChanged(_percentage);
			return;
		}
		AdjustBaseGLSV glsv = (AdjustBaseGLSV) surfaceView;
		// Example: slider 0.25 on brightness gives 0 + 0.25*2 = 0.5.
		float v = MIN[i] + _percentage * (MAX[i] - MIN[i]);
		switch (i) {
		case 0: glsv.setBrightness(v); break;
		case 1: glsv.setContrast(v); break;
		case 2: glsv.setSaturation(v); break;
		case 3: glsv.setVignette(v); break;
		case 4: glsv.setRedShift(v); break;
		case 5: glsv.setGreenShift(v); break;
		default: glsv.setBlueShift(v);
		}
		// The setters only store values; the overlay is rebuilt after each change.
		glsv.updateOverlay();
	}

	/**
	 * Returns the UI to its home state, resets the view's parameters and redraws the overlay.
	 */
	public void resetParams() {
		resetToHome();
		((AdjustBaseGLSV) surfaceView).resetParams();
		((AdjustBaseGLSV) surfaceView).updateOverlay();
	}
}
