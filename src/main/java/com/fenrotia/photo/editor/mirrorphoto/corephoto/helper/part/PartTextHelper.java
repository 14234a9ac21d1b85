/*
 * Edits a selected text overlay through a menu of remove, background colour, text colour, font and
 * size actions. Most menu clicks wait for the modal's dismiss animation before opening a colour
 * picker, the font grid or the size seek bar. The picker reports back through onColorChanged, the
 * grid through onOperationClick and the seek bar through onProgressChanged. isTextBg, set by the
 * menu click, tells onColorChanged which colour the picker was for, and each colour or font choice
 * is saved under a preference key.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.part;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;

import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.holder.EditorBaseActivityHolder;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.CfManager;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.EditorBaseGLSV;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.IOperation;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.font.Font;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.menu.IMenu;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.menu.Menu;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.text.TextOverlay;

import java.util.ArrayList;
import java.util.List;

public class PartTextHelper extends PartHelper {
    private static final int OP_TYPE_EDIT = 201;
    private static final int OP_TYPE_REMOVE = 202;
    private static final int OP_TYPE_BG_COLOR = 203;
    private static final int OP_TYPE_TEXT_COLOR = 204;
    private static final int OP_TYPE_FONT = 205;
    private static final int OP_TYPE_SIZE = 206;
    /**
     * Set by the colour menu items before the picker opens, and read in onColorChanged to choose
     * between background and text colour.
     */
    private boolean isTextBg;
    /**
     * Holds one Font per entry in the assets fonts folder, and is shown as the grid for
     * OP_TYPE_FONT.
     */
    private List fontOps;

    public PartTextHelper(EditorBaseActivityHolder activity, EditorBaseGLSV surfaceView) {
        super(activity, surfaceView);
        try {
            // The list is created before the asset listing, so a failure while listing or building
            // a Font leaves it empty or partly filled rather than null; the exception is
            // swallowed.
            fontOps = new ArrayList();
            String[] fontNames = activity.getAssets().list("fonts");
            for (String fontName : fontNames) {
                fontOps.add(new Font(fontName, activity));
            }
        } catch (Exception e) {
        }
    }

    protected void changeFont(final String fontName) {
        // The font change and render request are queued on the surface view rather than run on the
        // calling thread. selectedOverlay is read when the queued task runs, not when changeFont
        // is called.
        surfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                surfaceView.changeTextFont(((TextOverlay) selectedOverlay), fontName);
                surfaceView.requestRender();
            }
        });
    }

    @Override
    protected List loadMenus() {
        List menus = new ArrayList();
        menus.add(new Menu(activity.getString(R.string.editor_action_remove),
                "thumbs/menus/text_remove.png", null, OP_TYPE_REMOVE));
        menus.add(new Menu(activity.getString(R.string.editor_common_bg),
                "thumbs/menus/text_color.png", null, OP_TYPE_BG_COLOR));
        menus.add(new Menu(activity.getString(R.string.editor_common_color),
                "thumbs/menus/text_color.png", null, OP_TYPE_TEXT_COLOR));
        menus.add(new Menu(activity.getString(R.string.editor_text_font),
                "thumbs/menus/text_font.png", null, OP_TYPE_FONT));
        menus.add(new Menu(activity.getString(R.string.editor_action_size),
                "thumbs/menus/text_size.png", null, OP_TYPE_SIZE));
        return menus;
    }

    @Override
    protected void onColorChanged(int color) {
        // Example: after the background item, isTextBg is true, so a picked colour goes to
        // PREF_TEXT_BG_COLOR and setBgColor; after the text colour item it goes to PREF_TEXT_COLOR
        // and setTextColor.
        if (isTextBg) {
            CfManager.getInstantce().setPrefValue("PREF_TEXT_BG_COLOR",
                    color);
            ((TextOverlay) selectedOverlay).setBgColor(color);
        } else {
            CfManager.getInstantce().setPrefValue("PREF_TEXT_COLOR",
                    color);
            ((TextOverlay) selectedOverlay).setTextColor(color);
        }

        surfaceView.requestRender();
    }

    //MainMenu Command
    @Override
    protected void onMenuClick(int index) {
        IMenu menu = (IMenu) menus.get(index);
        switch (menu.getCmd()) {
            case OP_TYPE_EDIT:
                // Once the modal is gone, the text dialog opens on the overlay's current text.
                dismissViewModal(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        showTextDialog(((TextOverlay) selectedOverlay).getText());
                    }
                });
                break;
            case OP_TYPE_REMOVE:
                // Remove does not wait for the animation: it deletes the overlay, re-renders and
                // goes back at once.
                dismissViewModal();
                surfaceView.removeTextOverlay(selectedOverlay);
                surfaceView.requestRender();
                activity.onBackPressed();
                break;
            //TextBackgroud Change Color Menu
            case OP_TYPE_BG_COLOR:
                // isTextBg must be set before the picker opens, since onColorChanged reads it for
                // every colour the picker reports.
                isTextBg = true;
                dismissViewModal(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        int bgColor = CfManager.getInstantce().getPrefValue(
                                "PREF_TEXT_BG_COLOR", 0);
                        showColorPickDialog(bgColor, true);
                    }
                });
                break;
            //TextColor Change Color Menu
            case OP_TYPE_TEXT_COLOR:
                isTextBg = false;
                dismissViewModal(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // With no saved text colour the picker starts from white, while the
                        // background picker starts from 0.
                        int textColor = CfManager.getInstantce().getPrefValue(
                                "PREF_TEXT_COLOR", Color.WHITE);
                        showColorPickDialog(textColor);
                    }
                });
                break;
            //TextFont Change Menu
            case OP_TYPE_FONT:
                dismissViewModal(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // fontOps becomes curOps, so grid indexes in onOperationClick refer to
                        // fonts.
                        curOps = fontOps;
                        showOperationGrid(OP_TYPE_FONT);
                    }
                });
                break;
            //TextSize Change Menu
            case OP_TYPE_SIZE:
                dismissViewModal(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // The seek bar starts at (scaleX - 0.5) / 3, the inverse of
                        // onProgressChanged; a scale of 0.5 opens it at 0.
                        showOperationSb(OP_TYPE_SIZE, R.array.overlaySize, new float[]{
                                (selectedOverlay.getScaleX() - 0.5f) / 3.0f});
                    }
                });
                break;
        }
    }

    //Change TextFont Method
    @Override
    protected void onOperationClick(int index) {
        IOperation op = (IOperation) curOps.get(index);
        // Only the font grid changes the font and saves the grid index as PREF_DEFAULT_FONT_INDEX.
        // The selection is updated for every operation type.
        if (curOpType == OP_TYPE_FONT) {
            final String fontName = ((Font) op).getFontName();
            CfManager.getInstantce().setPrefValue(
                    "PREF_DEFAULT_FONT_INDEX", index);
            changeFont(fontName);
        }

        curOpIndex = index;
        updateSelectedOp(false);
    }

    //ChangeText Size Method
    @Override
    protected void onProgressChanged(float progress) {
        // scale = progress * 3 + 0.5, so progress 0.25 gives 1.25; both axes get the same value,
        // keeping the text's proportions.
        float scale = progress * 3.0f + 0.5f;
        selectedOverlay.setScaleX(scale);
        selectedOverlay.setScaleY(scale);
        surfaceView.requestRender();
    }

    //ChangeText Method
    @Override
    protected void onTextAdded(String text) {
        ((TextOverlay) selectedOverlay).setText(text);
        surfaceView.requestRender();
    }
}
