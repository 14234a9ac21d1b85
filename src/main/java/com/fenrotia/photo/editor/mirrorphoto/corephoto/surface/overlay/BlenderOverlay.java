/*
 * Uses one of two fragment shaders, chosen by the constructor. The camera variant samples an
 * external OES camera texture with coordinate code that depends on the camera direction, plus blur
 * deltas. The edit variant blends two still images: setImagePaths then load reads both bitmaps at
 * display size, uploads them to texture units 0 and 7, and stores crop rectangles from
 * computeFillRatio, which updateParams later sends with splitV and blurV. Camera mode skips
 * loading and sends only deltaV and deltaH.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.opengl.GLES20;

import com.fenrotia.photo.editor.effect.utils.Utils;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.AppUtils;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.CfManager;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.util.OpenGLESConstants;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.util.OpenGLUtils;

public class BlenderOverlay extends OpenGLOverlay {
    private static final String TAG = "BlenderOverlay";
    /**
     * Edit template: each texture is sampled through its own rectangle (x, y, width, height in
     * texture space), so both images fill the view. Operation code at the body placer combines
     * srcTexel and desTexel into texel. blurPixel returns texel unchanged.
     */
    private static String SHADER_EDIT_FRAG_TEMPLATE = "precision mediump float;\n"
            +" varying vec2 textureCoordinate;\n"
            +" uniform sampler2D inputImageTexture;\n"
            +" uniform float splitV;\n"
            +" uniform float blurV;\n"
            +" uniform vec4 sampleCoord1;\n"
            +" uniform vec4 sampleCoord2;\n"
            + OpenGLESConstants.HEADERS
            + OpenGLESConstants.SHADER_HEAD_PLACER
            + " vec3 blurPixel(){return texel;}\n"
            + "void main() { \n"
            +"float s=textureCoordinate.x;\n"
            +"float t=textureCoordinate.y;\n"
            +"float s1=sampleCoord1.x + s*sampleCoord1.z;\n"
            +"float t1=sampleCoord1.y + t*sampleCoord1.w;\n"
            +"float s2=sampleCoord2.x + s*sampleCoord2.z;\n"
            +"float t2=sampleCoord2.y + t*sampleCoord2.w;\n"
            +"vec3 srcTexel=texture2D(inputImageTexture, vec2(s1,t1)).rgb; \n"
            +"vec3 desTexel=texture2D(inputImageTexture7, vec2(s2,t2)).rgb; \n"
            + OpenGLESConstants.SHADER_BODY_PLACER
            +" gl_FragColor= vec4(texel, 1.0); \n"+"}\n";

    /**
     * The coordinate placer in this template is replaced with front- or back-camera code in
     * getFragmentShader before the source is used.
     */
    private static String SHADER_CAMERA_FRAG_TEMPLATE = "#extension GL_OES_EGL_image_external : require\n"
            +" precision highp float;\n"
            +" precision highp int;\n"
            +" varying vec2 textureCoordinate;\n"
            +" uniform samplerExternalOES inputImageTexture;\n"
            +" const highp float C=0.00390625; //1/256 \n"
            +" uniform highp float deltaV;\n"
            +" uniform highp float deltaH;\n"
            +" float kernel[5];\n"
            +" float channelR;\n"
            + OpenGLESConstants.HEADERS
            + OpenGLESConstants.SHADER_HEAD_PLACER
            + OpenGLESConstants.SHADER_PART_METHOD_BLUR
            + "void main() { \n"
            + OpenGLESConstants.SHADER_PART_PLACER
            +" texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n"
            +" alpha =  texture2D(inputImageTexture, vec2(coordX, coordY)).a;\n"
            + OpenGLESConstants.SHADER_BODY_PLACER
            +" gl_FragColor= vec4(texel, alpha); \n"+"}\n";

    private float splitV;
    private float blurV;
    private float deltaV;
    private float deltaH;

    /**
     * The identity rectangles {x, y, w, h} = {0,0,1,1} sample the whole texture until load
     * replaces them.
     */
    private float[] sampleCoord1 = {0,0,1,1};
    private float[] sampleCoord2 = {0,0,1,1};
    private String image1Path;
    private String image2Path;
    private boolean isCamera;

    /**
     * The no-argument form selects the camera shader, and load never reads bitmaps for it.
     */
    public BlenderOverlay() {
        super("",2,0, 0);
        isCamera = true;
        enableTranslate = false;
        enableRotate = false;
        enableScale = false;
    }


    /**
     * The sized form selects the edit shader. setImagePaths must be called before load, because
     * load reads image1Path and image2Path.
     */
    public BlenderOverlay(final int width, final int height) {
        super(null,width, height, 0);
        isCamera = false;
        enableTranslate = false;
        enableRotate = false;
        enableScale = false;
    }

    /**
     * Returns the centred crop {sX, sY, fW, fH}, as fractions of the bitmap, whose aspect ratio
     * matches the display. Take a 1080x1920 display and a 1000x1000 bitmap: r1=1.78 is at least
     * r2=1.0, so dHeight=1000 and dWidth=562.5. That gives fW=0.5625, fH=1, sX=0.21875 and sY=0.
     * Both display dimensions must be non-zero.
     */
    private float[] computeFillRatio(float tWidth, float tHeight){
        float dHeight;
        float dWidth;
        if(displayHeight>=displayWidth){
            float r1 = displayHeight/displayWidth;
            float r2= tHeight/tWidth;
            if(r1>=r2){
                dHeight= tHeight;
                dWidth = tHeight * displayWidth/displayHeight;
            }else {
                dWidth = tWidth;
                dHeight = tWidth * displayHeight/displayWidth;
            }
        }else { // displayWidth > displayHeight
            float r1 = displayWidth/displayHeight;
            float r2= tWidth/tHeight;
            if(r1>=r2){
                dWidth = tWidth;
                dHeight = tWidth * displayHeight/displayWidth;
            }else {
                dHeight= tHeight;
                dWidth = tHeight * displayWidth/displayHeight;
            }
        }
        float sX = (1-dWidth/tWidth)/2f;
        float sY = (1-dHeight/tHeight)/2f;
        float fW= dWidth/tWidth;
        float fH= dHeight/tHeight;
        Utils.printLog(TAG, "sX:"+sX+" sY:"+sY+" fW:"+fW+" fH:"+fH);
        return new float[]{sX, sY, fW, fH};
    }

    @Override
    protected void computeRatio(){

    }


    @Override
    protected String getFragmentShader() {
        // The camera id is read from CfManager each time the source is built, so a camera switch
        // only takes effect when the shader source is fetched again.
        if(isCamera) {
            String ret = SHADER_CAMERA_FRAG_TEMPLATE;
            if (CfManager.getInstantce().getCameraId()==Camera.CameraInfo.CAMERA_FACING_FRONT)
                return ret.replace(OpenGLESConstants.SHADER_PART_PLACER, OpenGLESConstants.SHADER_PART_FOR_FRONT_CAMERA).replace(OpenGLESConstants.SHADER_PART_PLACER2,SHADER_PART_FOR_FRONT_CAMERA);
            else
                return ret.replace(OpenGLESConstants.SHADER_PART_PLACER, OpenGLESConstants.SHADER_PART_FOR_BACK_CAMERA).replace(OpenGLESConstants.SHADER_PART_PLACER2,SHADER_PART_FOR_BACK_CAMERA);
        }else {
            return SHADER_EDIT_FRAG_TEMPLATE;
        }
    }

    @Override
    public void load() {
        if(!isCamera) {
            // The bitmap is decoded at display size. A null result leaves that texture unloaded
            // and its rectangle at its previous value.
            Bitmap bm = AppUtils.readFileBitmap(image1Path, (int) displayWidth, (int) displayHeight);
            if(bm != null){
                OpenGLUtils.loadTexture(GLES20.GL_TEXTURE0, bm);
                sampleCoord1 = computeFillRatio(bm.getWidth(), bm.getHeight());
                // The bitmap is recycled once loadTexture has uploaded it.
                bm.recycle();
            }

            bm = AppUtils.readFileBitmap(image2Path, (int) displayWidth, (int) displayHeight);
            if(bm != null) {
                sampleCoord2 = computeFillRatio(bm.getWidth(), bm.getHeight());
                // Unit 7 pairs with the inputImageTexture7 sampler that the edit shader reads as
                // desTexel.
                OpenGLUtils.loadTexture(GLES20.GL_TEXTURE7, bm);
                bm.recycle();
            }

            // initPos runs after both upload attempts, even when one or both bitmaps came back
            // null.
            initPos();
        }
    }

    public void setBlurV(float blurV) {
        this.blurV = blurV;
    }

    public void setDeltaH(float deltaH) {
        this.deltaH = deltaH;
    }

    public void setDeltaV(float deltaV) {
        this.deltaV = deltaV;
    }

    public void setImagePaths(String filePath, String sourcePath) {
        image1Path = filePath;
        image2Path = sourcePath;
    }

    public void setSplitV(float splitV) {
        this.splitV = splitV;
    }

    @Override
    protected void updateParams() {
        super.updateParams();
        // Each mode sets only the uniforms its own shader declares.
        if(isCamera) {
            int location = GLES20.glGetUniformLocation(mProgram, "deltaV");
            GLES20.glUniform1f(location, deltaV);

            location = GLES20.glGetUniformLocation(mProgram, "deltaH");
            GLES20.glUniform1f(location, deltaH);
        }else {
            int location = GLES20.glGetUniformLocation(mProgram, "splitV");
            GLES20.glUniform1f(location, splitV);
            location = GLES20.glGetUniformLocation(mProgram, "blurV");
            GLES20.glUniform1f(location, blurV);

            location = GLES20.glGetUniformLocation(mProgram, "sampleCoord1");
            // Sent as a vec4 in {x, y, w, h} order, matching sampleCoord.x + s*sampleCoord.z in
            // the shader.
            GLES20.glUniform4f(location, sampleCoord1[0],sampleCoord1[1],sampleCoord1[2],sampleCoord1[3]);
            location = GLES20.glGetUniformLocation(mProgram, "sampleCoord2");
            GLES20.glUniform4f(location, sampleCoord2[0],sampleCoord2[1],sampleCoord2[2],sampleCoord2[3]);

        }
    }

    /**
     * Back camera: the axes are swapped, so s drives coordY (reversed from 1.0) and t drives
     * coordX, which turns the frame a quarter turn; diffH and diffV shift the sampling.
     */
    private static final String SHADER_PART_FOR_BACK_CAMERA =
            "float coordY= 1.0 - sX - (textureCoordinate.s+diffH)*fW;\n"
                    + "float coordX= sY+ (textureCoordinate.t+diffV)*fH;\n";
    /**
     * Front camera: the same as back, but coordX is also reversed, which mirrors the result
     * relative to the back camera.
     */
    private static final String SHADER_PART_FOR_FRONT_CAMERA =
            "float coordY= 1.0 - sX - (textureCoordinate.s+diffH)*fW;\n"
                    +"float   coordX= 1.0 - sY - (textureCoordinate.t+diffV)*fH;\n";

}
