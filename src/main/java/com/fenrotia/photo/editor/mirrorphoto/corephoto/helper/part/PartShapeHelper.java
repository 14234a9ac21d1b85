/*
 * Offers shape overlays in five categories, each loaded in the constructor into its own list, and
 * builds one menu entry per category. Picking a menu entry makes that category's list the current
 * operations and, once the modal's dismiss animation ends, shows it as a grid. Picking a grid item
 * hands the shape to the main shape helper and asks it to refresh. getRandomShape and getShape
 * save and restore a choice through the PREF_SHAPE_ID preference, coded as category * 1000 + index
 * with the category numbering shared by both of their switch statements.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.part;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.PhotoShapeBaseHelper;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.holder.EditorBaseActivityHolder;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.CfManager;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.HelperUtils;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.EditorBaseGLSV;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.IOperation;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.menu.IMenu;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.menu.Menu;

import java.util.ArrayList;
import java.util.List;

public class PartShapeHelper extends PartHelper {
    /**
     * Menu commands for the five categories; onMenuClick maps each to its list and
     * onOperationClick acts only on these values. They are not the 0-4 category codes stored in
     * PREF_SHAPE_ID.
     */
    private static final int OP_TYPE_BASIC_SHAPE = 201;
    private static final int OP_TYPE_HEART_SHAPE = 202;
    private static final int OP_TYPE_FLOWER_SHAPE = 203;
    private static final int OP_TYPE_COOL_SHAPE = 204;
    private static final int OP_TYPE_ANIMAL_SHAPE = 205;
    /**
     * The list picked by a menu click becomes curOps, so grid indexes index into it.
     */
    protected List basicShapes;
    protected List heartShapes;
    protected List flowerShapes;
    protected List coolShapes;
    protected List animalShapes;
    private PhotoShapeBaseHelper mainHelper;

    public PartShapeHelper(EditorBaseActivityHolder activity, EditorBaseGLSV surfaceView,
                           PhotoShapeBaseHelper mainHelper) {
        super(activity, surfaceView);
        this.mainHelper = mainHelper;
        // All five lists are assigned before loadMenus runs, so every menu command has its list
        // ready.
        basicShapes = HelperUtils.loadShapes("basic/", "basic/", 10, 1, false);
        heartShapes = HelperUtils.loadShapes("hearts/", "hearts/", 10, 1, false);
        flowerShapes = HelperUtils.loadShapes("flowers/", "flowers/", 10, 1, false);
        coolShapes = HelperUtils.loadShapes("cool/", "cool/", 10, 1, false);
        animalShapes = HelperUtils.loadShapes("animals/", "animals/", 10, 1, false);
        menus = loadMenus();
    }

    /**
     * Picks a category and an index at random and records the pair in PREF_SHAPE_ID so getShape
     * can return the same shape later. It falls back to the first basic shape when the chosen list
     * is empty.
     */
    public IOperation getRandomShape() {
        IOperation shape = null;
        List shapes = null;
        // Math.random() is in [0, 1), so category is 0..4. The default branch covers 4, which is
        // flowers.
        int category = (int) (Math.random() * 5);
        switch (category) {
            case 0:
                shapes = basicShapes;
                break;
            case 1:
                shapes = heartShapes;
                break;
            case 2:
                shapes = coolShapes;
                break;
            case 3:
                shapes = animalShapes;
                break;
            default:
                shapes = flowerShapes;
                break;
        }
        if (shapes != null && shapes.size() > 0) {
            // Scaling by size() keeps the index in 0..size-1; with a list of 10, a draw of 0.73
            // gives index 7.
            int shapeId = (int) (Math.random() * shapes.size());
            shape = (IOperation) shapes.get(shapeId);
            // Example: cool (category 2) with index 7 is stored as 2007. The encoding relies on
            // each index staying below 1000.
            CfManager.getInstantce().setPrefValue("PREF_SHAPE_ID", category * 1000 + shapeId);
        }

        if (shape == null) {
            shape = (IOperation) basicShapes.get(0);
        }
        return shape;
    }

    /**
     * Decodes PREF_SHAPE_ID the way getRandomShape encoded it. If the preference was never set it
     * reads 0, which gives the first basic shape.
     */
    public IOperation getShape() {
        IOperation shape = null;
        int shapeId = CfManager.getInstantce().getPrefValue("PREF_SHAPE_ID", 0);
        List shapes = null;
        // Example: 2007 gives category 2007 / 1000 = 2 (cool) and index 2007 % 1000 = 7; any
        // category code above 3 lands in the flower list.
        int category = shapeId / 1000;
        shapeId = shapeId % 1000;
        switch (category) {
            case 0:
                shapes = basicShapes;
                break;
            case 1:
                shapes = heartShapes;
                break;
            case 2:
                shapes = coolShapes;
                break;
            case 3:
                shapes = animalShapes;
                break;
            default:
                shapes = flowerShapes;
                break;
        }
        // An index past the end of its list falls through to the first-basic-shape fallback
        // instead of throwing IndexOutOfBoundsException.
        if (shapes != null && shapes.size() > shapeId) {
            shape = (IOperation) shapes.get(shapeId);
        }
        if (shape == null) {
            shape = (IOperation) basicShapes.get(0);
        }
        return shape;
    }

    @Override
    protected List loadMenus() {
        List menus = new ArrayList();
        menus.add(new Menu(activity.getString(R.string.editor_shape_basic),
                "thumbs/menus/menu_effect.png", null, OP_TYPE_BASIC_SHAPE));
        menus.add(new Menu(activity.getString(R.string.editor_shape_heart),
                "thumbs/menus/menu_effect.png", null, OP_TYPE_HEART_SHAPE));
        menus.add(new Menu(activity.getString(R.string.editor_shape_flower),
                "thumbs/menus/menu_effect.png", null, OP_TYPE_FLOWER_SHAPE));
        menus.add(new Menu(activity.getString(R.string.editor_shape_cool),
                "thumbs/menus/menu_effect.png", null, OP_TYPE_COOL_SHAPE));
        menus.add(new Menu(activity.getString(R.string.editor_shape_animal),
                "thumbs/menus/menu_effect.png", null, OP_TYPE_ANIMAL_SHAPE));
        return menus;
    }

    @Override
    protected void onMenuClick(final int index) {
        // The command, not the position, decides the category; an unknown command leaves curOps as
        // it was.
        final IMenu menu = (IMenu) menus.get(index);
        int cmd = menu.getCmd();
        switch (cmd) {
            case OP_TYPE_BASIC_SHAPE:
                curOps = basicShapes;
                break;
            case OP_TYPE_HEART_SHAPE:
                curOps = heartShapes;
                break;
            case OP_TYPE_FLOWER_SHAPE:
                curOps = flowerShapes;
                break;
            case OP_TYPE_COOL_SHAPE:
                curOps = coolShapes;
                break;
            case OP_TYPE_ANIMAL_SHAPE:
                curOps = animalShapes;
                break;
            default:
                break;
        }
        // curOps switches at once, but the grid appears only after the dismiss animation ends,
        // with the menu's command passed on as the grid's operation type.
        dismissViewModal(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                showOperationGrid(menu.getCmd());
            }
        });
    }

    @Override
    protected void onOperationClick(int index) {
        IOperation op = (IOperation) curOps.get(index);
        curOpIndex = index;
        updateSelectedOp(false);
        // Only the five shape commands forward the shape to mainHelper; for any other curOpType
        // the click just updates the selection.
        switch (curOpType) {
            case OP_TYPE_BASIC_SHAPE:
            case OP_TYPE_HEART_SHAPE:
            case OP_TYPE_FLOWER_SHAPE:
            case OP_TYPE_COOL_SHAPE:
            case OP_TYPE_ANIMAL_SHAPE:
                mainHelper.setCurShape(op);
                mainHelper.updateOperations();
                break;
        }
    }
}
