/*
 * Drives a free-form collage editor where photos are added one at a time as overlays. It offers
 * border/background and frame menus, plus effect, text and sticker menus when the surface's
 * getMaxNumOfText exceeds 8. The chosen frame index is kept in a preference: it is read in the
 * constructor and written whenever a frame operation is picked. onSurfaceCreated extends the menus
 * and caps the input files, then lets the superclass and the border helper set up before
 * operations are refreshed. Selecting an overlay hands control to the matching part helper, and
 * random mode is left to the border helper.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.collage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.effect.utils.Utils;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.PhotoEditorBaseHelper;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.holder.EditorBaseActivityHolder;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.part.PartFBorderHelper;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.part.PartFPhotoHelper;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.part.PartHelper;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.CfManager;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.CollageEditorFGLSV;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.EditorBaseGLSV;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.IOperation;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.effect.NoEffect;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.menu.IMenu;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.menu.Menu;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.Overlay;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.collage.PartFOverlay;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.sticker.StickerOverlay;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.text.TextOverlay;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoCollageFBaseHelper extends PhotoEditorBaseHelper {
    protected static final int OP_TYPE_BORDER = 102;
    protected PartFPhotoHelper partFPhotoHelper;
    protected PartFBorderHelper partFBorderHelper;

    public PhotoCollageFBaseHelper(EditorBaseActivityHolder editorBaseActivityHolder) {
        super(editorBaseActivityHolder);
        // The part helpers are built even with no input files, since photos can be added later.
        partFBorderHelper = new PartFBorderHelper(editorBaseActivityHolder,
                (CollageEditorFGLSV) surfaceView);
        partFPhotoHelper = new PartFPhotoHelper(editorBaseActivityHolder, surfaceView);
        // Frame index 6 is the default when none is saved; a saved index must still lie within
        // frames.
        int frameIndex = CfManager.getInstantce().getPrefValue("PREF_FREE_COLLAGE_FG_FRAME", 6);
        curFrame = (IOperation) frames.get(frameIndex);
    }


    @Override
    public void changeOrAddImage(File file) {
        Utils.printLog(TAG, "changeImage");
        // Does nothing when inputFiles or file is null; otherwise the file is recorded and gets
        // its own overlay.
        if (inputFiles != null && file != null) {
            inputFiles.add(file);
            surfaceView.addOverlays(new File[]{file});
        }
    }

    @Override
    protected void createSurfaceView(EditorBaseGLSV surfaceView) {
        if (surfaceView == null)
            surfaceView = new CollageEditorFGLSV(activity, this);
        super.createSurfaceView(surfaceView);
    }

    @Override
    protected List loadMenus() {
        ArrayList menus = new ArrayList();
        // Only the border and frame menus exist at first; onSurfaceCreated may add three more.
        menus.add(new Menu(activity.getString(R.string.editor_collage_border_bg),
                "thumbs/menus/menu_border.png", null, OP_TYPE_BORDER));
        menus.add(new Menu(activity.getString(R.string.editor_common_frame),
                "thumbs/menus/menu_frame.png", null, 2));
        return menus;
    }

    @Override
    protected void onMenuClick(int index) {
        int cmd = ((IMenu) menus.get(index)).getCmd();
        switch (cmd) {
            case 2:
                // The frame grid opens after the modal's closing animation, with the current frame
                // selected, or -1 if it is not in frames.
                this.dismissViewModal(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        curOps = frames;
                        curOpIndex = frames.indexOf(curFrame);
                        showOperationGrid(2);
                    }
                });
                break;
            case OP_TYPE_BORDER:
                dismissViewModal();
                if (curPartHelper != null)
                    curPartHelper.onLeave();
                curPartHelper = partFBorderHelper;
                curPartHelper.showMenu(null);
                break;
            default:
                super.onMenuClick(index);
                break;
        }
    }

    @Override
    protected void onOperationClick(int index) {
        if (curOpType == 2) {
            CfManager.getInstantce().setPrefValue("PREF_FREE_COLLAGE_FG_FRAME", index);
        }
        super.onOperationClick(index);
    }

    @Override
    public void onOverlaySelect(Overlay overlay) {
        PartHelper partHelper = this;
        if (overlay != null) {
            if (overlay instanceof TextOverlay) {
                partHelper = partTextHelper;
            } else if (overlay instanceof PartFOverlay) {
                partHelper = partFPhotoHelper;
            } else if (overlay instanceof StickerOverlay) {
                partHelper = partStickerHelper;
            }
        }
        // The helper about to take over closes its modal first, even when it is already the
        // current one.
        partHelper.dismissViewModal();
        curPartHelper.setSelectedOverlay(overlay);
        if (curPartHelper != partHelper) {
            if (curPartHelper != null) {
                curPartHelper.onLeave();
            }
            curPartHelper = partHelper;
            curPartHelper.showMenu(overlay);
        }
    }

    @Override
    public void onSurfaceCreated() {
        int maxItem = surfaceView.getMaxNumOfText();
        if (maxItem > 8) {
            // The size check keeps a recreated surface from adding the extra menus twice.
            if (menus.size() == 2) {
                menus.add(new Menu(activity.getString(R.string.editor_common_effect),
                        "thumbs/menus/menu_effect.png", null, 1));
                menus.add(new Menu(activity.getString(R.string.editor_common_text),
                        "thumbs/menus/menu_text.png", null, 5));
                menus.add(new Menu(activity.getString(R.string.editor_common_sticker),
                        "thumbs/menus/menu_effect.png", null, 9));
                curOps = menus;
                // runOnUiThread posts the menu refresh to the UI thread, where views may be
                // changed.
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        showMenuList();
                    }
                });
            }
            // Large surfaces cap the photos at maxItem - 11; for example, 16 keeps 5.
            if (inputFiles.size() > maxItem - 11) {
                inputFiles = inputFiles.subList(0, maxItem - 11);
            }
        } else {
            // Smaller surfaces cap at maxItem - 4 (8 keeps 4) and start with no effect.
            if (inputFiles.size() > maxItem - 4) {
                inputFiles = inputFiles.subList(0, maxItem - 4);
            }
            curEffect = new NoEffect();
        }
        // Superclass setup runs first, then the border helper's setup, then the operation refresh.
        super.onSurfaceCreated();
        partFBorderHelper.onSurfaceCreated();
        updateOperations();
    }


    @Override
    public void randomOperations() {
        dismissViewModal();
        // Random mode only changes the border and background, through the border helper.
        partFBorderHelper.randomOperations();
    }

}
