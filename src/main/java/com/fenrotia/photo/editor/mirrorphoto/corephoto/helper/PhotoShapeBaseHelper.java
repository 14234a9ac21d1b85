/*
 * Specializes the editor for a photo inside a shape over a background. It swaps in a shape surface
 * view, replaces the menu with shape, background and text entries, and sends shape and background
 * clicks to their own part helpers, while text falls through to the base class. The background is
 * one preference int that holds either a pattern index or an RGB colour; randomOperations writes
 * it and updateOperations decodes it, then sends the pattern and shape to the surface view.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.helper;

import android.graphics.Color;

import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.holder.EditorBaseActivityHolder;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.part.PartShapeBgHelper;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.part.PartShapeHelper;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.CfManager;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.EditorBaseGLSV;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.ShapeEditorGLSV;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.IOperation;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.menu.IMenu;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.menu.Menu;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.Overlay;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Editor helper for photos shown inside a shape over a colored or patterned background
 * 
 */
public class PhotoShapeBaseHelper extends PhotoEditorBaseHelper {

	/**
	 * Menu command values, outside the base commands 1 to 5 and 9, so they never reach the base
	 * switch.
	 */
	private static final int OP_TYPE_BG = 102;
	private static final int OP_TYPE_SHAPES = 101;
	protected PartShapeBgHelper shapeBgHelper;
	protected PartShapeHelper shapeHelper;
	protected IOperation curPattern;
	protected IOperation curShape;

	public PhotoShapeBaseHelper(EditorBaseActivityHolder activityHolder) {
		super(activityHolder);
		shapeHelper = new PartShapeHelper(activityHolder, surfaceView, this);
		// The super constructor already ran the overridden createSurfaceView, so surfaceView is a
		// ShapeEditorGLSV and this cast holds.
		shapeBgHelper = new PartShapeBgHelper(activityHolder, (ShapeEditorGLSV) surfaceView, this);
		
		curShape = shapeHelper.getShape();
	}
	
	@Override
	protected void createSurfaceView(EditorBaseGLSV _surfaceViewCreated) {
		surfaceView = (_surfaceViewCreated == null) ? new ShapeEditorGLSV(this.activity, this) : _surfaceViewCreated;
	}
	
	@Override
	protected List loadMenus() {
		List entities = new ArrayList();
		entities.add(new Menu(activity.getString(R.string.editor_shape_name), "thumbs/menus/menu_effect.png", null, OP_TYPE_SHAPES));
		entities.add(new Menu(activity.getString(R.string.editor_common_bg), "thumbs/menus/menu_border.png", null, OP_TYPE_BG));
		entities.add(new Menu(activity.getString(R.string.editor_common_text), "thumbs/menus/menu_text.png", null, 5));
		return entities;
	}
	
	@Override
	protected void onMenuClick(int _menuIndex) {
		// Dismisses right away, rather than after an animation as the base class does, before
		// switching helpers.
		dismissViewModal();
		switch (((IMenu) menus.get(_menuIndex)).getCmd()) {
		case OP_TYPE_SHAPES:
			curPartHelper = shapeHelper;
			curPartHelper.showMenu(null);
			break;
		case OP_TYPE_BG:
			curPartHelper = shapeBgHelper;
			curPartHelper.showMenu(null);
			break;
		default:
			super.onMenuClick(_menuIndex);
		}

	}
	
	@Override
	public void onSurfaceChanged(int _width, int _height) {
		// Sends the operations again whenever the surface size changes.
		updateOperations();
	}
	
	@Override
	public void randomOperations() {
		dismissViewModal();

		int bgColor = 0;
		// A pattern or a colour, each with a one-in-two chance.
		if ((int) (2 * Math.random()) == 1) {
			// pattern
			int patternIndex = (int) (shapeBgHelper.getPatternSize() * Math.random());
			// 16777216 is 1 << 24, so the top byte becomes 1 and the low 24 bits hold the index;
			// pattern 3 gives 0x01000003, which updateOperations reads back as a pattern.
			bgColor = 16777216 + patternIndex;
			setCurPattern(shapeBgHelper.getPattern(patternIndex));
		} else {
			// color
			Random generator = new Random();

			int alpha = 255, red = generator.nextInt(256), green = generator.nextInt(256), blue = generator.nextInt(256);
			// Masking clears the top byte, so a colour is never read as a pattern;
			// argb(255,16,32,48) = 0xFF102030 becomes 0x00102030.
			bgColor = Color.argb(alpha, red, green, blue) & 0x00ffffff;
		}

		// Stored so updateOperations, which reads this preference, sees the same background.
		CfManager.getInstantce().setPrefValue("PREF_SHAPE_BG_COLOR", bgColor);
		((ShapeEditorGLSV) surfaceView).updateShapeBg(bgColor);

		// shapes
		setCurShape(shapeHelper.getRandomShape());

		updateOperations();

		surfaceView.requestRender();
	}

	public void setCurPattern(IOperation _curPattern) {
		this.curPattern = _curPattern;
	}

	public void setCurShape(IOperation _curShape) {
		this.curShape = _curShape;
	}

	@Override
	public void showMenu(Overlay _overlay) {
		super.showMenu(_overlay);
	}
	
	@Override
	public void updateOperations() {
		// update the surface view
		int shapeBgColor = CfManager.getInstantce().getPrefValue("PREF_SHAPE_BG_COLOR", ~0);
		int alpha = (shapeBgColor >> 24) & 0x00ff;
		int patternIndex = 0;
		// Only a top byte of exactly 1 marks a pattern, matching the encoding in randomOperations.
		if (alpha == 1) {
			// pattern
			patternIndex = shapeBgColor & 0x00ffffff;
		}
		// Pattern 0 is used for every colour background, so curPattern is always set.
		curPattern = shapeBgHelper.getPattern(patternIndex);
		((ShapeEditorGLSV) surfaceView).updateShapeBg(shapeBgColor);

		// Pattern first, then shape.
		surfaceView.setOperation(new IOperation[] { curPattern, curShape });
	}
}
