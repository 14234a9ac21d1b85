/*
 * A picture sticker. It loads its image from a web URL or an app asset into a bitmap, then draws
 * its region of the shared RGBA texture, filling fully transparent pixels with the background
 * color.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.sticker;

import android.graphics.Rect;

import com.fenrotia.photo.editor.effect.utils.Utils;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.AppUtils;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.manager.SubOverlay;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.util.OpenGLESConstants;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

public class StickerOverlay extends SubOverlay {
    /**
     * The shader maps the quad coordinate into this sticker's texture region. Only a texel whose
     * alpha is exactly 0 takes bgColor, so partly transparent edges keep their own color.
     */
    public static String SHADER_EDIT_FRAG_TEMPLATE = ("precision mediump float;\n varying vec2 textureCoordinate;\n uniform sampler2D inputImageTexture;\n uniform vec4 bgColor;\n" + OpenGLESConstants.HEADERS + OpenGLESConstants.SHADER_HEAD_PLACER + "void main() { \n\tfloat coordX= sX+ textureCoordinate.s*fW;\n\tfloat coordY= sY+ textureCoordinate.t*fH;\n texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n alpha = texture2D(inputImageTexture, vec2(coordX, coordY)).a;\n if(alpha==0.0){texel=bgColor.rgb;alpha=bgColor.a;}\n gl_FragColor= vec4(texel, alpha); \n}\n");
    private static final String TAG = "StickerOverlay";

    public StickerOverlay(String imagePath, int displayWidth, int displayHeight, int textureId, int textWidth, int textHeight) {
        super(imagePath, displayWidth, displayHeight, textureId, textWidth, textHeight);
    }

    @Override
    public Rect createBitmap() {
        // A null or empty path gives null. A path that contains "http" is fetched synchronously by
        // Universal Image Loader at a target size of 240x240. Every other path is read as an
        // asset.
        if (!(this.imagePath == null || this.imagePath.equals(""))) {
            if (this.imagePath.contains("http")) {
                this.bitmap = ImageLoader.getInstance().loadImageSync(this.imagePath, new ImageSize(240, 240));
            } else {
                Utils.trackEvent("TestFunction", "StickerOverlay - " + this.imagePath);
                this.bitmap = AppUtils.getInstantce().readAssetBitmap(this.imagePath);
            }
            if (this.bitmap != null) {
                return new Rect(0, 0, this.bitmap.getWidth(), this.bitmap.getHeight());
            }
        }
        return null;
    }

    @Override
    protected String getFragmentShader() {
        return SHADER_EDIT_FRAG_TEMPLATE;
    }

    @Override
    public void load(int textureHandle, int x, int y) {
        // The scale is set after super.load, so it comes after initPos. It is set even when there
        // was no bitmap to upload.
        super.load(textureHandle, x, y);
        this.scaleX = 2.0f;
        this.scaleY = 2.0f;
    }
}
