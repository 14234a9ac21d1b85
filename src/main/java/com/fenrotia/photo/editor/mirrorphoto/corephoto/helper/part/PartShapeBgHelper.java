/*
 * Controls the shape editor's background through a three-item menu that opens a slider for the
 * split value, a colour picker or a pattern grid. Each choice is saved under a PREF_SHAPE_BG key
 * through CfManager, applied to the ShapeEditorGLSV, and followed by a redraw. Picking a pattern
 * also updates the main shape helper, so its current pattern and its operations follow the new
 * background. Colours and patterns share one preference, and patterns are marked by 0x01 in the
 * top byte.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.part;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.PhotoShapeBaseHelper;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.holder.EditorBaseActivityHolder;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.CfManager;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.HelperUtils;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.ShapeEditorGLSV;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.IOperation;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.menu.IMenu;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.menu.Menu;

import java.util.ArrayList;
import java.util.List;

public class PartShapeBgHelper extends PartHelper {

  protected static final int OP_TYPE_SPLITV = 501;
  protected static final int OP_TYPE_BGPATTERN = 502;
  protected static final int OP_TYPE_BGCOLOR = 503;

  protected ShapeEditorGLSV surfaceView;
  /**
   * Main shape helper that is told about each pattern pick so it can refresh its own operations.
   */
  protected PhotoShapeBaseHelper mainHelper;

  protected List patterns;

  /**
   * An index past the end falls back to the last pattern, so 12 with 10 patterns gives pattern 9;
   * negative indexes are not clamped, and with an empty list the index becomes -1 and get throws.
   */
  public IOperation getPattern(int index) {
    if (index >= patterns.size()) {
      index = patterns.size() - 1;
    }
    return (IOperation) patterns.get(index);
  }

  public double getPatternSize() {
    return patterns.size();
  }

  public PartShapeBgHelper(EditorBaseActivityHolder activity, ShapeEditorGLSV surfaceView,
      PhotoShapeBaseHelper mainHelper) {
    super(activity, surfaceView);
    this.mainHelper = mainHelper;
    this.surfaceView = surfaceView;
    // Same pattern loader as PartSBorderHelper, but with texture id 2.
    this.patterns = HelperUtils.loadPatterns(2);
  }

  @Override
  protected List loadMenus() {
    List menus = new ArrayList();
    menus.add(new Menu(activity.getString(R.string.editor_shape_transparency),
        "thumbs/menus/menu_border.png",
        null, OP_TYPE_SPLITV));
    menus.add(new Menu(activity.getString(R.string.editor_common_color),
        "thumbs/menus/menu_color.png",
        null, OP_TYPE_BGCOLOR));
    menus.add(new Menu(activity.getString(R.string.editor_common_pattern),
        "thumbs/menus/menu_pattern.png",
        null, OP_TYPE_BGPATTERN));
    return menus;
  }

  @Override
  protected void onColorChanged(int color) {
    // keep only the RGB part; patterns are stored with 0x01 in the top byte
    color &= 0x00FFFFFF;

    // After masking, a picked 0xFF336699 is saved and drawn as 0x00336699.
    CfManager.getInstantce().setPrefValue("PREF_SHAPE_BG_COLOR", color);
    surfaceView.updateShapeBg(color);
    surfaceView.requestRender();
  }

  @Override
  protected void onMenuClick(int index) {
    IMenu menu = (IMenu) menus.get(index);
    dismissViewModal();
    switch (menu.getCmd()) {
      case OP_TYPE_SPLITV:
        dismissViewModal(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            // The slider shows the split value unscaled, and onProgressChanged stores it back
            // unscaled.
            showOperationSb(OP_TYPE_SPLITV, R.array.adjustV, new float[] {
              surfaceView.getSplitV()
            });
          }
        });
        break;
      case OP_TYPE_BGCOLOR:
        dismissViewModal(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            // The default applies until something is saved; values this helper writes have 0x00 or
            // 0x01 in the top byte, so they never equal it.
            int color = CfManager.getInstantce().getPrefValue(
                "PREF_SHAPE_BG_COLOR", 0xFFFFFFFF);
            showColorPickDialog(color);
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
  protected void onOperationClick(int index) {
    curOpIndex = index;
    updateSelectedOp(false);
    switch (curOpType) {
      case OP_TYPE_BGPATTERN:
        // Grid index 4 is stored as 0x01000004, and the same index selects the pattern object
        // handed to mainHelper before it refreshes its operations.
        int color = 0x01000000 + index;
        CfManager.getInstantce().setPrefValue("PREF_SHAPE_BG_COLOR",
            color);
        surfaceView.updateShapeBg(color);
        mainHelper.setCurPattern((IOperation) patterns.get(index));
        mainHelper.updateOperations();
        break;
    }
  }

  @Override
  protected void onProgressChanged(float value) {
    // The value is applied to the view before it is saved, and requestRender then draws it.
    surfaceView.setSplitV(value);
    CfManager.getInstantce().setPrefValue("PREF_SHAPE_BG_TRANSPARENT", value);
    surfaceView.requestRender();
  }
}
