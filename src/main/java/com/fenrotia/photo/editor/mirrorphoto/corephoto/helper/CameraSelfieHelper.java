/*
 * Selfie camera variant that swaps in a blender GL surface and routes the r1 button to the effect
 * list. It also persists the half-effect toggle before redrawing; every other click and the whole
 * capture and save flow come from CameraSelfieBaseHelper.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.CameraSelfieBaseActivity;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.CfManager;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.BlenderCameraGLSV;

/**
 * Selfie helper on a blender surface, with the r1 button opening the effect list.
 */
public class CameraSelfieHelper extends CameraSelfieBaseHelper {

    public CameraSelfieHelper(CameraSelfieBaseActivity cameraSelfieBaseActivity) {
        super(cameraSelfieBaseActivity);
    }

    @Override
    protected void createSurfaceView() {
        // Builds the surface on activity when that field is set, and on selfieActivity otherwise.
        if (this.activity != null) {
            this.mSurfaceView = new BlenderCameraGLSV(this.activity, this);
        } else {
            this.mSurfaceView = new BlenderCameraGLSV(this.selfieActivity, this);
        }
    }

    @Override
    public void onBtnClick(int id) {
        if (id == R.id.camera_r1_btn) {
            dismissViewModal(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Same as the base effect button: type 1 makes a later pick become curEffect.
                    curOps = effects;
                    curOpIndex = effects.indexOf(curEffect);
                    showOperationList(1);
                }
            });
        } else {
            super.onBtnClick(id);
        }
    }

    @Override
    protected void onHalfEffectChange(boolean halfOn) {
        this.halfEffect = halfOn;
        // The toggle is saved under PREF_BLENDER_EFFECT_HALF, then updateOperations sends the
        // effect and frame again so the surface redraws.
        CfManager.getInstantce().setPrefValue("PREF_BLENDER_EFFECT_HALF", this.halfEffect);
        updateOperations();
    }
}
