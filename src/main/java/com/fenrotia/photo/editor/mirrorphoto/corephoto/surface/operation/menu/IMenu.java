package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.menu;

import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.IOperation;

/**
 * a basic menu interface
 */
public interface IMenu extends IOperation {
	/**
	 * Menu folder prefix; Menu.getThumbPath does not apply it itself.
	 */
	String THUMB_PATH = "thumbs/menus/";

	/**
	 * 菜单项关联的命令
	 *
	 * @return 命令类型
	 */
	int getCmd();
}
