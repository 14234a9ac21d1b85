/*
 * Drives the photo editor screen. The constructor reads the input files, the output file and a
 * finish flag from the launching intent, builds the GL surface view, loads the effect, frame and
 * resolution lists and shows the main menu. Menu clicks open operation panels, and operation
 * clicks record the chosen effect or frame in preferences and push both to the surface view.
 * Selecting an overlay switches the active part helper between this helper and the text or sticker
 * helper, and back presses unwind those states in turn. saveEdit asks the surface for a capture,
 * and onImageReady writes the bitmap to the output file, then either continues screenshot mode or
 * returns home and optionally finishes with a result.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.effect.utils.Utils;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.GalleryActivity;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.holder.EditorBaseActivityHolder;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.part.PartHelper;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.part.PartStickerHelper;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.part.PartTextHelper;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.AppUtils;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.CfManager;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.HelperUtils;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.EditorBaseGLSV;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.listener.GLSVListener;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.IOperation;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.menu.IMenu;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.menu.Menu;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.resolution.IResolution;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.Overlay;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.sticker.StickerOverlay;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.text.TextOverlay;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Helper class for editor, take care of the overlay and operation logic
 *
 */
public class PhotoEditorBaseHelper extends PartHelper implements GLSVListener {
	
	protected final static String TAG = "PhotoEditorBaseHelper";
	
	/**
	 * Raw lists of IOperation filled in the constructor; curEffect and curFrame are taken from
	 * effects and frames and are the pair updateOperations sends to the surface view.
	 */
	protected List effects;
	protected List frames;
	protected List resos;
	protected IOperation curEffect;
	protected IOperation curFrame;
	
	// data structure for operation management
	protected PartHelper curPartHelper;
	/**
	 * curPartHelper is this helper when no overlay editor is active, and onBackPressed relies on
	 * that to decide when the screen may close.
	 */
	protected PartHelper partTextHelper;
	protected PartHelper partStickerHelper;
	
	/**
	 * Set by saveEdit and read and cleared by onImageReady once the capture has been written.
	 */
	protected boolean goingToFinish;
	/**
	 * When true, onImageReady steps curEffectIndex through curOps and saves one numbered file per
	 * operation.
	 */
	protected boolean screenShotMode = false;
	/**
	 * Guards onSurfaceCreated so the input files become overlays only once, even if the surface is
	 * created again.
	 */
	protected boolean isFilesPopulated;
	/**
	 * From the intent; when true, finishing skips opening the gallery.
	 */
	protected boolean doneToFinish;
	protected File outputFile;	// output file to save the photo to
	protected List inputFiles = new ArrayList();	// backup of the input files loaded, for re-processing

	public PhotoEditorBaseHelper(EditorBaseActivityHolder activityHolder) {
		super(activityHolder, null);
		// INTENT_FILES must be an Object[] whose elements are all File, since each element is
		// cast.
		if (activityHolder.getIntent().getExtras() != null
				&& activityHolder.getIntent().getExtras().getSerializable("INTENT_FILES") != null) {
			Object[] inputObjects = (Object[]) activityHolder.getIntent().getExtras().getSerializable("INTENT_FILES");
			for (int i = 0; i < inputObjects.length; i++) {
				inputFiles.add((File) inputObjects[i]);
			}
		}
		outputFile = (File) activityHolder.getIntent().getExtras().getSerializable("INTENT_FILE");
		doneToFinish = activityHolder.getIntent().getExtras().getBoolean("INTENT_DONE_TO_FINISH");
		// Must run before the view is added below and before the part helpers receive surfaceView;
		// subclasses override it to supply their own surface type.
		createSurfaceView(null);

		// add surface view
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		((RelativeLayout) activityHolder.findViewById(R.id.center_rl)).addView(surfaceView, 0, params);
		
		operationsLl = (ViewGroup) activityHolder.findViewById(R.id.operations_ll);
		menusLl = (ViewGroup) activityHolder.findViewById(R.id.menus_ll);
		
		// init ops
		frames = HelperUtils.loadFrames(20);
		effects = HelperUtils.loadEffects(false);
		resos = HelperUtils.loadResolutions();
		// The first effect and frame are the starting selection, so both lists must be non-empty
		// or get(0) throws.
		curEffect = (IOperation) effects.get(0);
		curFrame = (IOperation) frames.get(0);
		// Zero means the home menu is shown; onBackPressed treats any other value as an open
		// operation panel.
		curOpType = 0;
		menus = loadMenus();
		curOps = menus;
		showMenuList();

		// text helper
		curPartHelper = this;
		partTextHelper = new PartTextHelper(activityHolder, surfaceView);
		partStickerHelper = new PartStickerHelper(activityHolder, surfaceView);
	}

	/**
	 * Cancel what the user have edited and return to home
	 */
	public void cancelEdit() {
		// Finishes only when onBackPressed reports that there is no open panel or active part
		// helper left to close.
		if (onBackPressed()) {
			activity.finish();
		}
	}

	/**
	 * Replace the input image with another one given by <b>_fileToHandle<b>
	 * 
	 * @param _fileToHandle
	 */
	public void changeOrAddImage(File _fileToHandle) {
		Utils.printLog(TAG, "changeOrAddImage Start.");
		if (inputFiles != null && _fileToHandle != null) {
			// clear old image; an editor opened without input files gets this one added
			if (inputFiles.isEmpty()) {
				inputFiles.add(_fileToHandle);
			} else {
				inputFiles.set(0, _fileToHandle);
			}
			// Only index 0 of inputFiles changes; the surface overlays are cleared and rebuilt
			// from the single new file.
			surfaceView.clearOverlays();
			surfaceView.addOverlays(new File[] { _fileToHandle });
		}
	}

	/**
	 * Create the surface view to draw the photo
	 * 
	 * @param _surfaceViewCreated
	 */
	protected void createSurfaceView(EditorBaseGLSV _surfaceViewCreated) {
		surfaceView = (_surfaceViewCreated == null) ? new EditorBaseGLSV(this.activity, this) : _surfaceViewCreated;
	}

	protected void goGallery() {
		// open the gallery with the output file
		Intent intent = new Intent(activity, GalleryActivity.class);
		intent.putExtra("INTENT_FILE", outputFile);
		activity.startActivity(intent);
	}

	@Override
	protected List loadMenus() {
		return HelperUtils.loadMenus(activity.getResources());
	}

	/**
	 * Action when the back button is pressed
	 * 
	 * @return <b>true<b> if it is to finish, <b>false<b> if otherwise
	 */
	public boolean onBackPressed() {
		// Unwinds one level per press: an open panel goes back home; with no part helper active it
		// returns true; otherwise, if the part helper's onLeave returns false, the selection is
		// cleared and the main menu returns. Every path except the second returns false.
		if (curOpType != 0) {
			resetToHome();
		} else if (curPartHelper == this) {
			return true;
		} else if (!curPartHelper.onLeave()) {
			surfaceView.clearSelectedOverlay();
			surfaceView.requestRender();
			// clear the selected text data
			curPartHelper = this;
			curPartHelper.showMenu(null);
		}
		return false;
	}

	@Override
	protected void onColorChanged(int _color) {
		super.onColorChanged(_color);
	}

	@Override
	public void onImageReady(Bitmap _bmpFinal) {
		hideBusyLayer();
		try {
			if (_bmpFinal != null) {
				// An IOException here skips the rest of the method and is handled in the catch
				// block.
				AppUtils.getInstantce().copyImageToFile(_bmpFinal, outputFile);
				if (outputFile != null) {
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(activity, "Image is saved at location " + outputFile.getAbsolutePath(), Toast.LENGTH_LONG).show();
						}
					});
				}

				if (screenShotMode) {
					// In screenshot mode, after saving index 0 the next file is 1.jpg in the root
					// folder, operation 1 is applied and saved again; the return skips resetToHome
					// until the index reaches curOps.size().
					curEffectIndex++;
					if (curEffectIndex < curOps.size()) {

						String fileName = curEffectIndex + ".jpg";
						outputFile = new File(AppUtils.getInstantce().getRootFolder(), fileName);

						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								onOperationClick(curEffectIndex);
								saveEdit(true);
							}
						});
						return;
					}
				}
			}
			// A null bitmap also reaches this point, so the editor returns home without writing
			// anything.
			resetToHome();

			// Opens the gallery unless doneToFinish is set, then returns RESULT_OK with the output
			// file to the caller and closes.
			if (goingToFinish) {
				if (!doneToFinish) {
					goGallery();
				}
				goingToFinish = false;
				Intent intent = new Intent();
				intent.putExtra("INTENT_FILE", outputFile);
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
			}
		} catch (IOException e) {
			// An IOException from the copy skips the finish: the editor stays open and says so.
			e.printStackTrace();
			resetToHome();
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(activity, R.string.info_error, Toast.LENGTH_LONG).show();
				}
			});
		}
	}
	/**
	 * Used only by screenshot mode, counting from 0.
	 */
	private int curEffectIndex = 0;

	@Override
	public void onImagesLoaded() {
		// hide the busy layer
		hideBusyLayer();
	}

	@Override
	protected void onMenuClick(int _menuIndex) {
		// Commands 1 to 5 open their panel only after the dismiss animation ends, so the old panel
		// is gone first; command 9 switches at once, and an unmatched command does nothing.
		switch (((IMenu) menus.get(_menuIndex)).getCmd()) {
		case 1:
			dismissViewModal(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					// effect
					curOps = effects;
					// curOpIndex marks the current selection in the opened list; resolutions use
					// -1 so no item is highlighted.
					curOpIndex = effects.indexOf(curEffect);
					if (enableHalfEffect) {
						showOperationList(1);
					} else {
						showOperationGrid(1);
					}
				}
			});
			break;
		case 2:
			dismissViewModal(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					// frame
					curOps = frames;
					curOpIndex = frames.indexOf(curFrame);
					showOperationGrid(2);
				}
			});
			break;
		case 3:
			dismissViewModal(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					// resolution
					curOpIndex = -1;	// no select
					curOps = resos;
					showOperationList(3);
				}
			});
			break;
		case 4:
			dismissViewModal(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					// adjust
					showOperationSb(4, R.array.adjustV, new float[] { surfaceView.getSplitV() });
				}
			});
			break;
		case 5:
			dismissViewModal(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					showTextDialog("");
				}
			});
			break;
		case 9:
			// sticker
			if (curPartHelper != null) {
				// The previous helper's onLeave result is ignored here, unlike in onBackPressed.
				curPartHelper.onLeave();
			}
			curPartHelper = partStickerHelper;
			curPartHelper.showMenu(null);
		}

	}

	@Override
	protected void onOperationClick(int _opIndex) {
		// onMenuClick opens effects, frames and resolutions with types 1, 2 and 3, and curOpType
		// decides how the click is recorded.
		IOperation op = (IOperation) curOps.get(_opIndex);
		curOpIndex = _opIndex;
		
		// update the operations list
		switch (curOpType) {
		case 1:
			curEffect = op;
			// The index is stored so the choice is saved as a preference.
			CfManager.getInstantce().setPrefValue("PREF_EFFECT_ID", _opIndex);
			break;
		case 2:
			curFrame = op;
			CfManager.getInstantce().setPrefValue("PREF_FRAME_ID", _opIndex);
			break;
		case 3:
			updateSelectedOp(false);
			// A resolution only changes the aspect ratio and returns without updateOperations; any
			// other item in that list is treated as an effect.
			if (op instanceof IResolution) {
				float ratio = ((IResolution) op).getWHRatio();
				HelperUtils.adjustResolution(activity, surfaceView, ratio);
				return;
			} else {
				curEffect = op;
				CfManager.getInstantce().setPrefValue("PREF_EFFECT_ID", _opIndex);
			}
			break;
		}

		updateSelectedOp(false);

		// notify the surface view to update the operations
		updateOperations();
	}

	@Override
	public void onOverlayRemoved(Overlay _removedOverlay) {
		if (inputFiles != null) {
			// Removal relies on File equality by path, so an overlay whose path is not in
			// inputFiles leaves the list unchanged.
			File fileNeedToBeRemoved = new File(_removedOverlay.getImagePath());
			inputFiles.remove(fileNeedToBeRemoved);
		}
	}

	@Override
	public void onOverlaySelect(Overlay _selectedOverlay) {
		if (_selectedOverlay != null) {
			// Text overlays go to the text helper, sticker overlays to the sticker helper and
			// everything else to this helper. The overlay is handed to the helper that is current
			// before the switch, and only a change of helper triggers onLeave and a new menu.
			PartHelper helper = (_selectedOverlay instanceof TextOverlay) ? partTextHelper
					: (_selectedOverlay instanceof StickerOverlay) ? partStickerHelper : this;
			helper.dismissViewModal();
			curPartHelper.setSelectedOverlay(_selectedOverlay);
			if (curPartHelper != helper) {
				if (curPartHelper != null) {
					curPartHelper.onLeave();
				}
				curPartHelper = helper;
				curPartHelper.showMenu(_selectedOverlay);
			}
		}
	}

	@Override
	public void onOverlayMove(Overlay _overlay) {
	}

	@Override
	public void onSurfaceChanged(int _width, int _height) {
	}

	public void onPause() {
		surfaceView.onPause();
	}

	@Override
	protected void onProgressChanged(float _percentage) {
		surfaceView.setSplitV(_percentage);
		surfaceView.requestRender();
	}

	public void onResume() {
		surfaceView.onResume();
	}

	@Override
	public void onSurfaceCreated() {
		// Stays visible until onImagesLoaded hides it.
		showBusyLayer();

		// add the sticker menu once, before the last menu, when the surface allows enough overlays
		List loadedMenus = loadMenus();
		if (loadedMenus.size() > 0) {
			// The size check stops a second insert on later surface creations. For example, 5
			// loaded menus put the sticker at index 4, making 6.
			if (surfaceView.getMaxNumOfText() > 8 && menus.size() == loadedMenus.size()) {
				menus.add(loadedMenus.size() - 1, new Menu(activity.getString(R.string.editor_common_sticker), "thumbs/menus/menu_effect.png", null,
						9));
				curOps = menus;
				// The menu list is redrawn through runOnUiThread.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showMenuList();
					}
				});
			}

		}

		if (!isFilesPopulated) {
			surfaceView.addOverlays(((File[]) inputFiles.toArray(new File[0])));
			isFilesPopulated = true;
		}
	}

	@Override
	protected void onTextAdded(String _newText) {
		surfaceView.addTextOverlay(_newText);
	}

	@Override
	public void onViewReady() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Starts with a 1.0 width-to-height ratio, that is, a square.
				HelperUtils.adjustResolution(activity, surfaceView, 1.0F);
			}
		});

	}

	public void randomOperations() {
		dismissViewModal();
		if (effects != null) {
			// Yields 0 to 17; an index past the end of effects keeps the current effect.
			int effectIndex = (int) (18 * Math.random());
			if (effectIndex < effects.size()) {
				curEffect = (IOperation) effects.get(effectIndex);
				CfManager.getInstantce().setPrefValue("PREF_EFFECT_ID", effects.indexOf(curEffect));
			}
		}

		if (frames != null) {
			curFrame = getRandomOperation(new List[] { frames });
			CfManager.getInstantce().setPrefValue("PREF_FRAME_ID", frames.indexOf(curFrame));
		}


		updateOperations();
	}

	/**
	 * Two types of action can trigger this function
	 * > Btn back clicked
	 * > operation is done something (apply effect/apply frame, ...)
	 */
	protected void resetToHome() {
		// Runs through runOnUiThread, so onImageReady and its error path can call it directly.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				curOpType = 0;
				dismissViewModal();
			}
		});
	}

	/**
	 * The parameter sets goingToFinish, not the doneToFinish field; the result arrives later in
	 * onImageReady.
	 */
	public void saveEdit(boolean doneToFinish) {
		showBusyLayer();
		this.goingToFinish = doneToFinish;

		// to get the captured bmp
		surfaceView.requestToCapture();
	}

	@Override
	public void showMenu(Overlay _overlay) {
		// The overlay argument is ignored; any selection is dropped and the main menu list
		// returns.
		selectedOverlay = null;
		curOps = menus;
		showMenuList();
	}

	public void trackballClicked() {
		surfaceView.trackballClicked();
	}

	/**
	 * Notify the surface view about the updates of the operations
	 */
	protected void updateOperations() {
		// Effect first, then frame.
		surfaceView.setOperation(new IOperation[] { curEffect, curFrame });
	}

	@Override
	protected int getMenuBgColor() {
		return R.color.default_main_editor_actionbar;
	}
}
