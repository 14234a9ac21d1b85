/*
 * Drives the per-cell menu of a photo collage hosted by PhotoCollageSBaseActivity. Selecting a
 * cell rebuilds the menu depending on whether the cell has an image, and the chosen command either
 * starts another activity for a result or changes the cell directly. Results of gallery, camera
 * and edit requests return to the host activity. Swapping is armed by one command and carried out
 * on the next tap of a different cell, using the remembered index. The swap hint and the colour
 * picker appear only after the menu's dismiss animation has finished.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.part;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.provider.MediaStore;

import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.PhotoCollageSBaseActivity;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.PhotoEditorBaseActivity;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.EditorBaseGLSV;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.menu.IMenu;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.menu.Menu;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.Overlay;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.collage.PartSOverlay;

import java.io.File;

public class PartSPhotoHelper extends PartHelper {

  /**
   * Command ids attached to each Menu and dispatched in onMenuClick; they only need to be unique
   * within this helper.
   */
  private static final int OP_TYPE_SWAP = 201;
  private static final int OP_TYPE_ADD = 202;
  private static final int OP_TYPE_CHANGE = 203;
  private static final int OP_TYPE_EDIT = 204;
  private static final int OP_TYPE_CAMERA = 205;
  private static final int OP_TYPE_BG_COLOR = 206;

  /**
   * Caller-supplied activity classes for the capture and edit screens.
   */
  private Class cameraActivity, editorActivity;
  /**
   * Arms the two-step swap; it is cleared once the swap runs and again in onLeave.
   */
  private boolean isSwap;
  /**
   * Index of the selected cell from getCurIndex; it is used as the swap's first side and as the
   * name of the edited file.
   */
  private int curIndex;

  public PartSPhotoHelper(PhotoCollageSBaseActivity activity, EditorBaseGLSV surfaceView,
      Class cameraActivity, Class editorActivity) {
    super(activity, surfaceView);
    this.cameraActivity = cameraActivity;
    this.editorActivity = editorActivity;

    // Inherited text and padding sizes, set before any menu is displayed.
    this.textSize = 20;
    this.paddingSize = 10;
  }

  /**
   * Both ADD and CHANGE return under GALLERY_PIC_REQUEST.
   */
  private void pickPhoto() {
    Intent intent = new Intent();
    intent.setType("image/*");
    intent.setAction(Intent.ACTION_GET_CONTENT);
    activity.startActivityForResult(
        Intent.createChooser(intent, "Select Photo"), PhotoEditorBaseActivity.GALLERY_PIC_REQUEST);
  }

  /**
   * Passes the selected image as a single-element array and names the output file by cell index in
   * the external cache, so cell 0 writes 0.jpg.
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
    activity.startActivityForResult(intent, PhotoCollageSBaseActivity.PHOTO_EDIT_REQUEST);
  }

  protected void goCamera() {
    Intent intent = new Intent(activity, cameraActivity);
    intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
    activity.startActivityForResult(intent, PhotoEditorBaseActivity.CAMERA_PIC_REQUEST);
  }

  /**
   * Changes only the selected cell's background and then asks the surface to redraw so the colour
   * becomes visible.
   */
  @Override
  protected void onColorChanged(int color) {
    ((PartSOverlay) selectedOverlay).setBgColor(color);
    surfaceView.requestRender();
  }

  @Override
  public boolean onLeave() {
    // Clears a pending swap so a later visit does not treat its first tap as the swap target.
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
        // Setting the flag is all that is done here; the actual exchange happens in showMenu when
        // the next cell is tapped.
        isSwap = true;
        // The hint is shown only after the menu's dismiss animation ends, so the menu has closed
        // before the hint appears.
        dismissViewModal(new AnimatorListenerAdapter() {
                     @Override
                     public void onAnimationEnd(Animator animation) {
                       showText(activity.getString(R.string.str_select_to_swap));
                     }
                 });
        break;
      case OP_TYPE_BG_COLOR:
          dismissViewModal(new AnimatorListenerAdapter() {
                           @Override
                           public void onAnimationEnd(Animator animation) {
                              // The colour is read inside the callback, so the picker starts from
                              // the cell's colour as it is when the animation ends.
                              int color = ((PartSOverlay) selectedOverlay).getBgColor();
                              showColorPickDialog(color);
                           }
                       });
      break;
    }
  }

  @Override
  public void showMenu(Overlay overlay) {
    ((PhotoCollageSBaseActivity) activity).dismissViewModal();
    // A repeat tap on the selected cell only closes the activity's modal and leaves the menu as it
    // is.
    if (selectedOverlay != overlay) {
      int index = ((PartSOverlay) overlay).getCurIndex();
      // While swapping, curIndex is the first cell and the tapped index is the second; the
      // selection and the menu are not changed.
      if (isSwap) {
        surfaceView.swapOverlays(curIndex, index);
        surfaceView.requestRender();
        dismissViewModal();
        isSwap = false;
        return;
      }
      curIndex = index;
      selectedOverlay = overlay;
      // Cells with an image offer colour, change, swap and edit, while empty cells offer colour,
      // gallery and camera, so there is nothing to swap or edit until an image is attached.
      menus.clear();
      if (((PartSOverlay) selectedOverlay).imageAttached()) {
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
      // Makes the rebuilt menu the list that showMenuList displays.
      curOps = menus;
      showMenuList();
    }
  }
}
