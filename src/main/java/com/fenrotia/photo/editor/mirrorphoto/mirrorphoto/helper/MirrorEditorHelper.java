/*
 * Drives mirror selection inside the photo editor, drawn on a MirrorGLSV surface. The constructor
 * builds the same 22-mirror list as the camera helper and restores the mirror and half-effect flag
 * from the same preference keys, so a choice made on one screen carries over to the other. A
 * five-entry menu opens the effect list, the mirror grid or the base helper's own handling. A
 * mirror pick is stored by position. updateOperations runs when the GL surface is created and on
 * each half-effect toggle, and pushes effect, mirror and frame to the surface in an order set by
 * the flag.
 */
package com.fenrotia.photo.editor.mirrorphoto.mirrorphoto.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.holder.EditorBaseActivityHolder;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.CfManager;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.EditorBaseGLSV;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.IOperation;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.menu.IMenu;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.menu.Menu;
import com.fenrotia.photo.editor.mirrorphoto.mirrorphoto.surface.MirrorGLSV;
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
import com.fenrotia.photo.editor.mirrorphoto.photolib.helper.PhotoEditorBaseHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MirrorEditorHelper extends PhotoEditorBaseHelper {
    /**
     * Same value as the command of the mirror menu entry in loadMenus and the type passed to
     * showOperationGrid, so onOperationClick can recognise mirror picks.
     */
    private static final int OP_TYPE_MIRROR = 101;
    private IOperation curMirror;
    private List mirrors;

    public MirrorEditorHelper(EditorBaseActivityHolder editorBaseActivityHolder) {
        super(editorBaseActivityHolder);
        this.enableHalfEffect = true;
        this.mirrors = this.loadMirrors();
        // The stored position is used as is, so it must lie in 0..21; any other value makes get
        // throw IndexOutOfBoundsException. When nothing is stored, DEFAULT_MIRROR_ID is read.
        this.curMirror = (IOperation) this.mirrors.get(CfManager.getInstantce().getPrefValue(Constants.PREF_MIRROR_ID, Constants.DEFAULT_MIRROR_ID));
        this.halfEffect = CfManager.getInstantce().getPrefValue("PREF_EFFECT_HALF", true);
    }

    /**
     * Keeps the same 22 mirrors in the same order as MirrorCameraHelper.loadMirrors, since both
     * treat PREF_MIRROR_ID as a position. Unlike the camera list, these mirrors are not marked for
     * camera use.
     */
    private List loadMirrors() {
        final ArrayList mirrorArrayList = new ArrayList<IOperation>();
        mirrorArrayList.add(new M1());
        mirrorArrayList.add(new LRMirror());
        mirrorArrayList.add(new RLMirror());
        mirrorArrayList.add(new RepeatV3());
        mirrorArrayList.add(new RepeatH3());
        mirrorArrayList.add(new RepeatV4());
        mirrorArrayList.add(new RepeatH4());
        mirrorArrayList.add(new UDMirror());
        mirrorArrayList.add(new DUMirror());
        mirrorArrayList.add(new R41());
        mirrorArrayList.add(new R42());
        mirrorArrayList.add(new R43());
        mirrorArrayList.add(new R44());
        mirrorArrayList.add(new LuRd());
        mirrorArrayList.add(new UlDr());
        mirrorArrayList.add(new RepeatLR2());
        mirrorArrayList.add(new RepeatUD2());
        mirrorArrayList.add(new Repeat4());
        mirrorArrayList.add(new Repeat61());
        mirrorArrayList.add(new Repeat62());
        mirrorArrayList.add(new Repeat9());
        mirrorArrayList.add(new Repeat16());
        // Numbers each mirror by its position, so index 0 is M1 and index 21 is Repeat16, matching
        // the positions saved in onOperationClick.
        int index = 0;
        final Iterator iterator = mirrorArrayList.iterator();
        while (iterator.hasNext()) {
            ((IMirror) iterator.next()).setIndex(index++);
        }
        return mirrorArrayList;
    }

    @Override
    protected void createSurfaceView(EditorBaseGLSV editorBaseGLSV) {
        // Whatever view the caller passes is replaced with a MirrorGLSV bound to this activity and
        // helper before the base setup runs.
        super.createSurfaceView(new MirrorGLSV(this.activity, this));
    }

    @Override
    protected List loadMenus() {
        // The last Menu argument is the command onMenuClick switches on: 101 opens the mirror
        // grid, 1 the effect list, and 2, 3 and 5 fall through to the base helper.
        final ArrayList list = new ArrayList();
        list.add(new Menu(this.activity.getString(R.string.editor_mirror_name), "thumbs/menus/mirror.jpg", null, 101));
        list.add(new Menu(this.activity.getString(R.string.editor_common_effect), "thumbs/menus/menu_effect.png", null, 1));
        list.add(new Menu(this.activity.getString(R.string.editor_common_frame), "thumbs/menus/menu_frame.png", null, 2));
        list.add(new Menu(this.activity.getString(R.string.editor_common_reso), "thumbs/menus/menu_reso.png", null, 3));
        list.add(new Menu(this.activity.getString(R.string.editor_common_text), "thumbs/menus/menu_text.png", null, 5));
        return list;
    }

    @Override
    protected void onHalfEffectChange(boolean halfEffect) {
        // The flag is saved under the key the camera helper also uses, and the pipeline is rebuilt
        // so the change shows at once.
        this.halfEffect = halfEffect;
        CfManager.getInstantce().setPrefValue("PREF_EFFECT_HALF", halfEffect);
        this.updateOperations();
    }

    @Override
    protected void onMenuClick(final int position) {
        // Example: tapping the first entry gives command 101, so once the modal's closing
        // animation ends the grid lists the mirrors with curOpIndex on the current one. In the
        // effect case indexOf returns -1 if curEffect is not in effects.
        switch (((IMenu) menus.get(position)).getCmd()) {
            case 1:
                dismissViewModal(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        curOps = effects;
                        curOpIndex = effects.indexOf(curEffect);
                        showOperationList(1);
                    }
                });
                break;
            case 101:
                dismissViewModal(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        curOps = mirrors;
                        curOpIndex = mirrors.indexOf(curMirror);
                        showOperationGrid(OP_TYPE_MIRROR);
                    }
                });
                break;
            default:
                super.onMenuClick(position);
                break;
        }
    }

    @Override
    protected void onOperationClick(int position) {
        // A mirror pick is saved as its list position, which equals the index loadMirrors gave it;
        // every pick, mirror or not, then goes on to the base helper.
        IOperation item = (IOperation) this.curOps.get(position);
        if (this.curOpType == OP_TYPE_MIRROR) {
            this.curMirror = item;
            CfManager.getInstantce().setPrefValue(Constants.PREF_MIRROR_ID, position);
        }
        super.onOperationClick(position);
    }

    @Override
    public void onSurfaceCreated() {
        // Once the base setup of the GL surface is done, the restored mirror, effect and frame are
        // pushed to it, so a saved choice applies from the start.
        super.onSurfaceCreated();
        this.updateOperations();
    }

    /**
     * curMirror must be an AbstractMirror, or the cast throws ClassCastException; the mirror gets
     * the half-effect flag before the operation array is handed to surfaceView.
     */
    @Override
    public void updateOperations() {
        ((AbstractMirror) this.curMirror).setHalfEffect(this.halfEffect);
        // with half effect the effect is applied before the mirror, otherwise after it
        if (this.halfEffect) {
            this.surfaceView.setOperation(new IOperation[]{this.curEffect, this.curMirror, this.curFrame});
        } else {
            this.surfaceView.setOperation(new IOperation[]{this.curMirror, this.curEffect, this.curFrame});
        }
    }
}
