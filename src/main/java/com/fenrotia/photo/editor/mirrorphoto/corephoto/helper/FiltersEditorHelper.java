/*
 * Edits a photo with one filter at a time, chosen from the effect menu. loadMenus points curOps at
 * the base class's effects list, and a menu tap picks an effect by index. updateOperations then
 * applies that effect alone to the surface view, and updateSelectedOp highlights it. When the
 * surface is created, the base menu list is trimmed to fit the effect list, and randomOperations
 * finds the chosen effect's index again after the base class picks an effect.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.helper;

import android.graphics.Point;
import android.view.Display;
import android.view.View;

import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.holder.EditorBaseActivityHolder;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.HelperUtils;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.IOperation;

import java.util.List;

public class FiltersEditorHelper extends PhotoEditorBaseHelper {
   public FiltersEditorHelper(EditorBaseActivityHolder activityHolder) {
      super(activityHolder);
   }

   /**
    * curOps and effects refer to the same list, so highlighting loops over the effect entries.
    */
   protected List loadMenus() {
      this.curOps = this.effects;
      return HelperUtils.loadEffects(false);
   }

   protected void onMenuClick(int opIndex) {
      // An index past the end of effects is ignored, leaving the current filter unchanged.
      if(opIndex < this.effects.size()) {
         this.curEffect = (IOperation)this.effects.get(opIndex);
         this.curOpIndex = opIndex;
         this.updateSelectedOp(false);
         this.updateOperations();
      }
   }

   public void onSurfaceCreated() {
      super.onSurfaceCreated();
      // The effect list is loaded again only to learn its size for the trim below.
      List newMenus = this.loadMenus();
   
      // Removes the sticker entry the base inserted at newMenus.size()-1.
      if(this.menus.size() > newMenus.size()) {
         this.menus.remove(newMenus.size() - 1);
      }
   
   }

   public void randomOperations() {
      super.randomOperations();
      // If curEffect is not in effects, indexOf gives -1; getChildAt then returns null and nothing
      // is highlighted.
      this.curOpIndex = this.effects.indexOf(this.curEffect);
      this.updateSelectedOp(true);
   }

   protected void updateOperations() {
      // Replaces every operation on the surface with the single current effect.
      this.surfaceView.setOperation(new IOperation[]{this.curEffect});
   }

   /**
    * Clears the background of every operation view, then highlights the view at curOpIndex. When
    * needScroll is set, it scrolls so that view is centred across the screen. For example, screen
    * 1080, item width 200 and item left 900 give a scroll x of 900-440 = 460.
    */
   protected void updateSelectedOp(boolean needScroll) {
      if(this.operationsView != null) {
         for(int i = 0; i < this.curOps.size(); ++i) {
            View view = this.operationsView.getChildAt(i);
            if(view != null) {
               view.setBackgroundColor(0);
            }
         }
      
         View selectedView = this.operationsView.getChildAt(this.curOpIndex);
         if(selectedView != null) {
            if(needScroll) {
               int opLeft = selectedView.getLeft();
               int opTop = selectedView.getTop();
               Display display = this.activity.getWindowManager().getDefaultDisplay();
               Point point = new Point();
               display.getSize(point);
               int screenWith = point.x;
               int operationsWidth = selectedView.getWidth();
               int leftScroll = (screenWith - operationsWidth) / 2;
               int left = opLeft - leftScroll;
               this.operationsScrollView.scrollTo(left, opTop);
            }
         
            selectedView.setBackgroundColor(this.activity.getResources().getColor(R.color.gallery_color));
         }
      }
   
   }
}
