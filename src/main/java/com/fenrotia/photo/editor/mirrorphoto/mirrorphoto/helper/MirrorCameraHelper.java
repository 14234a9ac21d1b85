/*
 * Drives the mirror choice on the camera preview. The constructor builds the 22-mirror list and
 * restores the last mirror and the half-effect flag from preferences. updateOperations then pushes
 * effect, mirror and frame to the surface view, in an order set by that flag. The camera_r1_btn
 * button opens the mirrors as an operation grid: a pick there stores the mirror and its list
 * position, and a half-effect toggle stores the flag and rebuilds the pipeline.
 */
package com.fenrotia.photo.editor.mirrorphoto.mirrorphoto.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;

import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.CameraBaseHelper;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.CfManager;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.IOperation;
import com.fenrotia.photo.editor.mirrorphoto.mirrorphoto.surface.operation.mirror.AbstractMirror;
import com.fenrotia.photo.editor.mirrorphoto.mirrorphoto.surface.operation.mirror.DUMirror;
import com.fenrotia.photo.editor.mirrorphoto.mirrorphoto.surface.operation.mirror.IMirror;
import com.fenrotia.photo.editor.mirrorphoto.mirrorphoto.surface.operation.mirror.LRMirror;
import com.fenrotia.photo.editor.mirrorphoto.mirrorphoto.surface.operation.mirror.LuRd;
import com.fenrotia.photo.editor.mirrorphoto.mirrorphoto.surface.operation.mirror.M1;
import com.fenrotia.photo.editor.mirrorphoto.mirrorphoto.surface.operation.mirror.R41;
import com.fenrotia.photo.editor.mirrorphoto.mirrorphoto.surface.operation.mirror.R42;
import com.fenrotia.photo.editor.mirrorphoto.mirrorphoto.surface.operation.mirror.R43;
import com.fenrotia.photo.editor.mirrorphoto.mirrorphoto.surface.operation.mirror.R44;
import com.fenrotia.photo.editor.mirrorphoto.mirrorphoto.surface.operation.mirror.RLMirror;
import com.fenrotia.photo.editor.mirrorphoto.mirrorphoto.surface.operation.mirror.Repeat16;
import com.fenrotia.photo.editor.mirrorphoto.mirrorphoto.surface.operation.mirror.Repeat4;
import com.fenrotia.photo.editor.mirrorphoto.mirrorphoto.surface.operation.mirror.Repeat61;
import com.fenrotia.photo.editor.mirrorphoto.mirrorphoto.surface.operation.mirror.Repeat62;
import com.fenrotia.photo.editor.mirrorphoto.mirrorphoto.surface.operation.mirror.Repeat9;
import com.fenrotia.photo.editor.mirrorphoto.mirrorphoto.surface.operation.mirror.RepeatH3;
import com.fenrotia.photo.editor.mirrorphoto.mirrorphoto.surface.operation.mirror.RepeatH4;
import com.fenrotia.photo.editor.mirrorphoto.mirrorphoto.surface.operation.mirror.RepeatLR2;
import com.fenrotia.photo.editor.mirrorphoto.mirrorphoto.surface.operation.mirror.RepeatUD2;
import com.fenrotia.photo.editor.mirrorphoto.mirrorphoto.surface.operation.mirror.RepeatV3;
import com.fenrotia.photo.editor.mirrorphoto.mirrorphoto.surface.operation.mirror.RepeatV4;
import com.fenrotia.photo.editor.mirrorphoto.mirrorphoto.surface.operation.mirror.UDMirror;
import com.fenrotia.photo.editor.mirrorphoto.mirrorphoto.surface.operation.mirror.UlDr;
import com.fenrotia.photo.editor.mirrorphoto.mirrorphoto.support.Constants;
import com.fenrotia.photo.editor.mirrorphoto.photolib.CameraBaseActivity;
import com.fenrotia.photo.editor.mirrorphoto.photolib.CameraSettingsActivity;
import com.fenrotia.photo.editor.mirrorphoto.photolib.GalleryActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MirrorCameraHelper extends CameraBaseHelper {
    /**
     * Operation type of the mirror grid; onOperationClick compares curOpType against it, so the
     * grid must be opened with this same value.
     */
    private static final int OP_TYPE_MIRROR = 101;
    /**
     * The mirror in use, always taken from mirrors, so indexOf can find its position when the grid
     * opens.
     */
    private IOperation curMirror;
    protected List mirrors;

    public MirrorCameraHelper(CameraBaseActivity activity) {
        super(activity);
        this.enableHalfEffect = true;
        this.mirrors = loadMirrors();
        // Example: a stored value of 25 is not below the 22 entries, so the code falls back to
        // DEFAULT_MIRROR_ID; only the upper bound is checked here.
        int index = CfManager.getInstantce().getPrefValue(Constants.PREF_MIRROR_ID, Constants.DEFAULT_MIRROR_ID);
        if (index >= this.mirrors.size()) {
            index = Constants.DEFAULT_MIRROR_ID;
        }
        this.curMirror = (IOperation) this.mirrors.get(index);
        this.halfEffect = CfManager.getInstantce().getPrefValue("PREF_EFFECT_HALF", true);
    }

    @Override
    protected void goCameraSettings() {
        Intent intent = new Intent(activity, CameraSettingsActivity.class);
        intent.putExtra("INTENT_CAMERA_SETTINGS", 1);
        activity.startActivity(intent);
    }

    @Override
    protected void goGallery(File file) {
        Intent intent = new Intent(activity, GalleryActivity.class);
        intent.putExtra("INTENT_FILE", file);
        activity.startActivity(intent);
    }

    @Override
    public void onBtnClick(int id) {
        // The open modal closes first, and the grid is built only when its closing animation ends,
        // with curOpIndex pointing at the current mirror.
        if (id == R.id.camera_r1_btn) {
            this.dismissViewModal(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    curOpIndex = mirrors.indexOf(curMirror);
                    curOps = mirrors;
                    showOperationGrid(OP_TYPE_MIRROR);
                }
            });
        } else {
            super.onBtnClick(id);
        }
    }

    @Override
    protected void onHalfEffectChange(boolean halfEffect) {
        // The flag is saved under the key the editor helper also reads, and the pipeline is
        // rebuilt so the change shows at once.
        this.halfEffect = halfEffect;
        CfManager.getInstantce().setPrefValue("PREF_EFFECT_HALF", halfEffect);
        this.updateOperations();
    }

    @Override
    protected void onOperationClick(int position) {
        IOperation item = (IOperation) this.curOps.get(position);
        // Only mirror picks are remembered here, and they are saved as a position: position 3
        // reloads RepeatV3 next time.
        if (this.curOpType == OP_TYPE_MIRROR) {
            this.curMirror = item;
            CfManager.getInstantce().setPrefValue(Constants.PREF_MIRROR_ID, position);
        }
        super.onOperationClick(position);
    }

    /**
     * Builds a fresh list of 22 mirrors whose order is a contract. PREF_MIRROR_ID stores a
     * position in this list, and MirrorEditorHelper builds the same sequence under the same key,
     * so inserting or reordering entries changes which mirror a saved value selects.
     */
    public static List loadMirrors() {
        List ops = new ArrayList();

        ops.add(new M1());
        ops.add(new LRMirror());
        ops.add(new RLMirror());
        ops.add(new RepeatV3());
        ops.add(new RepeatH3());
        ops.add(new RepeatV4());
        ops.add(new RepeatH4());
        ops.add(new UDMirror());
        ops.add(new DUMirror());
        ops.add(new R41());
        ops.add(new R42());
        ops.add(new R43());
        ops.add(new R44());
        ops.add(new LuRd());
        ops.add(new UlDr());
        ops.add(new RepeatLR2());
        ops.add(new RepeatUD2());
        ops.add(new Repeat4());
        ops.add(new Repeat61());
        ops.add(new Repeat62());
        ops.add(new Repeat9());
        ops.add(new Repeat16());

        // Each mirror learns its own list position and is marked for camera use.
        for (int i = 0, size = ops.size(); i < size; i++) {
            IMirror op = (IMirror) ops.get(i);
            op.setIndex(i);
            op.setIsCamera(true);
        }

        return ops;
    }

    /**
     * curMirror must be an AbstractMirror, or the cast throws ClassCastException; the mirror gets
     * the half-effect flag before the new operation array replaces the old one on mSurfaceView.
     */
    @Override
    public void updateOperations() {
        ((AbstractMirror) this.curMirror).setHalfEffect(this.halfEffect);
        // with half effect the effect is applied before the mirror, otherwise after it
        if (this.halfEffect) {
            mSurfaceView.setOperation(new IOperation[]{this.curEffect, this.curMirror, this.curFrame});
        } else {
            mSurfaceView.setOperation(new IOperation[]{this.curMirror, this.curEffect, this.curFrame});
        }
    }
}
