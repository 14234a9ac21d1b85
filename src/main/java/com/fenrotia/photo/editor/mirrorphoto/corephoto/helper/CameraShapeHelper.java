/*
 * Camera controller that adds a shape layer between the effect and the frame, chosen from five
 * shape categories loaded at construction. The current shape is restored from a preference that
 * packs category and index into one int. Every pick, from the category menu and grid or from
 * randomOperations, is written back in the same form. Shape clicks are handled here first and then
 * passed on to the parent handlers. updateOperations sends effect, shape and frame to the surface
 * in that order, replacing a NoEffect effect with the second entry of the effects list.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.CameraBaseActivity;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.CfManager;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.HelperUtils;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.ShapeCameraGLSV;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.IOperation;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.effect.NoEffect;

import java.util.List;

public class CameraShapeHelper extends CameraBaseHelper {
    /**
     * Operation type used for both the shape category menu and the shape grid. onConfigClick and
     * onOperationClick test it to recognise shape picks.
     */
    private static final int OP_TYPE_MENU_SHAPES = 201;

    protected List animalShapes, coolShapes, basicShapes, flowerShapes, heartShapes;
    protected IOperation curShape;
    protected int curShapeCatId;

    public CameraShapeHelper(CameraBaseActivity cameraBaseActivity) {
        super(cameraBaseActivity);
        this.enableHalfEffect = false;
        this.basicShapes = HelperUtils.loadShapes("basic/", "basic/", 10, 7, true);
        this.heartShapes = HelperUtils.loadShapes("hearts/", "hearts/", 10, 7, true);
        this.flowerShapes = HelperUtils.loadShapes("flowers/", "flowers/", 10, 7, true);
        this.coolShapes = HelperUtils.loadShapes("cool/", "cool/", 10, 7, true);
        this.animalShapes = HelperUtils.loadShapes("animals/", "animals/", 10, 7, true);
        restoreCurShape();
    }

    // The stored shape id encodes the category as thousands and the index within it as the remainder.
    private void restoreCurShape() {
        int prefValue = CfManager.getInstantce().getPrefValue("PREF_SHAPE_ID", 0);
        int catId = prefValue / 1000;
        int index = prefValue % 1000;
        // Category 0 is basic, 1 hearts, 2 cool, 3 animals, and any other value, including 4, is
        // flowers. For example, 2005 gives catId 2 and index 5, which is the sixth cool shape.
        List list = catId != 0 ? catId != 1 ? catId != 2 ? catId != 3 ? this.flowerShapes : this.animalShapes : this.coolShapes : this.heartShapes : this.basicShapes;
        // An index beyond the list leaves curShape null, which then falls back to the first basic
        // shape.
        if (list != null && list.size() > index) {
            this.curShape = (IOperation) list.get(index);
        }
        if (this.curShape == null) {
            this.curShape = (IOperation) this.basicShapes.get(0);
        }
    }

    @Override
    protected void createSurfaceView() {
        this.mSurfaceView = new ShapeCameraGLSV(this.activity, this);
    }

    @Override
    public void onBtnClick(int viewId) {
        if (viewId == R.id.camera_r1_btn) {
            dismissViewModal(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Loads the category names and starts the menu at row 0.
                    CameraShapeHelper.this.cameraMenuNames = CameraShapeHelper.this.activity.getResources().getStringArray(R.array.shapeTypesMenuList);
                    CameraShapeHelper.this.curOpIndex = 0;
                    CameraShapeHelper.this.showConfigMenu(OP_TYPE_MENU_SHAPES);
                }
            });
            return;
        }
        super.onBtnClick(viewId);
    }

    @Override
    protected void onConfigClick(int row) {
        if (this.curOpType == OP_TYPE_MENU_SHAPES) {
            // Rows follow the same category order as the stored id. A row above 4 leaves curOps as
            // it was.
            if (row == 0) {
                this.curOps = this.basicShapes;
            } else if (row == 1) {
                this.curOps = this.heartShapes;
            } else if (row == 2) {
                this.curOps = this.coolShapes;
            } else if (row == 3) {
                this.curOps = this.animalShapes;
            } else if (row == 4) {
                this.curOps = this.flowerShapes;
            }
            dismissViewModal(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The row becomes the category id when the grid opens, and onOperationClick
                    // later uses it to encode the preference.
                    CameraShapeHelper.this.curShapeCatId = row;
                    CameraShapeHelper.this.showOperationGrid(OP_TYPE_MENU_SHAPES);
                }
            });
        }
        super.onConfigClick(row);
    }

    @Override
    protected void onOperationClick(int opIndex) {
        if (this.curOpType == OP_TYPE_MENU_SHAPES) {
            this.curShape = (IOperation) this.curOps.get(opIndex);
            // Category times 1000 plus position: category 3, position 4 is stored as 3004. This
            // form fails to round-trip once a category holds 1000 or more shapes.
            CfManager.getInstantce().setPrefValue("PREF_SHAPE_ID", (this.curShapeCatId * 1000) + opIndex);
        }
        super.onOperationClick(opIndex);
    }

    @Override
    public void randomOperations() {
        dismissViewModal();
        // Draws 0..4, so one of the five lists is always chosen. An empty list leaves the current
        // shape unchanged.
        int catId = (int) (Math.random() * 5.0d);
        List list = null;
        if (catId == 0) {
            list = this.basicShapes;
        } else if (catId == 1) {
            list = this.heartShapes;
        } else if (catId == 2) {
            list = this.coolShapes;
        } else if (catId == 3) {
            list = this.animalShapes;
        } else if (catId == 4) {
            list = this.flowerShapes;
        }
        if (list != null && list.size() > 0) {
            int index = (int) (Math.random() * list.size());
            this.curShape = (IOperation) list.get(index);
            CfManager.getInstantce().setPrefValue("PREF_SHAPE_ID", (catId * 1000) + index);
        }
        super.randomOperations();
    }

    @Override
    public void updateOperations() {
        // A NoEffect effect is replaced by entry 1 of the effects list before the layers are sent,
        // so the list must hold at least two entries.
        if (this.curEffect instanceof NoEffect) {
            this.curEffect = (IOperation) this.effects.get(1);
        }
        this.mSurfaceView.setOperation(new IOperation[]{this.curEffect, this.curShape, this.curFrame});
    }
}
