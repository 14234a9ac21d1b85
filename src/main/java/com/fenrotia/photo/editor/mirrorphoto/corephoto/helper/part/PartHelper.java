/*
 * Base for editor part helpers: it holds the surface view, the selected overlay and the menu list
 * built by loadMenus during construction. showMenu records the overlay and shows the menu list.
 * onLeave closes any open panel and clears the selection only when there was nothing to close.
 * getRandomOperation picks an operation from one or more lists.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.part;

import android.view.ViewGroup;

import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.UIHelper;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.holder.EditorBaseActivityHolder;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.EditorBaseGLSV;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.IOperation;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.Overlay;

import java.util.ArrayList;
import java.util.List;

/**
 * Base helper for editor parts that work on a surface view.
 *
 */
public class PartHelper extends UIHelper {
	protected EditorBaseGLSV surfaceView;
	protected Overlay selectedOverlay;
	protected List menus;
	public PartHelper(EditorBaseActivityHolder context, EditorBaseGLSV surfaceView) {
		super(context);
		this.surfaceView = surfaceView;
        // Runs inside the base constructor, before subclass field initializers and constructor
        // bodies, so overrides can use only state set by UIHelper such as activity.
        menus = loadMenus();
        operationsLl = (ViewGroup) context.findViewById(R.id.operations_ll);
        menusLl = (ViewGroup) context.findViewById(R.id.menus_ll);
	}

	protected List loadMenus() {
		return new ArrayList();
	}

	@Override
	protected int getMenuBgColor() {
		return R.color.default_sub_editor_actionbar;
	}

	public void showMenu(Overlay selectedOverlay) {
		this.selectedOverlay = selectedOverlay;
		curOps = menus;
		showMenuList();
	}

	public boolean onLeave() {
		boolean dismissed =  dismissViewModal();
		curOpType = 0;	// reset the current operation type
		// A first call that closes a panel keeps the selection; a later call with nothing to close
		// clears it.
		if(!dismissed) {
			selectedOverlay = null;
		}
		return dismissed;
	}
	
	public void setSelectedOverlay(Overlay overlay) {
		selectedOverlay = overlay;
	}

	public Overlay getSelectedOverlay() {
		return selectedOverlay;
	}
	
	/**
	 * Returns null for a null array; with several lists it first picks a list, then an item, each
	 * uniformly; every list picked must be non-empty or get(0) throws.
	 */
	public IOperation getRandomOperation(List[] opsList) {
		IOperation operation = null;
		if(opsList != null ) {
			if(opsList.length == 1) {
				List ops = opsList[0];
				operation = (IOperation) ops.get((int)(Math.random()*ops.size()));
			} else {
				List ops = opsList[(int)(Math.random()*opsList.length)];
				operation = (IOperation) ops.get((int)(Math.random()*ops.size()));
			}
		}
		return operation;
	}


}
