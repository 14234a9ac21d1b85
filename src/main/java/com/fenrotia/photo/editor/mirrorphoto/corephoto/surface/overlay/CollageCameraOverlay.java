/*
 * Renders the camera frame with a shader that declares a second 2D sampler and an integer
 * splitMode alongside the external camera texture. The coordinate placer is filled with front- or
 * back-camera code based on CfManager's camera id. updateParams pushes the stored sampler unit and
 * mode as integer uniforms after the base class parameters.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay;

import android.hardware.Camera;
import android.opengl.GLES20;

import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.CfManager;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.util.OpenGLESConstants;

public class CollageCameraOverlay extends OpenGLOverlay {
    /**
     * This is a texture unit index, not a GL texture name: glUniform1i on a sampler selects which
     * unit it reads from.
     */
    private int inputImageTextureSplit;
    private int splitMode;

    /**
     * String.replace in getFragmentShader matches the placer token literally, so the token must
     * appear unchanged in this text for the coordinate code to be inserted.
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
            +"  gl_FragColor= vec4(texel, alpha); \n"+"}\n";

    public CollageCameraOverlay() {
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

    /**
     * The new value takes effect at the next updateParams.
     */
    public void setInputImageTextureSplit(int inputImageTextureSplit) {
        this.inputImageTextureSplit = inputImageTextureSplit;
    }

    public void setSplitMode(int splitMode) {
        this.splitMode = splitMode;
    }

    @Override
    protected void updateParams() {
        super.updateParams();
        // Both values use glUniform1i to match the sampler2D and int declarations. GL rejects a
        // float upload to either type.
        int location = GLES20.glGetUniformLocation(mProgram, "inputImageTextureSplit");
        GLES20.glUniform1i(location, inputImageTextureSplit);
        location = GLES20.glGetUniformLocation(mProgram, "splitMode");
        GLES20.glUniform1i(location, splitMode);
    }
}
