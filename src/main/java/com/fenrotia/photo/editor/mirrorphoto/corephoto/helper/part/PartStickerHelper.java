/*
 * Builds the sticker menus from the stickers.json asset: each entry of its "category" array
 * becomes one list of Sticker operations in stickerCategories and one menu whose command is that
 * entry's position. showMenu switches between two menu sets. With an overlay selected it shows
 * edit actions (remove, rotate left and right, size); otherwise it reloads the categories.
 * onMenuClick tells the two sets apart by comparing the command with the category count. A grid
 * click adds the big version of a sticker as an overlay, and the seek bar, rotation and colour
 * callbacks change the selected overlay and request a render.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.part;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.effect.utils.Utils;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.holder.EditorBaseActivityHolder;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.CfManager;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.EditorBaseGLSV;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.IOperation;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.menu.IMenu;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.menu.Menu;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.sticker.Sticker;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.Overlay;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.sticker.StickerOverlay;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PartStickerHelper extends PartHelper {
    private static final String TAG = "PartStickerHelper";
    private static final int OP_TYPE_REMOVE = 401;
    private static final int OP_TYPE_BG_COLOR = 402;
    private static final int OP_TYPE_SIZE = 403;
    private static final int OP_TYPE_RIGHT_ROTATE = 404;
    private static final int OP_TYPE_LEFT_ROTATE = 405;

    private static final int OP_TYPE_SK_BLUE = 301;
    private static final int OP_TYPE_SK_VIOLET = 302;
    private static final int OP_TYPE_SK_YELLOW = 303;

    /**
     * One list per JSON category, at the same position as its menu.
     */
    ArrayList<ArrayList<IOperation>> stickerCategories = new ArrayList<>();

    private EditorBaseActivityHolder editorBaseActivityHolder;

    public PartStickerHelper(EditorBaseActivityHolder activity, EditorBaseGLSV surfaceView) {
        super(activity, surfaceView);
        try {
            this.editorBaseActivityHolder = activity;
        } catch (Exception e) {
        }
    }

    @Override
    protected List loadMenus() {
        List menus = new ArrayList();
        try {
            // A missing "category" key makes optJSONArray return null, so the loop throws and the
            // catch returns an empty list. If a later category is malformed, the menus built
            // before it are kept.
            String jsonString = Utils.readFromAssets(activity, "stickers.json");
            JSONObject jsonObject = new JSONObject(jsonString);
            JSONArray categoryArray = jsonObject.optJSONArray("category");
            for (int i = 0; i < categoryArray.length(); i++) {
                ArrayList<IOperation> stickerList = new ArrayList<>();
                JSONObject category = categoryArray.getJSONObject(i);
                JSONArray imagesArray = category.getJSONArray("images");
                String categoryName = category.getString("name");
                String imageThumbPath = category.getString("default");
                String[] stickers = new String[imagesArray.length()];
                for (int j = 0; j < imagesArray.length(); j++) {
                    stickers[j] = imagesArray.getString(j);
                    Sticker sticker = new Sticker("", "", stickers[j], "", j);
                    stickerList.add(sticker);
                }
                // showMenu clears the list before reloading, so a category index matches its menu.
                if (stickerCategories != null) {
                    stickerCategories.add(stickerList);
                }
                // The command is the category index i, which onMenuClick uses to look up
                // stickerCategories.
                menus.add(new Menu(categoryName, imageThumbPath, null,
                        i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return menus;
    }

    @Override
    protected void onColorChanged(int color) {
        // The colour is saved so the background picker opens on the last colour chosen.
        CfManager.getInstantce().setPrefValue("PREF_STICKER_BG_COLOR",
                color);
        ((StickerOverlay) selectedOverlay).setBgColor(color);
        surfaceView.requestRender();
    }


    @Override
    public boolean onLeave() {
        // curOpType is reset in every case. selectedOverlay is cleared only when dismissViewModal
        // reports that no modal was dismissed, and that result is returned to the caller.
        boolean dismissed = dismissViewModal(null, 0);
        curOpType = 0;
        if (!dismissed) {
            selectedOverlay = null;
        }

        return dismissed;
    }

    //Main Menu Command
    @Override
    protected void onMenuClick(int index) {
        try {
            final IMenu menu = (IMenu) menus.get(index);
            dismissViewModal();
            int cmd = menu.getCmd();
            // Category menus use commands 0..n-1 and edit actions use 401-405, so a command below
            // the category count is a category index. Example: with 6 categories, command 3 opens
            // the fourth category and 404 rotates the overlay right.
            if (cmd < stickerCategories.size()) {
                dismissViewModal(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        try {
                            // curOps is replaced only after the dismiss animation, so the grid
                            // opens on the chosen category's stickers.
                            curOps = stickerCategories.get(menu.getCmd());
                            showOperationGrid(menu.getCmd());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                switch (cmd) {
                    case OP_TYPE_REMOVE:   //Remove Sticker
                        surfaceView.removeStickerOverlay(selectedOverlay);
                        surfaceView.requestRender();
                        activity.onBackPressed();
                        break;
                    case OP_TYPE_BG_COLOR:
                        //Show sticker background color picker dialog
                        int bgColor = CfManager.getInstantce().getPrefValue(
                                "PREF_STICKER_BG_COLOR", 0);
                        showColorPickDialog(bgColor, true);
                        break;
                    // The seek bar starts at (scaleX - 0.5) / 3, the inverse of onProgressChanged;
                    // a scale of 2.0 opens it at 0.5.
                    case OP_TYPE_SIZE:
                        //Show Sticker Size Pik SeekBar
                        showOperationSb(OP_TYPE_SIZE,
                                R.array.overlaySize,
                                new float[]{
                                        (selectedOverlay.getScaleX() - 0.5f) / 3.0f
                                }
                        );
                        break;
                    // Each press turns the overlay by 0.08 in the units getAngle uses, and left
                    // rotation subtracts the same step.
                    case OP_TYPE_RIGHT_ROTATE:
                        //Sticker Right Rotate
                        float angleright = (float) (selectedOverlay.getAngle() + 0.08);
                        selectedOverlay.setAngle(angleright);
                        surfaceView.requestRender();
                        break;
                    case OP_TYPE_LEFT_ROTATE:
                        //Sticker Left Rotate
                        float angleleft = (float) (selectedOverlay.getAngle() - 0.08);
                        selectedOverlay.setAngle(angleleft);
                        surfaceView.requestRender();
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    protected void onOperationClick(int index) {
        IOperation operation = (IOperation) curOps.get(index);

        // String.replace swaps every "small" in the path for "big", so a thumb at
        // stickers/small/a.png loads stickers/big/a.png as the overlay.
        String thumbName = operation.getThumbPath().replace("small", "big");
        surfaceView.addStickerOverlay(thumbName);

        activity.onBackPressed();
        activity.onBackPressed();

    }

    @Override
    protected void onProgressChanged(float progress) {
        // Maps progress to scale as progress * 3 + 0.5: 0 gives 0.5, 0.5 gives 2.0 and 1 gives
        // 3.5. Setting both axes to the same value keeps the sticker's proportions.
        float scale = progress * 3.0f + 0.5f;
        selectedOverlay.setScaleX(scale);
        selectedOverlay.setScaleY(scale);
        surfaceView.requestRender();
    }

    @Override
    public void showMenu(Overlay overlay) {
        // Stored first because the edit actions in onMenuClick act on this overlay.
        this.selectedOverlay = overlay;
        if (selectedOverlay != null) {
            menus.clear();
            menus.add(new Menu(activity.getString(R.string.editor_action_remove),
                    "thumbs/menus/text_remove.png", null, OP_TYPE_REMOVE));
            menus.add(new Menu(activity.getString(R.string.editor_action_rleft),
                    "thumbs/menus/menu_rotate_left.png", null, OP_TYPE_LEFT_ROTATE));
            menus.add(new Menu(activity.getString(R.string.editor_action_rright),
                    "thumbs/menus/menu_rotate_right.png", null, OP_TYPE_RIGHT_ROTATE));
            menus.add(new Menu(activity.getString(R.string.editor_action_size),
                    "thumbs/menus/menu_reso.png", null, OP_TYPE_SIZE));

        } else {
            // loadMenus appends to stickerCategories, so it is cleared first to keep each
            // category's position equal to its menu command.
            stickerCategories.clear();
            menus = loadMenus();

        }
        // The shown menu list also becomes curOps.
        curOps = menus;
        showMenuList();

    }

}
