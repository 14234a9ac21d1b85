/*
 * Runs the collage border and background panel, where a fixed three-item menu leads to a width
 * slider, a colour picker or a pattern grid. Each change is written to preferences through
 * CfManager and also pushed to the surface view, so the stored value and the drawn one stay in
 * step. Background colours and patterns share one preference and are told apart by the top byte of
 * the int. Each follow-up panel opens only from the callback that runs when the menu's dismiss
 * animation ends.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.part;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.holder.EditorBaseActivityHolder;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.CfManager;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.HelperUtils;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.CollageEditorSGLSV;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.menu.IMenu;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.menu.Menu;

import java.util.ArrayList;
import java.util.List;

public class PartSBorderHelper extends PartHelper {

  protected static final int OP_TYPE_BORDERWIDTH = 501;
  protected static final int OP_TYPE_BGPATTERN = 502;
  protected static final int OP_TYPE_BGCOLOR = 503;

  /**
   * Typed reference to the same view passed to super; it hides the inherited field, so the
   * constructor must assign it, and border calls then need no cast.
   */
  protected CollageEditorSGLSV surfaceView;

  /**
   * Operations shown in the pattern grid; a grid position is also the pattern number stored in the
   * colour preference.
   */
  protected List patterns;

  public PartSBorderHelper(EditorBaseActivityHolder activity, CollageEditorSGLSV surfaceView) {
    super(activity, surfaceView);
    this.surfaceView = surfaceView;

    patterns = HelperUtils.loadPatterns(0);
  }

  public int getPatternSize() {
    return patterns.size();
  }

  @Override
  protected List loadMenus() {
    List menus = new ArrayList();
    menus.add(new Menu(activity.getString(R.string.editor_common_width),
        "thumbs/menus/menu_border.png",
        null, OP_TYPE_BORDERWIDTH));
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

    // After masking, a picked 0xFF336699 is saved and applied as 0x00336699, so a plain colour can
    // never carry the pattern marker.
    CfManager.getInstantce().setPrefValue("PREF_COLLAGE_BG_COLOR", color);
    surfaceView.updateBackground(color);
  }

  @Override
  protected void onMenuClick(int index) {
    IMenu menu = (IMenu) menus.get(index);
    dismissViewModal();
    switch (menu.getCmd()) {
      case OP_TYPE_BORDERWIDTH:
        dismissViewModal(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            // The slider works in tenths of the stored width: a width of 0.5 appears as 5, and
            // onProgressChanged divides by 10 to store it back.
            showOperationSb(OP_TYPE_BORDERWIDTH, R.array.collageBorderWidth, new float[] {
                10.0f * surfaceView.getBorderWidth()
            });
          }
        });
        break;
      case OP_TYPE_BGCOLOR:
        dismissViewModal(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            // This default already has 0x01 in its top byte, the same form onOperationClick writes
            // for patterns.
            int color =
                CfManager.getInstantce().getPrefValue("PREF_COLLAGE_BG_COLOR",
                    0x01000010);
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
        // Stores the choice as 0x01000000 plus the grid index, so index 3 gives 0x01000003; that
        // same value is passed to updateBackground.
        int color = 0x01000000 + index;
        CfManager.getInstantce().setPrefValue("PREF_COLLAGE_BG_COLOR", color);
        surfaceView.updateBackground(color);
        break;
    }
  }

  @Override
  protected void onProgressChanged(float value) {
    // Undoes the tenfold slider scale, so a slider value of 5 is saved and applied as a width of
    // 0.5.
    value /= 10;
    CfManager.getInstantce()
        .setPrefValue("PREF_COLLAGE_BG_BORDER_WIDTH", value);
    surfaceView.updateBorderWidth(value);
  }
}
