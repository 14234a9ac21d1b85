/*
 * Represents one font asset by its file name and draws a preview of it on request. The shader,
 * path and category getters return null, and the name getter returns an empty string, so only
 * getFontName and getThumb carry data.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.font;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

/**
 * 字体操作类
 */
public class Font implements IFont {
    private Context context;
    private String fontName;

    public Font(String fontName, Context context) {
        this.fontName = fontName;
        this.context = context;
    }

    @Override
    public String getFontName() {
        return fontName;
    }

    public String getFullPath() {
        return null;
    }

    public String getCategoryImageUrl() {
        return null;
    }

    public String getCategoryName() {
        return null;
    }

    public String getName() {
        return "";
    }

    public String getThumbPath() {
        return null;
    }

    public String getShaderContent() {
        return null;
    }

    public String getShaderHeader() {
        return null;
    }

    public String[] getTexturePaths() {
        return null;
    }

    /**
     * Each call loads "fonts/" plus the current fontName and returns a new 120×120 bitmap, so a
     * name set by setFontName changes the next preview.
     */
    public Bitmap getThumb() {
        Bitmap bitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        TextPaint paint = new TextPaint(TextPaint.LINEAR_TEXT_FLAG | TextPaint.ANTI_ALIAS_FLAG);
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName);
        paint.setTypeface(typeface);
        paint.setTextSize(60);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        // drawPaint fills the whole canvas with white before the colour is switched to black for
        // the text.
        canvas.drawPaint(paint);
        paint.setColor(Color.BLACK);
        // With a text size of 60, x = 20 and baseline y = 60 place "Aa" in the upper half of the
        // square.
        canvas.drawText("Aa", 20, 60, paint);
        return bitmap;
    }

    public int getStartTextId() {
        return 0;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }
}
