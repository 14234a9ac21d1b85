/*
 * A text overlay. It renders its string with a font from assets into an alpha-only bitmap, which
 * the manager uploads into the shared alpha texture. The shader draws any texel with alpha above 0
 * in the text color at full opacity and every other texel in the background color. Only glyph
 * coverage is therefore stored, not color.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.opengl.GLES20;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.CfManager;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.manager.SubOverlay;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.util.OpenGLESConstants;

public class TextOverlay extends SubOverlay {
    public static String SHADER_EDIT_FRAG_TEMPLATE = ("precision mediump float;\n varying vec2 textureCoordinate;\n uniform sampler2D inputImageTexture;\n uniform vec3 textColor;\n uniform vec4 bgColor;\n" + OpenGLESConstants.HEADERS + OpenGLESConstants.SHADER_HEAD_PLACER + "void main() { \n\tfloat coordX= sX+ textureCoordinate.s*fW;\n\tfloat coordY= sY+ textureCoordinate.t*fH;\n alpha = texture2D(inputImageTexture, vec2(coordX, coordY)).a;\n if(alpha>0.0){texel=textColor; alpha=1.0;}else{texel=bgColor.rgb;alpha=bgColor.a;}\n gl_FragColor= vec4(texel, alpha); \n}\n");
    private Context context;
    private String fontName;
    private float textB;
    private float textG;
    private float textR;
    private String text;

    public TextOverlay(Context context, String text, String fontName, int textureId, int displayWidth, int displayHeight, int textWidth, int textHeight) {
        // The image path is empty because the bitmap is drawn from the text rather than loaded.
        super("", displayWidth, displayHeight, textureId, textWidth, textHeight);
        this.context = context;
        this.text = text;
        // The background defaults to fully transparent. The text color defaults to white, with
        // every channel at 255.
        setBgColor(CfManager.getInstantce().getPrefValue("PREF_TEXT_BG_COLOR", Color.TRANSPARENT));
        setTextColor(CfManager.getInstantce().getPrefValue("PREF_TEXT_COLOR", Color.WHITE));
        this.fontName = fontName;
    }

    @Override
    public Rect createBitmap() {
        TextPaint textPaint = new TextPaint(TextPaint.LINEAR_TEXT_FLAG | TextPaint.ANTI_ALIAS_FLAG);
        // In SRC mode the drawPaint below replaces each pixel instead of blending, so with alpha 0
        // it clears the whole bitmap before the text is drawn.
        textPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        textPaint.setTextSize(128.0f);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.WHITE);
        textPaint.setAlpha(0);
        textPaint.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "fonts/" + this.fontName));
        float layoutWidth = textPaint.measureText(this.text);
        // The measured single-line width is capped at the display width. Longer text wraps onto
        // more lines in the StaticLayout.
        if (layoutWidth > this.displayWidth) {
            layoutWidth = this.displayWidth;
        }
        StaticLayout staticLayout = new StaticLayout(this.text, textPaint, (int) layoutWidth, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
        // This leaves a 16 px margin left and right and 8 px top and bottom, matching the
        // translate below. For example, a width of 300 and a layout height of 150 give a 332x166
        // bitmap.
        this.bitmap = Bitmap.createBitmap(((int) layoutWidth) + 32, staticLayout.getHeight() + 16, Bitmap.Config.ALPHA_8);
        Canvas canvas = new Canvas(this.bitmap);
        canvas.drawPaint(textPaint);
        textPaint.setColor(Color.BLACK);
        // Any alpha above 0 is enough, because the shader tests only for that.
        textPaint.setAlpha(1);
        canvas.save();
        canvas.translate(16.0f, 8.0f);
        staticLayout.draw(canvas);
        canvas.restore();
        return canvas.getClipBounds();
    }

    public String getFontName() {
        return this.fontName;
    }

    @Override
    protected String getFragmentShader() {
        return SHADER_EDIT_FRAG_TEMPLATE;
    }

    public String getText() {
        return this.text;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    /**
     * The text and font name are read only in createBitmap, so a change shows only after the
     * bitmap is rebuilt and uploaded again.
     */
    public void setText(String text) {
        this.text = text;
    }

    /**
     * The alpha bits are ignored because the shader always gives text full opacity.
     */
    public void setTextColor(int color) {
        this.textB = color & 255;
        this.textG = (color >> 8) & 255;
        this.textR = (color >> 16) & 255;
        this.textB /= 255.0f;
        this.textG /= 255.0f;
        this.textR /= 255.0f;
    }

    @Override
    protected void updateParams() {
        super.updateParams();
        GLES20.glUniform3f(GLES20.glGetUniformLocation(this.mProgram, "textColor"), this.textR, this.textG, this.textB);
    }
}
