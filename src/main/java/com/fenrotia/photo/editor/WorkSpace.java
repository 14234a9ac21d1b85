/*
 * Holds the editor's shared state in static fields that any activity or view can read and change,
 * such as the open screens, the sticker layer, the picked images, the grid and background choices
 * and the line, shadow and corner settings. It also holds fixed tables of drawable ids, swatch
 * colors, sticker group sizes and font asset names. Static helpers show or hide the soft keyboard,
 * paint a color swatch under a hint image, mask a bitmap with DST_IN, draw a blurred black shadow
 * under a bitmap, sort the screen into size buckets and turn off every sticker in the sticker
 * layer. Because the fields are static, values last as long as the process, and helpers such as
 * resetAllStickerActive do nothing until layerStickers has been assigned.
 */
package com.fenrotia.photo.editor;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.fenrotia.photo.editor.birthdays.activities.NameOnCakeActivity;
import com.fenrotia.photo.editor.blendereffect.BlenderMainActivity;
import com.fenrotia.photo.editor.blendereffect.OverlayMainActivity;
import com.fenrotia.photo.editor.classes.GridImagesView;
import com.fenrotia.photo.editor.classes.StickerImageView;

import java.util.List;

public class WorkSpace {

	public static int height=0;
	public static final Fragment CURRENT_VIEW_POPUP = new Fragment();//this is the guid for the popup menu.
	public static Fragment currentView = null;// this must be used with CURRENT_VIEW_POPUP.
	public static StickerImageView currentStickerImageView = null;
	public static MainActivity mainActivity = null;
	public static BlenderMainActivity blenderMainActivity = null;
	public static OverlayMainActivity overlayMainActivity = null;
	public static NameOnCakeActivity nameOnCakeActivity = null;
	public static GridImagesView workLayer = null;
	public static int selectedRatio = 0;
	/**
	 * Seven selector drawables, in the order 1x1, 3x2, 2x3, 4x3, 3x4, 2x1, 1x2, so valid indices
	 * are 0 to 6.
	 */
	public static final int[] ratioButtonResourceIds = {R.drawable.selector_ratio_1x1,R.drawable.selector_ratio_3x2,R.drawable.selector_ratio_2x3,
		R.drawable.selector_ratio_4x3,R.drawable.selector_ratio_3x4,R.drawable.selector_ratio_2x1,R.drawable.selector_ratio_1x2};
	
	//the content for layout
	public static RelativeLayout layerStickers = null;
	public static boolean isKeyBoard = false;
	/**
	 * A null view returns before the input method service is looked up; the activity is only used
	 * for that lookup. A true focused requests an implicit show on the view, and false hides the
	 * keyboard for the view's window token with no flags.
	 */
	public static void showSoftInput(Activity activity, View v, boolean focused){
		if(v==null) return;
		InputMethodManager imm = (InputMethodManager) activity
			    .getSystemService(Context.INPUT_METHOD_SERVICE);
		if(focused)
			imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
		else 
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	public static int screenWidth = 0;
	public static int maxWorkWidhtHeight = 0;//this is max size for work width or height.
	public static int screenHeight = 0;
	public static int width = 0;
	/**
	 * Twelve slots each for picked image Uris and decoded Bitmaps; every slot starts null and is
	 * indexed 0 to 11.
	 */
	public static Uri [] imageUris=new Uri[12];
	public static Bitmap [] imageBitmaps = new Bitmap[12];
	public static final int TOTAL_FRAMES = 11;
	public static final int FancyGridMaskNumber = 256;
	
	public static final int TotalFancyGridCount = 64;
	public static final int TotalNormalGridCount = 63;
	/**
	 * 33 entries with indices 0 to 32; bgImagePatternResourceIds has the same count, so an index
	 * valid in one array is valid in the other.
	 */
	public static final int[] bgImageBitmapResourceIds={
			R.drawable.bitmap_pattern_0,
			R.drawable.bitmap_pattern_1,
			R.drawable.bitmap_pattern_2,
			R.drawable.bitmap_pattern_3,
			R.drawable.bitmap_pattern_4,
			R.drawable.bitmap_pattern_5,
			R.drawable.bitmap_pattern_6,
			R.drawable.bitmap_pattern_7,
			R.drawable.bitmap_pattern_8,
			R.drawable.bitmap_pattern_9,
			R.drawable.bitmap_pattern_10,
			R.drawable.bitmap_pattern_11,
			R.drawable.bitmap_pattern_12,
			R.drawable.bitmap_pattern_13,
			R.drawable.bitmap_pattern_14,
			R.drawable.bitmap_pattern_15,
			R.drawable.bitmap_pattern_16,
			R.drawable.bitmap_pattern_17,
			R.drawable.bitmap_pattern_18,
			R.drawable.bitmap_pattern_19,
			R.drawable.bitmap_pattern_20,
			R.drawable.bitmap_pattern_21,
			R.drawable.bitmap_pattern_22,
			R.drawable.bitmap_pattern_23,
			R.drawable.bitmap_pattern_24,
			R.drawable.bitmap_pattern_25,
			R.drawable.bitmap_pattern_26,
			R.drawable.bitmap_pattern_27,
			R.drawable.bitmap_pattern_28,
			R.drawable.bitmap_pattern_29,
			R.drawable.bitmap_pattern_30,
			R.drawable.bitmap_pattern_31,
			R.drawable.bitmap_pattern_32,
			};
	public static final int[] bgImagePatternResourceIds={
		R.drawable.s_pattern_0,
		R.drawable.s_pattern_1,
		R.drawable.s_pattern_2,
		R.drawable.s_pattern_3,
		R.drawable.s_pattern_4,
		R.drawable.s_pattern_5,
		R.drawable.s_pattern_6,
		R.drawable.s_pattern_7,
		R.drawable.s_pattern_8,
		R.drawable.s_pattern_9,
		R.drawable.s_pattern_10,
		R.drawable.s_pattern_11,
		R.drawable.s_pattern_12,
		R.drawable.s_pattern_13,
		R.drawable.s_pattern_14,
		R.drawable.s_pattern_15,
		R.drawable.s_pattern_16,
		R.drawable.s_pattern_17,
		R.drawable.s_pattern_18,
		R.drawable.s_pattern_19,
		R.drawable.s_pattern_20,
		R.drawable.s_pattern_21,
		R.drawable.s_pattern_22,
		R.drawable.s_pattern_23,
		R.drawable.s_pattern_24,
		R.drawable.s_pattern_25,
		R.drawable.s_pattern_26,
		R.drawable.s_pattern_27,
		R.drawable.s_pattern_28,
		R.drawable.s_pattern_29,
		R.drawable.s_pattern_30,
		R.drawable.s_pattern_31,
		R.drawable.s_pattern_32,
		};
	/**
	 * 41 fully opaque ARGB colors with indices 0 to 40; getHintColorDrawable draws no swatch for
	 * any selection of 41 or more.
	 */
	public static final int[] selColors = new int[] {
		 0xffffffff,
		 0xffd9d9d9,
		 0xffa8a8a8,
		 0xff545454,
		 0xff262626,
		 0xff000000,
		 0xffa30000,
		 0xffff0000,
		 0xffff5500,
		 0xffff8c00,
		 0xffffa300,
		 0xffff9e4f,
		 0xffffcf69,
		 0xffffff00,
		 0xffffff95,
		 0xffccff2f,
		 0xff8aff00,
		 0xff00c105,
		 0xff0b9836,
		 0xff00621e,
		 0xff004a31,
		 0xff60d380,
		 0xff6bdcff,
		 0xff01c3ff,
		 0xff008aff,
		 0xff0066ff,
		 0xff003ebb,
		 0xff002ab1,
		 0xff4500e1,
		 0xff420080,
		 0xff5c00b2,
		 0xff9e36ff,
		 0xffbe00e7,
		 0xffca00a2,
		 0xffff3ed9,
		 0xffff2f74,
		 0xffff6b91,
		 0xffff8db8,
		 0xff796947,
		 0xff683300,
		 0xff401f00
		
	};
	
	public static final float MAX_SHADOW_SIZE = 5.0f;
	public static final float MAX_CORNER_RADIUS  = 50.0f;
	public static final float MAX_LINE_THICKNESS  = 0.1f;
	public static float lineThinkness = 0.02f;//min 0 ~ 0.1 max
	
	public static float shadowSize = 0;//min 0 ~ MAX_SHADOW_SIZE max
	//to show Shadow Rect under image.
	
	public static float  cornerRadius = 0;//min 0 ~ 50? max
	/**
	 * The arguments are grouped by axis, not by point: both x values come first, then both y
	 * values. For example, distance(0, 3, 0, 4) gives deltas -3 and -4, and sqrt(9 + 16) = 5.
	 */
	public float distance(float x0, float x1, float y0, float y1){
		float deltaX = x0-x1;
		float deltaY = y0-y1;
		return (float)Math.sqrt(deltaX*deltaX+deltaY*deltaY);
	}
	public static int _gridNumber = 0;
	public static int bgColorNum = 0;
	public static Bitmap bitmapAddImage = null;
	/**
	 * Starts at -1, which lies outside the index range of the background drawable arrays.
	 */
	public static int bgImageNum = -1;
	
	/**
	 * Decodes hint_fg as mutable ARGB_8888 and creates a blank bitmap of the same size, since
	 * padding is 0. The selected color is filled into an inner rectangle first, and the hint image
	 * is drawn on top so that its transparent parts let the color show through.
	 */
	public static Drawable getHintColorDrawable(Resources resources, int selection){
		BitmapFactory.Options opts = new BitmapFactory.Options();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
	        opts.inMutable = true;
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		Bitmap bmp = BitmapFactory.decodeResource(resources, R.drawable.hint_fg, opts);
		int padding = 0;
		
		Bitmap bmpNew = Bitmap.createBitmap(bmp.getWidth()+padding, 
				bmp.getHeight(), 
				Bitmap.Config.ARGB_8888);
		Canvas cvs = new Canvas(bmpNew);
		// A selection of 41 or more leaves the area behind the hint transparent; a negative
		// selection throws ArrayIndexOutOfBoundsException.
		if(selection < selColors.length){
			int swatchInset = 3;
			Paint paint = new Paint();
			paint.setColor(selColors[selection]);
			paint.setStyle(Paint.Style.FILL);
			// All bounds use integer division. For a 90x94 hint image the rectangle is x0 = 90/9+3
			// = 13, y0 = 9+94*4/94 = 13, x1 = 90*8/9-4 = 76 and y1 = 94*60/94 = 60.
			int colorX0 = padding+bmp.getWidth()/9+swatchInset;
			int colorY0 = 9+bmp.getHeight()*4/94;
			int colorX1 = padding+bmp.getWidth()*8/9-(swatchInset+1);
			int colorY1 = bmp.getHeight()*60/94;
			RectF paintRectFLeft = new RectF(colorX0, colorY0,
					colorX1, colorY1);
			cvs.drawRect(paintRectFLeft,paint);
		}
		
		// Drawn after the swatch, so the hint image lies over the color and frames it.
		cvs.drawBitmap(bmp, 
				new Rect(0, 0, bmp.getWidth(), bmp.getHeight()), 
				new RectF(0, 0, padding+bmp.getWidth(), bmp.getHeight()), null);
		return new BitmapDrawable(resources, bmpNew);
		
	}
	
	/**
	 * Decodes the content resource, makes sure it is mutable, then draws the mask stretched to the
	 * content's size with DST_IN. The result keeps the content's color only where the mask has
	 * alpha, scaled by the mask's alpha. The returned bitmap is the one the canvas drew into, and
	 * the decoded mask is recycled before returning.
	 */
	public static Bitmap getMaskedBitmap(Resources resources,int resource, int maskId){
		BitmapFactory.Options opts = new BitmapFactory.Options();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
	        opts.inMutable = true;
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		
		Bitmap bmp = BitmapFactory.decodeResource(resources, resource, opts);
		
		// A Canvas needs a mutable bitmap, and the decode can still return an immutable one, for
		// example below Honeycomb where inMutable is not set. In that case a mutable ARGB_8888
		// copy replaces the decoded bitmap, which is recycled.
		if(!bmp.isMutable()){
			Bitmap tempBmp = bmp.copy(Bitmap.Config.ARGB_8888, true);
			bmp.recycle();
			bmp = tempBmp;
		}
		
		// Without an alpha flag, the transparent pixels that DST_IN produces could be treated as
		// opaque when the bitmap is drawn.
		bmp.setHasAlpha(true);
		Canvas cvs = new Canvas(bmp);
		
		Bitmap mask = BitmapFactory.decodeResource(resources, maskId);
		Paint mPaint = new Paint();
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        Rect src = new Rect(0,0,mask.getWidth(),mask.getHeight());
        Rect dest = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
		cvs.drawBitmap(mask, src, dest, mPaint);
		mask.recycle();//this is not used any more.
		return bmp;
		
	}
	/**
	 * Both arguments are consumed: the mask is always recycled, and an immutable bmp is recycled
	 * and replaced by a mutable copy. Callers must use only the returned bitmap and must not draw
	 * either argument again.
	 */
	public static Bitmap getMaskedBitmap(Bitmap bmp, Bitmap mask){
		BitmapFactory.Options opts = new BitmapFactory.Options();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
	        opts.inMutable = true;
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		
		if(!bmp.isMutable()){
			Bitmap tempBmp = bmp.copy(Bitmap.Config.ARGB_8888, true);
			bmp.recycle();
			bmp = tempBmp;
		}
		
		bmp.setHasAlpha(true);
		Canvas cvs = new Canvas(bmp);
		
		Paint mPaint = new Paint();
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // The whole mask is stretched over the whole bitmap, so a mask of a different size or
        // aspect ratio is scaled to fit.
        Rect src = new Rect(0,0,mask.getWidth(),mask.getHeight());
        Rect dest = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
		cvs.drawBitmap(mask, src, dest, mPaint);
		mask.recycle();//this is not used any more.
		return bmp;
		
	}
	/**
	 * 
	 * @param bmp the original bitmap
	 * @param radius the blur radius of the shadow drawn under the bitmap
	 * @return a new bitmap with the original drawn over its blurred shadow
	 */
	public static Bitmap highlightImage(Bitmap bmp, float radius)
	{
		// The result has exactly the size of bmp, so any blur that spreads past the edges is
		// clipped.
		Bitmap bmpResult = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas cvs = new Canvas(bmpResult);
		cvs.drawColor(0, PorterDuff.Mode.CLEAR);
	    // extract alpha channel
	    Paint paint = new Paint();
	    paint.setMaskFilter(new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL));
	    int[] offsetXY = new int[2];
	    // extractAlpha with a blur filter returns an alpha-only bitmap that can be larger than
	    // bmp. offsetXY receives where that bitmap's top-left corner sits relative to bmp, which
	    // is negative when the blur spreads outward.
	    Bitmap bmpAlpha = bmp.extractAlpha(paint, offsetXY);
	    
	    Paint myPaint = new Paint();
	    // An alpha-only bitmap takes its color from the paint, so the blurred silhouette is drawn
	    // as black.
	    myPaint.setColor(0xff000000);
	    cvs.drawBitmap(bmpAlpha, offsetXY[0], offsetXY[1], myPaint);
	    
	    bmpAlpha.recycle();
	    // The original is drawn last, at the origin, so it covers the center of its own shadow.
	    cvs.drawBitmap(bmp, 0.0f, 0.0f, null);
	    return bmpResult;

	}
	
	/**
	 * Sizes of eight sticker groups, indices 0 to 7, for 115 stickers in total.
	 */
	public static final int[] stickerCountofGroup = new int[]{
		16,
		15,
		16,
		15,
		15,//4
		15,
		10,
		13
	};
	
	public static final int TotalTextBgCount = 21;
	public static int borderImageNum = -1;
	
	public static String [] fontFamilyNames ={
		"System Bold",
		"Acidic",
		"FreebooterScript",
		"Metropolis1920",
		"Angelina",
		"Infinity",
		"SoulMission",
		"Atreyu",
		"Inkburrow",
		"StraightBaller",
		"CheekyRabbit",
		"JoshHandwriting",
		"TheMockingBird",
		"Escuela",
		"Journal",
		"Tommaso",
		"FaracoHand",
		"MarcelleScript",
	};
	
	
	/**
	 * Sized to match fontFamilyNames (18 entries). The static block fills indices 1 to 17 with
	 * asset file names that line up with the family name at the same index; index 0, "System
	 * Bold", stays null.
	 */
	public static String [] fontNames = new String [fontFamilyNames.length];
	static {
		fontNames[1] = "Acidic.TTF"; 
		fontNames[2] = "FreebooterScript.ttf"; 
		fontNames[3] = "Metropolis1920.otf"; 
		fontNames[4] = "Angelina.TTF"; 
		fontNames[5] = "Infinity.ttf"; 
		fontNames[6] = "SoulMission.ttf"; 
		fontNames[7] = "Atreyu.otf"; 
		fontNames[8] = "Inkburrow.ttf"; 
		fontNames[9] = "StraightBaller.ttf"; 
		fontNames[10] = "CheekyRabbit.ttf"; 
		fontNames[11] = "JoshHandwriting.ttf"; 
		fontNames[12] = "TheMockingBird.ttf"; 
		fontNames[13] = "Escuela.ttf"; 
		fontNames[14] = "Journal.TTF"; 
		fontNames[15] = "Tommaso.ttf"; 
		fontNames[16] = "FaracoHand.ttf"; 
		fontNames[17] = "MarcelleScript.ttf"; 
		
	};
	
	
	
	public static boolean isSmallScreen(Context context){
		// screenLayout is masked down to its size bits, giving UNDEFINED 0, SMALL 1, NORMAL 2,
		// LARGE 3 or XLARGE 4. The four checks split these into one bucket each, and an undefined
		// size matches none of them.
		int sw = (context.getResources().getConfiguration().screenLayout
		        & Configuration.SCREENLAYOUT_SIZE_MASK);
		// check screen size
		if(sw >= Configuration.SCREENLAYOUT_SIZE_SMALL &&
				sw < Configuration.SCREENLAYOUT_SIZE_NORMAL ){
			return true;
		}
		return false;
	}
	public static boolean isNormalScreen(Context context){
		int sw = (context.getResources().getConfiguration().screenLayout
		        & Configuration.SCREENLAYOUT_SIZE_MASK);
		// check screen size
		if(sw >= Configuration.SCREENLAYOUT_SIZE_NORMAL &&
				sw < Configuration.SCREENLAYOUT_SIZE_LARGE ){
			return true;
		}
		return false;
	}
	public static boolean isLargeScreen(Context context){
		int sw = (context.getResources().getConfiguration().screenLayout
		        & Configuration.SCREENLAYOUT_SIZE_MASK);
		// check screen size
		if(sw >= Configuration.SCREENLAYOUT_SIZE_LARGE &&
				sw < Configuration.SCREENLAYOUT_SIZE_XLARGE ){
			return true;
		}
		return false;
	}
	public static boolean isXLargeScreen(Context context){
		int sw = (context.getResources().getConfiguration().screenLayout
		        & Configuration.SCREENLAYOUT_SIZE_MASK);
		// check screen size
		if(sw >= Configuration.SCREENLAYOUT_SIZE_XLARGE ){
			return true;
		}
		return false;
	}
	/**
	 * Anything that is not extra large counts as phone size, including small, normal, large and
	 * undefined layouts.
	 */
	public static boolean isPhoneSize(Context context){
		return !isXLargeScreen(context);
	}
	
	public List downloadedStickerGroup = null;

	/**
	 * A null or empty sticker layer returns at once. Otherwise each child of the layer is visited,
	 * and only StickerImageView children are set inactive; any other child view is left as it is.
	 */
	public static void resetAllStickerActive() {
		if(layerStickers == null)
			return ;
		if(layerStickers.getChildCount()==0)
			return;
    	
		for(int i=0;i<layerStickers.getChildCount();i++){
			View v =layerStickers.getChildAt(i);
			if(v instanceof StickerImageView){
				((StickerImageView )v).setActive(false);
			}
		}
	}
	
}
