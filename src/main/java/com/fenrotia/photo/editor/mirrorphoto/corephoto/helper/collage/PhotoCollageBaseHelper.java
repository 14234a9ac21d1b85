/*
 * Drives a grid collage editor. It picks a layout template from those generated for the number of
 * input photos, routes overlay selections to the photo, text or sticker part helpers, and handles
 * the layout and border menus. The layout list is built when the surface is created, after the
 * input files are capped by the surface's limit, and the chosen layout in curSplit is kept across
 * later surface creations. The background is stored in a preference as one int: pattern values
 * from 0x1000000 upward, and plain colours below that with alpha cleared. Random mode picks both a
 * layout and such a background.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.collage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;

import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.CameraBaseActivity;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.CollageEditorBaseActivity;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.PhotoCollageBaseActivity;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.PhotoEditorBaseHelper;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.holder.EditorBaseActivityHolder;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.part.PartBorderHelper;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.part.PartHelper;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.part.PartPhotoHelper;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.CfManager;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.HelperUtils;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.TemplateGenerator;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.CollageEditorGLSV;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.EditorBaseGLSV;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.IOperation;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.menu.IMenu;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.menu.Menu;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.resolution.IResolution;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.Overlay;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.collage.PartOverlay;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.sticker.StickerOverlay;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.text.TextOverlay;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PhotoCollageBaseHelper extends PhotoEditorBaseHelper {
    /**
     * Command codes shared by the menus and the operation grid for layout and border.
     */
    protected static final int OP_TYPE_SPLIT = 101;
    protected static final int OP_TYPE_BORDER = 102;
    protected PartPhotoHelper partPhotoHelper;
    protected PartBorderHelper partBorderHelper;
    protected CollageEditorGLSV surfaceView;
    protected List splits;
    protected IOperation curSplit;
    protected int templateIndex;

    public PhotoCollageBaseHelper(EditorBaseActivityHolder editorBaseActivityHolder) {
        super(editorBaseActivityHolder);
        // With no input files the constructor stops here, leaving both part helpers null and
        // templateIndex at 0.
        if (inputFiles.size() == 0)
            return;
        // An optional template index from the launching intent picks the starting layout;
        // onSurfaceCreated resets it to 0 if it is out of range.
        if (editorBaseActivityHolder.getIntent().getExtras().containsKey("INTENT_TEMPLATE_INDEX")) {
            templateIndex = editorBaseActivityHolder.getIntent().getExtras().getInt("INTENT_TEMPLATE_INDEX");
        }
        createPartPhotoHelper();
        partBorderHelper = new PartBorderHelper(editorBaseActivityHolder, surfaceView);
    }

    public void addImages(String[] paths) {
        surfaceView.fillImageForEmptyOverlays(paths);
    }

    @Override
    public void changeOrAddImage(File file) {
        if (file != null) {
            surfaceView.updateCurrentOverlay(file);
        }
    }

    protected void createPartPhotoHelper() {
        partPhotoHelper = new PartPhotoHelper((PhotoCollageBaseActivity) activity, surfaceView, CameraBaseActivity.class, CollageEditorBaseActivity.class);
    }

    @Override
    protected void createSurfaceView(EditorBaseGLSV surfaceView) {
        // Any view passed in must be a CollageEditorGLSV, or the cast below throws; it is stored
        // in the typed field before the superclass gets it.
        if (surfaceView == null)
            surfaceView = new CollageEditorGLSV(activity, this);
        this.surfaceView = (CollageEditorGLSV) surfaceView;
        super.createSurfaceView(surfaceView);
    }

    public int getNumOfEmptyOverlays() {
        return surfaceView.getNumOfEmptyOverlays();
    }

    public boolean isEmpty() {
        return surfaceView.isScreenEmpty();
    }

    @Override
    protected List loadMenus() {
        List menus = new ArrayList();
        menus.add(new Menu(activity.getString(R.string.editor_collage_layout), "thumbs/menus/menu_layout.png", null,
                OP_TYPE_SPLIT));
        menus.add(new Menu(activity.getString(R.string.editor_collage_border_bg), "thumbs/menus/menu_border.png", null,
                OP_TYPE_BORDER));
        menus.add(new Menu(activity.getString(R.string.editor_common_text), "thumbs/menus/menu_text.png", null,
                5));
        return menus;
    }

    @Override
    protected void onMenuClick(int index) {
        IMenu menu = (IMenu) menus.get(index);
        // Every command closes the open modal first, and the layout case then waits for a second
        // dismissal animation before it opens its grid.
        dismissViewModal();
        switch (menu.getCmd()) {
            case OP_TYPE_SPLIT:
                dismissViewModal(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        curOps = splits;
                        // indexOf gives -1 if curSplit is not among the current splits.
                        curOpIndex = splits.indexOf(curSplit);
                        showOperationGrid(OP_TYPE_SPLIT);
                    }
                });
                break;
            case OP_TYPE_BORDER:
                if (curPartHelper != null)
                    curPartHelper.onLeave();
                // The border helper takes over from whichever part helper was active, and that
                // helper is told to leave first.
                curPartHelper = partBorderHelper;
                curPartHelper.showMenu(null);
                break;
            default:
                super.onMenuClick(index);
        }
    }

    @Override
    protected void onOperationClick(int index) {
        curOpIndex = index;
        updateSelectedOp(false);
        IOperation operation = (IOperation) curOps.get(index);
        switch (curOpType) {
            case OP_TYPE_SPLIT:
                curSplit = (IOperation) curOps.get(index);
                // The layout is set before the overlays are updated to fit it; positions are then
                // reset and the view redrawn.
                surfaceView.setLayout(curSplit);
                surfaceView.updateOverlays();
                surfaceView.resetPos();
                surfaceView.requestRender();
                break;
            // Type 3 carries a resolution whose width/height ratio resizes the surface; other
            // types do nothing here and are not passed to the superclass.
            case 3:
                float ratio = ((IResolution) operation).getWHRatio();
                HelperUtils.adjustResolution(activity, surfaceView, ratio);
                break;
            default:
                break;
        }
    }

    @Override
    public void onOverlaySelect(Overlay overlay) {
        PartHelper partHelper = this;
        if (overlay != null) {
            if (overlay instanceof TextOverlay) {
                partHelper = partTextHelper;
            } else if (overlay instanceof PartOverlay) {
                // Photo parts get their menu shown at once, even when the photo helper is already
                // current; on a switch, showMenu runs a second time below.
                partHelper = partPhotoHelper;
                partHelper.showMenu(overlay);
            } else if (overlay instanceof StickerOverlay) {
                partHelper = partStickerHelper;
            }
        }
        // The helper active before this call receives the selection, and it is replaced only if a
        // different helper should handle the overlay.
        curPartHelper.setSelectedOverlay(overlay);
        if (curPartHelper != partHelper) {
            if (curPartHelper != null)
                curPartHelper.onLeave();
            curPartHelper = partHelper;
            curPartHelper.showMenu(overlay);
        }
    }

    @Override
    public void onSurfaceCreated() {
        int maxItem = surfaceView.getMaxNumOfText();
        // Caps the photos at maxItem - 3; for example, a limit of 8 keeps the first 5 files.
        if (inputFiles.size() > maxItem - 3) {
            inputFiles = inputFiles.subList(0, maxItem - 3);
        }
        // Templates depend on the photo count, so they are loaded after the cap.
        splits = TemplateGenerator.loadGrids(inputFiles.size());
        // Only the first creation picks a layout; a recreated surface keeps the current one.
        if (curSplit == null) {
            if (templateIndex >= splits.size())
                templateIndex = 0;
            curSplit = (IOperation) splits.get(templateIndex);
            surfaceView.setLayout(curSplit);
        }
        super.onSurfaceCreated();
        // Restores the last saved background, or 0x1000010 when none is stored.
        int color = CfManager.getInstantce().getPrefValue("PREF_COLLAGE_BG_COLOR", 0x1000010);
        surfaceView.updateBackground(color);
    }

    @Override
    public void randomOperations() {
        curSplit = getRandomOperation(new List[]{splits});
        surfaceView.setLayout(curSplit);
        surfaceView.updateOverlays();
        surfaceView.resetPos();

        int color;
        //BG
        if ((int) (Math.random() * 2) == 1) {
            color = (int) (Math.random() * partBorderHelper.getPatternSize()) + 0x1000000;
        } else {
            Random rnd = new Random();
            color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
            // Clearing alpha leaves 0x000000 to 0xFFFFFF, below the pattern range, so the two
            // kinds never collide.
            color = color & 0x00FFFFFF;
            color += 0x0;
        }
        // Saved so that onSurfaceCreated restores this background later.
        CfManager.getInstantce().setPrefValue("PREF_COLLAGE_BG_COLOR", color);
        surfaceView.updateBackground(color);
        surfaceView.requestRender();
    }

    @Override
    public void showMenu(Overlay overlay) {
        super.showMenu(overlay);
        // The surface's current index is set to -1 whenever this main menu is shown, before the
        // redraw.
        surfaceView.setCurIndex(-1);
        surfaceView.requestRender();
    }

    @Override
    protected int getMenuBgColor() {
        // Returns a colour resource id, not a colour value.
        return R.color.collage_color;
    }

}
