/*
 * Drives a collage editor in which photos fill the areas of a layout curve drawn by the surface
 * view, which is cast to CollageEditorSGLSV throughout. The constructor loads the layouts for the
 * number of input files and picks one by the index in the launching intent. Menu clicks open a
 * layout grid, hand control to the border helper, or fall back to the base handling. A layout
 * picked from the grid replaces curCurve and is pushed to the surface. Overlay selection switches
 * among the text, photo and sticker helpers and this helper, and the outgoing helper's onLeave
 * runs before the new one shows its menu.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.collage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;

import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.CameraBaseActivity;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.CollageEditorBaseActivity;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.PhotoCollageSBaseActivity;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.PhotoEditorBaseHelper;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.holder.EditorBaseActivityHolder;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.part.PartHelper;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.part.PartSBorderHelper;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.part.PartSPhotoHelper;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.CfManager;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.TemplateGenerator;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.CollageEditorSGLSV;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.EditorBaseGLSV;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.IOperation;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.collage.curve.ICurve;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.menu.IMenu;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.menu.Menu;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.Overlay;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.collage.PartSOverlay;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.sticker.StickerOverlay;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.text.TextOverlay;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@SuppressWarnings({"rawtypes", "unchecked"})
public class PhotoCollageSBaseHelper extends PhotoEditorBaseHelper {
	// Menu command codes, also passed to showOperationGrid as the operation type that
	// onOperationClick later matches against curOpType.
	private static final int OP_TYPE_LAYOUT = 101;
	private static final int OP_TYPE_BG = 102;

	// Layouts loaded for the current number of input files; curCurve is the one shown, and its
	// position in this list marks the selection when the grid opens.
	protected List curves;
	protected ICurve curCurve;
	protected PartSBorderHelper partSBorderHelper;
	protected PartSPhotoHelper partPhotoHelper;

	public PhotoCollageSBaseHelper(EditorBaseActivityHolder holder) {
		super(holder);
		createPartPhotoHelper();
		// The border helper takes the surface view as CollageEditorSGLSV, so a subclass that
		// supplies its own view to createSurfaceView must use that type or this cast throws.
		partSBorderHelper = new PartSBorderHelper(holder, (CollageEditorSGLSV) surfaceView);

		// getExtras() is used without a check, so the activity must be started with extras; a
		// missing key reads as 0, and the index must be below the size of curves or the get below
		// throws.
		int templateIndex = holder.getIntent().getExtras().getInt("INTENT_TEMPLATE_INDEX");
		curves = TemplateGenerator.loadCurves(inputFiles.size());
		curCurve = (ICurve) curves.get(templateIndex);
	}

	public void addImages(String[] newInputFiles) {
		((CollageEditorSGLSV) surfaceView).fillImageForEmptyOverlays(newInputFiles);
	}

	@Override
	public void changeOrAddImage(File file) {
		// A null file leaves the current overlay unchanged.
		if (file != null) {
			((CollageEditorSGLSV) surfaceView).updateCurrentOverlay(file);
		}
	}

	protected void createPartPhotoHelper() {
		partPhotoHelper = new PartSPhotoHelper((PhotoCollageSBaseActivity) activity, surfaceView, CameraBaseActivity.class, CollageEditorBaseActivity.class);
	}

	@Override
	protected void createSurfaceView(EditorBaseGLSV editorView) {
		// A subclass may pass its own view; otherwise the collage view is created here.
		if (editorView == null) {
			editorView = new CollageEditorSGLSV(activity, this);
		}
		super.createSurfaceView(editorView);
	}

	public int getNumOfEmptyOverlays() {
		return ((CollageEditorSGLSV) surfaceView).getNumOfEmptyOverlays();
	}

	public boolean isEmpty() {
		return ((CollageEditorSGLSV) surfaceView).isScreenEmpty();
	}

	@Override
	protected List loadMenus() {
		List menus = new ArrayList<>();
		// The last argument is the command read by onMenuClick; the text entry uses 5, which no
		// case here matches, so it goes to the base onMenuClick.
		menus.add(new Menu(activity.getString(R.string.editor_collage_layout), "thumbs/menus/menu_layout.png", null, OP_TYPE_LAYOUT));
		menus.add(new Menu(activity.getString(R.string.editor_common_bg), "thumbs/menus/menu_border.png", null, OP_TYPE_BG));
		menus.add(new Menu(activity.getString(R.string.editor_common_text), "thumbs/menus/menu_text.png", null, 5));
		return menus;
	}

	@Override
	protected void onMenuClick(int pos) {
		IMenu menu = (IMenu) menus.get(pos);
		// Any open modal is dismissed at once; the layout case dismisses again with a listener so
		// that the grid opens only after that animation ends.
		dismissViewModal();
		switch (menu.getCmd()) {
			case OP_TYPE_LAYOUT:
				dismissViewModal(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						// Pointing curOps at curves and curOpIndex at the current layout lets the
						// grid show which layout is in use.
						curOps = curves;
						curOpIndex = curves.indexOf(curCurve);
						showOperationGrid(OP_TYPE_LAYOUT);
					}
				});
				break;

			case OP_TYPE_BG:
				// The previous helper leaves before the border helper takes over.
				if (curPartHelper != null)
					curPartHelper.onLeave();
				curPartHelper = partSBorderHelper;
				curPartHelper.showMenu(null);
				break;

			default:
				super.onMenuClick(pos);
		}
	}

	@Override
	protected void onOperationClick(int opIndex) {
		// Only the layout type acts here; for any other type just the selected index is updated.
		curOpIndex = opIndex;
		updateSelectedOp(false);
		IOperation op = (IOperation) curOps.get(opIndex);

		switch (curOpType) {
			case OP_TYPE_LAYOUT:
				curCurve = (ICurve) op;
				((CollageEditorSGLSV) surfaceView).setCollage(curCurve);
				surfaceView.requestRender();
				break;

		}
	}

	@Override
	public void onOverlaySelect(Overlay selectedOverlay) {
		// This helper stays in charge when nothing is selected or the overlay is of another type.
		PartHelper newHelper = this;
		if (selectedOverlay != null) {
			if (selectedOverlay instanceof TextOverlay)
				newHelper = partTextHelper;
			else if (selectedOverlay instanceof PartSOverlay) {
				newHelper = partPhotoHelper;
				// Showing the photo menu here means a tap on another photo refreshes that menu
				// even when the photo helper is already current and the switch below is skipped.
				newHelper.showMenu(selectedOverlay);
			} else if (selectedOverlay instanceof StickerOverlay)
				newHelper = partStickerHelper;
		}

		// The current helper is told of the selection first, even when it is about to be replaced.
		curPartHelper.setSelectedOverlay(selectedOverlay);
		if (curPartHelper != newHelper) {
			if (curPartHelper != null) {
				curPartHelper.onLeave();
			}
			curPartHelper = newHelper;
			curPartHelper.showMenu(selectedOverlay);
		}
	}

	// Reapplies the current layout on every size change; the new width and height are not used
	// here.
	@Override
	public void onSurfaceChanged(int width, int height) {
		((CollageEditorSGLSV) surfaceView).setCollage(curCurve);
	}

	@Override
	public void onSurfaceCreated() {
		super.onSurfaceCreated();

		// Per randomOperations, values below 0x1000000 are RGB colours and values from 0x1000000
		// up are a pattern index plus 0x1000000, so the default 0x1000010 selects pattern 16.
		int bgColor = CfManager.getInstantce().getPrefValue("PREF_COLLAGE_BG_COLOR", 0x1000010);
		surfaceView.updateBackground(bgColor);
	}

	@Override
	public void randomOperations() {
		int bgColor = 0;
		// Colour and pattern each have half the chance.
		if (((int) (Math.random() * 2)) == 0) {
			// generate color
			Random rnd = new Random();
			int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
			// Dropping alpha keeps colours below 0x1000000: argb(255, 0x12, 0x34, 0x56) is
			// 0xFF123456 and becomes 0x123456, clear of the pattern range.
			color = color & 0xffffff;
			bgColor += color;
		} else {
			// pattern
			int patternIndex = (int) (Math.random() * partSBorderHelper.getPatternSize()) + 0x1000000;
			bgColor += patternIndex;
		}
		// Stored so that onSurfaceCreated restores the same background next time.
		CfManager.getInstantce().setPrefValue("PREF_COLLAGE_BG_COLOR", bgColor);
		surfaceView.updateBackground(bgColor);
		surfaceView.requestRender();
	}

	@Override
	public void saveEdit(boolean applyEffect) {
		((CollageEditorSGLSV) surfaceView).clearBorderMark();
		super.saveEdit(applyEffect);
	}

	@Override
	public void showMenu(Overlay selectedOverlay) {
		super.showMenu(selectedOverlay);
		((CollageEditorSGLSV) surfaceView).clearBorderMark();
		// Rerender so that the cleared border mark leaves the screen.
		surfaceView.requestRender();
	}
}
