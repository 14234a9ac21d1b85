/*
 * Static helpers build the fixed catalogues the editor offers: effects, frames, menus, patterns,
 * resolutions and shapes. Most catalogues come from hard-coded values, and one frame list is
 * parsed from a JSON asset. adjustResolution fits a GL surface view inside the center layout at a
 * given aspect ratio. It asks for a new layout only when the computed size differs from the
 * current one.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.support;

import android.app.Activity;
import android.content.res.Resources;
import android.widget.RelativeLayout;

import com.fenrotia.photo.editor.R;
import com.fenrotia.photo.editor.effect.utils.Utils;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.helper.holder.EditorBaseActivityHolder;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.CmGLSV;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.IOperation;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.effect.AmaroEffect;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.effect.BrannanEffect;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.effect.EarlybirdEffect;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.effect.GeneralBoundEffect;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.effect.HefeEffect;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.effect.HudsonEffect;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.effect.IEffect;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.effect.InkwellEffect;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.effect.LomoEffect;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.effect.LordKelvinEffect;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.effect.N1977Effect;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.effect.NashvilleEffect;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.effect.NoEffect;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.effect.RiseEffect;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.effect.SierraEffect;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.effect.SutroEffect;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.effect.ToasterEffect;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.effect.ValenciaEffect;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.effect.WaldenEffect;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.effect.XproEffect;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.frame.Frame;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.menu.Menu;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.pattern.Pattern;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.resolution.Resolution;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.shape.Shape;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HelperUtils
{

	/**
	 * Shrinks one side of the container so width/height equals ratio. Example: a 1000x800
	 * container with ratio 1 gives 1000/800 = 1.25 > 1, so width becomes 800*1 and the view is
	 * 800x800.
	 */
	public static void adjustResolution(EditorBaseActivityHolder activity, CmGLSV glsv, float ratio)
	{
		float width,height;
		RelativeLayout rl = (RelativeLayout) activity.findViewById(R.id.center_rl);
		width = rl.getWidth();
		height = rl.getHeight();
		// A ratio of 0 keeps the container's full size.
		if(ratio != 0.0f)
		{
			if(width/height>ratio)
				width = height*ratio;
			else
				height = width/ratio;
		}
		// Compares the float sizes with the stored int sizes before truncating, and only then
		// requests a layout.
		if(glsv.getLayoutParams().height != height || glsv.getLayoutParams().width != width)
		{
			glsv.getLayoutParams().height = (int) height;
			glsv.getLayoutParams().width = (int) width;
			rl.requestLayout();
		}
	}

	/**
	 * Returns 28 effects: NoEffect first, then 17 named filters, then 10 generic ones.
	 */
	public static List loadEffects(boolean headerOnly)
	{
		List effects = new ArrayList();
		effects.add(new NoEffect());
		effects.add(new AmaroEffect());
		effects.add(new EarlybirdEffect());
		effects.add(new HefeEffect());
		effects.add(new LordKelvinEffect());
		effects.add(new N1977Effect());
		effects.add(new SierraEffect());
		effects.add(new SutroEffect());
		effects.add(new ToasterEffect());
		effects.add(new WaldenEffect());
		effects.add(new BrannanEffect());
		effects.add(new HudsonEffect());
		effects.add(new InkwellEffect());
		effects.add(new LomoEffect());
		effects.add(new NashvilleEffect());
		effects.add(new RiseEffect());
		effects.add(new ValenciaEffect());
		effects.add(new XproEffect());
		// Runs before the generic effects are added, so only the 17 named effects get indexes 1 to
		// 17. NoEffect at 0 keeps whatever index it starts with.
		for(int i = 1; i< effects.size(); i++)
			((IEffect) effects.get(i)).setIndex(i);
		// Ten generic effects, FX-100 to FX-109, each read from effects/<n>; none of them gets an
		// index.
		for(int i = 100; i<110; i++)
			effects.add(new GeneralBoundEffect("FX-" + i, "effects/" + i));
		// Applies to every entry except NoEffect at index 0, the generic ones included, which is
		// 27 effects.
		for(int i = 1; i< effects.size(); i++)
			((IEffect) effects.get(i)).setHeaderOnly(headerOnly);
		return effects;
	}

	/**
	 * Builds one Frame from the preview of each sub-category in frames.txt, in file order.
	 */
	public static ArrayList<IOperation> loadFrames(Activity activity)
	{
		ArrayList<IOperation> frames = new ArrayList<>();
		try
		{
			JSONObject jsonObject = new JSONObject(Utils.readFromAssets(activity, "frames.txt"));
			JSONArray category = jsonObject.optJSONArray("category");
			for(int i = 0; i<category.length(); i++)
			{
				JSONObject eachCategory = category.getJSONObject(i);
				// The results are discarded, but a missing name or preview throws, and that ends
				// the load for the rest of the file.
				eachCategory.getString("name");
				eachCategory.getString("preview");
				JSONArray subCategory = eachCategory.optJSONArray("sub_category");
				for(int j = 0; j< subCategory.length(); j++)
				{
					JSONObject eachSubCategory = subCategory.getJSONObject(j);
					String subCatPreviewImg  = eachSubCategory.getString("preview");
					frames.add(new Frame(subCatPreviewImg));
				}
			}
		}
		catch (Exception e)
		{
			// Any error, including a null array from optJSONArray, stops parsing; the frames added
			// so far are still returned.
			e.printStackTrace();
		}
		return frames;
	}

	/**
	 * size is not used; this always returns 21 frames named 0 to 20.
	 */
	public static List loadFrames(int size)
	{
		List frames = new ArrayList();
		for(int i = 0; i<=20; i++)
			frames.add(new Frame(""+i));
		return  frames;
	}

	/**
	 * Four menus in the order effect, frame, text, resolution; their last arguments 1, 2, 5, 3 do
	 * not follow list order.
	 */
	public static List loadMenus(Resources rsc)
	{
		List menus = new ArrayList();
		menus.add(new Menu(rsc.getString(R.string.editor_common_effect), "thumbs/menus/menu_effect.png", null, 1));
		menus.add(new Menu(rsc.getString(R.string.editor_common_frame), "thumbs/menus/menu_frame.png", null, 2));
		menus.add(new Menu(rsc.getString(R.string.editor_common_text), "thumbs/menus/menu_text.png", null, 5));
		menus.add(new Menu(rsc.getString(R.string.editor_common_reso), "thumbs/menus/menu_reso.png", null, 3));
		return menus;
	}

	/**
	 * Returns patterns 1 to 20, all with the same texture id.
	 */
	public static List loadPatterns(int textureId)
	{
		List patterns = new ArrayList();
		for(int i = 1; i<= 20; i++)
			patterns.add(new Pattern(i, textureId));
		return patterns;
	}

	/**
	 * Nine ratios, those above 1 first and then those below 1; each banner file is paired with its
	 * value, and 1.333333f and similar values are rounded decimals.
	 */
	public static List loadResolutions()
	{
		List list = new ArrayList();
		String banner = "11.png";
		list.add(new Resolution(banner, 1f));
		banner = "43.png";
		list.add(new Resolution(banner, 1.333333f));
		banner = "32.png";
		list.add(new Resolution(banner, 1.5f));
		banner = "53.png";
		list.add(new Resolution(banner, 1.666667f));
		banner = "21.png";
		list.add(new Resolution(banner, 2f));
		banner = "34.png";
		list.add(new Resolution(banner, 0.75f));
		banner = "23.png";
		list.add(new Resolution(banner, .6666667f));
		banner = "35.png";
		list.add(new Resolution(banner, 0.6f));
		banner = "12.png";
		list.add(new Resolution(banner, 0.5f));
		return list;
	}

	/**
	 * Shapes are numbered 1 to count; count <= 0 gives an empty list.
	 */
	public static List loadShapes(String path, String fullPath, int count, int textId, boolean isCamera)
	{
		List shapes = new ArrayList();
		for(int i = 1; i<=count; i++)
			shapes.add(new Shape(path, fullPath, i, textId, isCamera));
		return shapes;
	}
}
