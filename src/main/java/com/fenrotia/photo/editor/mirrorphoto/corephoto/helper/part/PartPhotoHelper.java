/*
 * Drives the per-cell menu of a photo collage. Tapping a cell selects it and rebuilds the menu
 * according to whether that cell already holds an image. Gallery picks, camera shots and edits are
 * started with startActivityForResult on the host activity, so the returned image is handled by
 * that activity and not here. Swapping takes two steps: the swap command only sets a flag, and the
 * next tap on a different cell exchanges the two cells by index. The selected overlay and its
 * index are shared state read by the edit, colour and swap paths.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.part;

import android.content.Intent;
import android.provider.MediaStore;

import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.PhotoCollageBaseActivity;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.PhotoEditorBaseActivity;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.EditorBaseGLSV;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.menu.IMenu;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.menu.Menu;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.Overlay;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.collage.PartOverlay;

import java.io.File;

public class PartPhotoHelper extends PartHelper {

  /**
   * Command ids given to each Menu and matched again in onMenuClick; they only need to be distinct
   * within this helper.
   */
  private static final int OP_TYPE_SWAP = 201;
  private static final int OP_TYPE_ADD = 202;
  private static final int OP_TYPE_CHANGE = 203;
  private static final int OP_TYPE_EDIT = 204;
  private static final int OP_TYPE_CAMERA = 205;
  private static final int OP_TYPE_BG_COLOR = 206;

  /**
   * Activity classes supplied by the caller, so this helper can start the camera and editor
   * screens without naming them.
   */
  private Class cameraActivity, editorActivity;
  /**
   * Set by the swap command and consumed by the next showMenu call on a different cell; onLeave
   * also clears it.
   */
  private boolean isSwap;
  /**
   * Index of the selected cell as reported by getCurIndex; it is the first side of a swap and
   * names the edited output file.
   */
  private int curIndex;

  public PartPhotoHelper(PhotoCollageBaseActivity activity, EditorBaseGLSV surfaceView,
      Class cameraActivity, Class editorActivity) {
    super(activity, surfaceView);
    this.cameraActivity = cameraActivity;
    this.editorActivity = editorActivity;

    // Inherited text and padding sizes, set before any menu is shown.
    this.textSize = 20;
    this.paddingSize = 10;
  }

  /**
   * ADD and CHANGE both come through here with GALLERY_PIC_REQUEST, so the result cannot tell a
   * first pick from a replacement.
   */
  private void pickPhoto() {
    Intent intent = new Intent();
    intent.setType("image/*");
    intent.setAction(Intent.ACTION_GET_CONTENT);
    activity.startActivityForResult(
        Intent.createChooser(intent, "Select Photo"), PhotoEditorBaseActivity.GALLERY_PIC_REQUEST);
  }

  /**
   * Sends the selected cell's image to the editor as a one-element array and names the output
   * after the cell index in the external cache, so cell 2 writes 2.jpg.
   */
  protected void editPhoto() {
    Intent intent = new Intent(activity, editorActivity);
    intent.putExtra(
        "INTENT_FILES", new File[] {
            new File(selectedOverlay.getImagePath())
        });
    intent.putExtra("INTENT_FILE", new File(activity.getExternalCacheDir(),
        curIndex + ".jpg"));
    intent.putExtra("INTENT_DONE_TO_FINISH", true);
    activity.startActivityForResult(intent, PhotoCollageBaseActivity.PHOTO_EDIT_REQUEST);
  }

  protected void goCamera() {
    Intent intent = new Intent(activity, cameraActivity);
    intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
    activity.startActivityForResult(intent, PhotoEditorBaseActivity.CAMERA_PIC_REQUEST);
  }

  /**
   * Recolours only the selected cell; requestRender is needed because the new colour is not drawn
   * until the surface redraws.
   */
  @Override
  protected void onColorChanged(int color) {
    ((PartOverlay) selectedOverlay).setBgColor(color);
    surfaceView.requestRender();
  }

  @Override
  public boolean onLeave() {
    // Drops a pending swap, so that leaving the panel and coming back does not swap on the first
    // tap.
    isSwap = false;
    return super.onLeave();
  }

  @Override
  protected void onMenuClick(int index) {
    IMenu menu = (IMenu) menus.get(index);
    switch (menu.getCmd()) {
      case OP_TYPE_ADD:
      case OP_TYPE_CHANGE:
        pickPhoto();
        break;
      case OP_TYPE_EDIT:
        editPhoto();
        break;
      case OP_TYPE_CAMERA:
        goCamera();
        break;
      case OP_TYPE_SWAP:
        // No swap happens here; the message asks for a second cell, and showMenu performs the swap
        // on that tap.
        isSwap = true;
        showText(activity.getString(R.string.str_select_to_swap));
        break;
      case OP_TYPE_BG_COLOR:
        // The picker starts from the cell's current background colour.
        int color = ((PartOverlay) selectedOverlay).getBgColor();
        showColorPickDialog(color);
        break;
    }
  }

  @Override
  public void showMenu(Overlay overlay) {
    ((PhotoCollageBaseActivity) activity).dismissViewModal();
    // Tapping the already selected cell only closes the activity's modal and does not rebuild the
    // menu.
    if (selectedOverlay != overlay) {
      int index = ((PartOverlay) overlay).getCurIndex();
      // In swap mode the tapped cell is the second side and curIndex still holds the first; the
      // selection stays unchanged and no new menu opens.
      if (isSwap) {
        surfaceView.swapOverlays(curIndex, index);
        surfaceView.requestRender();
        dismissViewModal();
        isSwap = false;
        return;
      }
      curIndex = index;
      selectedOverlay = overlay;
      // A cell with an image gets colour, change, swap and edit; an empty cell gets colour,
      // gallery and camera, so swap and edit are offered only when there is an image to move or
      // edit.
      menus.clear();
      if (((PartOverlay) selectedOverlay).imageAttached()) {
        menus.add(new Menu(activity.getString(R.string.editor_collage_bgcolor),
            "thumbs/menus/text_color.png", null,
            OP_TYPE_BG_COLOR));
        menus.add(new Menu(activity.getString(R.string.editor_collage_change),
            "thumbs/menus/part_gallery.png",
            null, OP_TYPE_CHANGE));
        menus.add(new Menu(activity.getString(R.string.editor_collage_swap),
            "thumbs/menus/menu_swap.png",
            null, OP_TYPE_SWAP));
        menus.add(new Menu(activity.getString(R.string.editor_collage_edit),
            "thumbs/menus/menu_edit.png",
            null, OP_TYPE_EDIT));
      } else {
        menus.add(new Menu(activity.getString(R.string.editor_collage_bgcolor),
            "thumbs/menus/text_color.png", null,
            OP_TYPE_BG_COLOR));
        menus.add(new Menu(activity.getString(R.string.editor_collage_gallery),
            "thumbs/menus/part_gallery.png",
            null, OP_TYPE_ADD));
        menus.add(new Menu(activity.getString(R.string.editor_collage_camera),
            "thumbs/menus/part_camera.png",
            null, OP_TYPE_CAMERA));
      }
      // Points the shown list at the freshly built menu before it is displayed.
      curOps = menus;
      showMenuList();
    }
  }
}
