/*
 * Turns seven float colour settings into GLSL fragment-shader text: getShaderHeader declares them
 * as literal constants and appends the helper functions, and getShaderContent emits the statements
 * that call those helpers. Both pieces belong in the same shader. Subclasses set the fields first,
 * and any field left unset is 0.0.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.filter;

import android.graphics.Bitmap;

import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.util.OpenGLESConstants;

/**
 * 抽象的滤镜操作，供子类继承
 */
public abstract class AbstractFilter implements IFilter {
    protected String thumbPath;
    protected String name;
    protected float uSat = 4.0f;
    /*滤镜支持的参数，运行时需根据滤镜配置文件值对相应参数进行初始化*/
    protected float contrast;
    protected float saturation;
    protected float brightness;
    protected float vignette;
    protected float redShift;
    protected float greenShift;
    protected float blueShift;

    @Override
    public String getName() {
        return name;
    }

    /**
     * 返回滤镜参数声明及滤镜处理所需的Shader Method代码（方法定义在OpenGLESConstants中）
     *
     * @return 片段着色器代码
     */
    public String getShaderHeader() {
        // Each float goes through Java's float-to-string conversion, so a contrast of 1.2f becomes
        // "  float contrast=1.2;" and 0 becomes "0.0". Both are valid GLSL literals.
        return "  float brightness=" + brightness + "; \n" +
                "  float contrast=" + contrast + ";\n" +
                "  float saturation=" + saturation + ";\n" +
                "  float vignette=" + vignette + ";\n" +
                "  float redShift=" + redShift + ";\n" +
                "  float greenShift=" + greenShift + ";\n" +
                "  float blueShift=" + blueShift + ";\n" +
                OpenGLESConstants.SHADER_PART_METHOD_CSB +
                OpenGLESConstants.SHADER_PART_METHOD_VIGNETTE +
                OpenGLESConstants.SHADER_PART_METHOD_COLOR_BALANCE;
    }

    /**
     * 返回滤镜使用的缩略图
     *
     * @return 缩略图路径
     */
    public String getThumbPath() {
        // Only the folder prefix is added, so thumbPath must carry its own file extension.
        return THUMB_PATH + thumbPath;
    }

    public String[] getTexturePaths() {
        return null;
    }

    public void setSatValue(float uSat) {
        this.uSat = uSat;
    }

    @Override
    public Bitmap getThumb() {
        return null;
    }

    /**
     * 返回滤镜修改像素点颜色值的代码
     *
     * @return 片段着色器代码
     */
    public String getShaderContent() {
        // The three calls run in this order, each reading the texel written by the one before, so
        // moving a line changes the final colour.
        return " texel = doContrastSaturationBrightness(texel, brightness,saturation,contrast);\n" +
                " texel = doColorBalance(texel, redShift, greenShift, blueShift);\n" +
                " texel = doVignette(texel, vignette); \n";
    }

    /**
     * 滤镜不需要额外的纹理资源
     *
     * @return 默认为0
     */
    public int getStartTextId() {
        return 0;
    }
}
