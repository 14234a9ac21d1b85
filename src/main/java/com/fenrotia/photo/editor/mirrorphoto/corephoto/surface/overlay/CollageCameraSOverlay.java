/*
 * Camera pipeline like the collage overlay, but the shader ends with a splitMode switch. A
 * negative mode shows the split texture at the unscaled textureCoordinate, zero keeps the camera
 * texel, and any positive mode fades the camera texel toward light grey. getFragmentShader picks
 * front- or back-camera coordinate code from CfManager's camera id. updateParams pushes the split
 * sampler unit and the mode as integers.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay;

import android.hardware.Camera;
import android.opengl.GLES20;

import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.CfManager;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.util.OpenGLESConstants;

public class CollageCameraSOverlay extends OpenGLOverlay {
    /**
     * The texture unit index for inputImageTextureSplit, read by the shader only when splitMode is
     * negative.
     */
    private int inputImageTextureSplit;
    private int splitMode;

    /**
     * The split switch runs after the body placer, so it overrides whatever operation code did to
     * texel, while alpha still comes from the camera texture. A positive mode computes
     * texel*0.4+0.6, so black becomes 0.6 grey and white stays at 1.0.
     */
    public static final String SHADER_CAMERA_FRAG_TEMPLATE = "#extension GL_OES_EGL_image_external : require\n"
            +" precision mediump float;\n"
            +" varying vec2 textureCoordinate;\n"
            +" uniform samplerExternalOES inputImageTexture;\n"
            +" uniform sampler2D inputImageTextureSplit;\n"
            +" uniform int splitMode;\n"
            + OpenGLESConstants.HEADERS
            + OpenGLESConstants.SHADER_HEAD_PLACER
            + "void main() { \n"
            + OpenGLESConstants.SHADER_PART_PLACER
            +" texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n"
            +" alpha =  texture2D(inputImageTexture, vec2(coordX, coordY)).a;\n"
            + OpenGLESConstants.SHADER_BODY_PLACER
            +"if(splitMode<0){\n"
            +"\t\ttexel = texture2D(inputImageTextureSplit, textureCoordinate).rgb;\n"
            +"}else if(splitMode==0){\n"
            +"}else{\n"
            +"\t    texel=texel*0.4+ vec3(0.6,0.6,0.6);\n"
            +"}\n"
            +"  gl_FragColor= vec4(texel, alpha); \n"+"}\n";

    public CollageCameraSOverlay() {
        super("",2,0, 0);
        enableTranslate = false;
        enableRotate = false;
        enableScale = false;
    }

    @Override
    protected String getFragmentShader() {
        String ret = SHADER_CAMERA_FRAG_TEMPLATE;
        if (CfManager.getInstantce().getCameraId()==Camera.CameraInfo.CAMERA_FACING_FRONT)
            return ret.replace(OpenGLESConstants.SHADER_PART_PLACER, OpenGLESConstants.SHADER_PART_FOR_FRONT_CAMERA);
        else
            return ret.replace(OpenGLESConstants.SHADER_PART_PLACER, OpenGLESConstants.SHADER_PART_FOR_BACK_CAMERA);
    }

    public int getInputImageTextureSplit() {
        return inputImageTextureSplit;
    }

    public int getSplitMode() {
        return splitMode;
    }

    public void setInputImageTextureSplit(int inputImageTextureSplit) {
        this.inputImageTextureSplit = inputImageTextureSplit;
    }

    /**
     * Only the sign matters to the shader: below zero, zero, or above zero.
     */
    public void setSplitMode(int splitMode) {
        this.splitMode = splitMode;
    }

    @Override
    protected void updateParams() {
        super.updateParams();
        // Uploaded as integers to match the sampler2D and int uniforms; mProgram must be the
        // current program when this runs.
        int location = GLES20.glGetUniformLocation(mProgram, "inputImageTextureSplit");
        GLES20.glUniform1i(location, inputImageTextureSplit);
        location = GLES20.glGetUniformLocation(mProgram, "splitMode");
        GLES20.glUniform1i(location, splitMode);
    }
}
