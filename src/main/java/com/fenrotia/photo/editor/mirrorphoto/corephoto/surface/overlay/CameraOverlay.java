/*
 * Renders the camera texture with the shared camera shader, picking front- or back-camera
 * coordinate code from CfManager's camera id when the source is requested. load and unload are
 * empty, so no bitmap textures are created or freed here. setGlobalTime stores a value that
 * updateParams sends to the iGlobalTime uniform each time it runs.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay;

import android.hardware.Camera;
import android.opengl.GLES20;

import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.CfManager;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.util.OpenGLESConstants;

public class CameraOverlay extends OpenGLOverlay {
    private float globalTime;

    public CameraOverlay() {
        super("",2,0, 0);
        enableTranslate = false;
        enableRotate = false;
        enableScale = false;
    }

    @Override
    protected String getFragmentShader() {
        String ret = OpenGLESConstants.SHADER_CAMERA_FRAG_TEMPLATE;
        if (CfManager.getInstantce().getCameraId()== Camera.CameraInfo.CAMERA_FACING_FRONT)
            return ret.replace(OpenGLESConstants.SHADER_PART_PLACER,OpenGLESConstants.SHADER_PART_FOR_FRONT_CAMERA);
        else
            return ret.replace(OpenGLESConstants.SHADER_PART_PLACER,OpenGLESConstants.SHADER_PART_FOR_BACK_CAMERA);
    }

    @Override
    public void load() {
    }

    @Override
    public void unload() {

    }

    public void setGlobalTime(float globalTime) {
        this.globalTime = globalTime;
    }

    @Override
    protected void updateParams() {
        super.updateParams();
        // If the compiled shader has no iGlobalTime uniform, the location is -1 and the upload has
        // no effect.
        int location = GLES20.glGetUniformLocation(mProgram, "iGlobalTime");
        GLES20.glUniform1f(location, globalTime);
    }
}
