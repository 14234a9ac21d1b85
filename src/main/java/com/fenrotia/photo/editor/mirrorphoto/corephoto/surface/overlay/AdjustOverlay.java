/*
 * Applies global colour adjustments to an image on the GPU. setParams stores seven values, and
 * updateParams pushes each of them into the uniform of the same name. The fragment shader samples
 * the input at a cropped coordinate built from sX, sY, fW and fH and runs any operation code
 * placed at the body placer. It then applies contrast/saturation/brightness, colour balance and
 * vignette in that order, and writes the result with the original alpha. Translate, rotate and
 * scale are switched off.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay;

import android.opengl.GLES20;

import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.util.OpenGLESConstants;

public class AdjustOverlay extends OpenGLOverlay {
    /**
     * The header and body placers are marker strings in the source for operation code to replace.
     * Each helper after the placer consumes the texel produced by the step before it, so
     * reordering these lines changes the result.
     */
    public static String SHADER_EDIT_FRAG_TEMPLATE = "precision mediump float;\n"
            +" varying vec2 textureCoordinate;\n"
            +" uniform sampler2D inputImageTexture;\n"
            + OpenGLESConstants.HEADERS
            + OpenGLESConstants.SHADER_HEAD_PLACER
            + " uniform float brightness; \n"
            +" uniform float contrast;\n"
            +" uniform float saturation;\n"
            +" uniform float vignette;\n"
            +" uniform float redShift;\n"
            +" uniform float greenShift;\n"
            +" uniform float blueShift;\n"
            + OpenGLESConstants.SHADER_PART_METHOD_CSB
            + OpenGLESConstants.SHADER_PART_METHOD_VIGNETTE
            + OpenGLESConstants.SHADER_PART_METHOD_COLOR_BALANCE
            + "void main() { \n"
            +"\tfloat coordX= sX+ textureCoordinate.s*fW;\n"
            +"\tfloat coordY= sY+ textureCoordinate.t*fH;\n"
            +" texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n"
            +" alpha =  texture2D(inputImageTexture, vec2(coordX, coordY)).a;\n"
            + OpenGLESConstants.SHADER_BODY_PLACER
            +" texel = doContrastSaturationBrightness(texel, brightness,saturation,contrast);\n"
            +" texel = doColorBalance(texel, redShift, greenShift, blueShift);\n"
            +" texel = doVignette(texel, vignette); \n"
            +" gl_FragColor= vec4(texel, alpha); \n"+"}\n";

    /**
     * The defaults are 1.0 for the three multiplicative controls and 0.0 for vignette and the
     * three colour shifts.
     */
    private float brightness	= 1.0f;
    private float contrast		= 1.0f;
    private float saturation	= 1.0f;
    private float vignette		= 0.0f;
    private float redShift		= 0.0f;
    private float greenShift	= 0.0f;
    private float blueShift		= 0.0f;

    public AdjustOverlay(final String name, final int width, final int height, int textureId) {
        super(name, width, height, textureId);
        // The adjustment covers the whole frame, so gesture transforms are disabled.
        enableTranslate = false;
        enableRotate = false;
        enableScale = false;
    }

    @Override
    protected String getFragmentShader() {
        return SHADER_EDIT_FRAG_TEMPLATE;
    }

    /**
     * Only stores the values. Nothing reaches the GPU until the next updateParams, which must run
     * on the GL thread with mProgram as the current program.
     */
    public void setParams(float brightness, float contrast, float saturation, float vignette, float redShift, float greenShift, float blueShift){
        this.brightness = brightness;
        this.contrast = contrast;
        this.saturation = saturation;
        this.vignette = vignette;
        this.redShift = redShift;
        this.greenShift = greenShift;
        this.blueShift = blueShift;
    }

    @Override
    protected void updateParams() {
        super.updateParams();
        // Each location is looked up by name on every call. A name missing from the compiled
        // shader yields -1, and glUniform1f ignores that location.
        int location = GLES20.glGetUniformLocation(mProgram, "brightness");
        GLES20.glUniform1f(location, brightness);

        location = GLES20.glGetUniformLocation(mProgram, "contrast");
        GLES20.glUniform1f(location, contrast);

        location = GLES20.glGetUniformLocation(mProgram, "saturation");
        GLES20.glUniform1f(location, saturation);

        location = GLES20.glGetUniformLocation(mProgram, "vignette");
        GLES20.glUniform1f(location, vignette);

        location = GLES20.glGetUniformLocation(mProgram, "redShift");
        GLES20.glUniform1f(location, redShift);

        location = GLES20.glGetUniformLocation(mProgram, "greenShift");
        GLES20.glUniform1f(location, greenShift);

        location = GLES20.glGetUniformLocation(mProgram, "blueShift");
        GLES20.glUniform1f(location, blueShift);

    }
}
