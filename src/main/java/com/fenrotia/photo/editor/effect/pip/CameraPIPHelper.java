/*
 * Camera helper that draws the live preview through one of two blender operations on a GL surface
 * view, together with the base helper's current effect and frame. The constructor builds the
 * blender list, then restores the chosen blender and the half-effect flag from preferences. The r1
 * button opens the blender list once the modal's dismiss animation ends. Picking an item there
 * replaces curBlender and saves its index. updateOperations then passes the effect, blender and
 * frame to the surface in an order set by halfEffect.
 */
package com.fenrotia.photo.editor.effect.pip;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.CameraBaseActivity;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.CameraBaseHelper;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.CfManager;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.BlenderCameraGLSV;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.IOperation;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.blender.B1;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.blender.BlenderHRect;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.blender.IBlender;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CameraPIPHelper extends CameraBaseHelper {

    /**
     * Marks curOpType when the list on screen holds blenders rather than the base helper's
     * operations.
     */
    private static final int OP_TYPE_BLENDER = 101;
    /**
     * Holds B1 at index 0 and BlenderHRect at index 1, so saved indices refer to this order.
     */
    private List blenders;
    private IOperation curBlender;

    public CameraPIPHelper(CameraBaseActivity activity){
        super(activity);
        this.blenders = loadBlenders();
        // The default is 1, so on first launch BlenderHRect is chosen.
        int blendType = CfManager.getInstantce().getPrefValue("PREF_BLENDER_ID", 1);
        // A stored index outside the two-item list, for example 5, falls back to 1.
        if(blendType >= this.blenders.size()){
            blendType = 1;
        }
        this.curBlender = (IOperation)this.blenders.get(blendType);
        // Lets the base helper offer a half-effect toggle, with the saved state defaulting to
        // true.
        super.enableHalfEffect = true;
        super.halfEffect = CfManager.getInstantce().getPrefValue("PREF_BLENDER_EFFECT_HALF", true);
    }

    /**
     * Each blender is switched to camera mode before the list is returned.
     */
    private List loadBlenders() {
        ArrayList list = new ArrayList();
        list.add(new B1());
        list.add(new BlenderHRect());
        Iterator iterator = list.iterator();
        do {
            if (!iterator.hasNext()) {
                return list;
            }

            ((IBlender) iterator.next()).setCamera(true);
        } while (true);
    }

    protected void createSurfaceView() {
        super.mSurfaceView = new BlenderCameraGLSV(this.activity, this);
    }

    public void onBtnClick(int id) {
        if (id == R.id.camera_r1_btn) {
            // The blender list is shown only after the modal has finished closing.
            dismissViewModal(

                    new AnimatorListenerAdapter () {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The active blender's index is highlighted, and curOps is pointed at
                            // blenders so that a click position indexes this list.
                            curOpIndex = blenders.indexOf(curBlender);
                            curOps = blenders;
                            showOperationList(OP_TYPE_BLENDER);
                        }
                    });
        } else {
            super.onBtnClick(id);
        }
    }

    /**
     * The flag is saved first, then the surface's operation chain is rebuilt so the change takes
     * effect.
     */
    protected void onHalfEffectChange(boolean halfEffect) {
        super.halfEffect = halfEffect;
        CfManager.getInstantce().setPrefValue("PREF_BLENDER_EFFECT_HALF", halfEffect);
        this.updateOperations();
    }

    protected void onOperationClick(int position) {
        IOperation op = (IOperation)this.curOps.get(position);
        // The position is saved only when curOps is the blender list, so it stays a valid index
        // into blenders.
        if (this.curOpType == OP_TYPE_BLENDER) {
            this.curBlender = op;
            CfManager.getInstantce().setPrefValue("PREF_BLENDER_ID", position);
        }

        // curBlender is already replaced when the base handler runs.
        super.onOperationClick(position);
    }

    /**
     * The blender is told the mode before the operation order is chosen.
     */
    public void updateOperations() {
        ((IBlender)this.curBlender).setHalfEffect(super.halfEffect);
        // In half-effect mode the effect is applied before blending, otherwise after
        if (super.halfEffect) {
            super.mSurfaceView.setOperation(new IOperation[]{super.curEffect, this.curBlender, super.curFrame});
        } else {
            super.mSurfaceView.setOperation(new IOperation[]{this.curBlender, super.curEffect, super.curFrame});
        }
    }
}
