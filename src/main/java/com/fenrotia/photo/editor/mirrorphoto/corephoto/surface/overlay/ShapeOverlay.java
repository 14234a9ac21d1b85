/*
 * Draws a shape layer with one of two fragment shader templates: a camera template that samples an
 * external OES texture, chosen by the single-id constructor, and an edit template that samples a
 * 2D texture, chosen by the other constructor. In camera mode, getFragmentShader replaces the part
 * placeholder with a coordinate part for the current camera facing. The setters only store values
 * in fields. updateParams sends them as uniforms each time it runs, so a setter change reaches the
 * shader on the next call to it.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay;

import android.hardware.Camera;
import android.opengl.GLES20;

import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.CfManager;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.util.OpenGLESConstants;

public class ShapeOverlay extends OpenGLOverlay
{

	/**
	 * Texture unit given to the uniform inputImageTexture in edit mode, separate from the unit
	 * held in shapeTextId.
	 */
	private static final int FBO_TEXTURE_ID = 3;

	/**
	 * The edit shader maps textureCoordinate into a window that starts at (sX, sY) and measures fW
	 * by fH; for example, sX=0.25 with fW=0.5 samples s from 0.25 to 0.75.
	 */
	public static String SHADER_EDIT_FRAG_TEMPLATE = "precision mediump float;\n"
			+ " varying vec2 textureCoordinate;\n"
			+ " uniform sampler2D inputImageTexture;\n"
			+ OpenGLESConstants.HEADERS
			+ OpenGLESConstants.SHADER_HEAD_PLACER
			+ " uniform float splitV; \n"
			+ " uniform float isColor;\n"
			+ " uniform vec3 patternColor;\n"
			+ " vec3 patternTexel; \n"
			+ " float channelR;\n"

			+ "void main() { \n" + 	"	float coordX= sX+ textureCoordinate.s*fW;\n"
			+ "	float coordY= sY+ textureCoordinate.t*fH;\n"
			+ " texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n"
			+ " alpha =  texture2D(inputImageTexture, vec2(coordX, coordY)).a;\n"
			+ OpenGLESConstants.SHADER_BODY_PLACER
			+ " gl_FragColor= vec4(texel, alpha); \n"
			+ "}\n";

	/**
	 * The camera shader has no inline coordX and coordY; they come from the part placeholder,
	 * which getFragmentShader replaces according to the camera facing.
	 */
	public static String SHADER_CAMERA_FRAG_TEMPLATE = "#extension GL_OES_EGL_image_external : require\n"
			+"precision mediump float;\n"
			+ " varying vec2 textureCoordinate;\n"
			+ " uniform samplerExternalOES inputImageTexture;\n"
			+ OpenGLESConstants.HEADERS
			+ " uniform float splitV; \n"
			+ " uniform float isColor;\n"
			+ " uniform vec3 patternColor;\n"
			+ " vec3 patternTexel; \n"
			+ " float channelR;\n"
			+ OpenGLESConstants.SHADER_HEAD_PLACER
			+ "void main() { \n" + OpenGLESConstants.SHADER_PART_PLACER
			+ " texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n"
			+ " alpha =  texture2D(inputImageTexture, vec2(coordX, coordY)).a;\n"
			+ OpenGLESConstants.SHADER_BODY_PLACER
			+ " gl_FragColor= vec4(texel, alpha); \n"
			+ "}\n";

	private float red;
	private float green;
	private float blue;
	/**
	 * The colour flag is held as 1.0 or 0.0 because it is sent as a float uniform.
	 */
	private float isColorF;
	private float splitV;
	/**
	 * Set to true only by the single-id constructor; the other constructor leaves it false, which
	 * selects the edit shader and the extra edit-mode uniforms.
	 */
	private boolean isCamera;
	/**
	 * The texture unit for the uniform named inputImageTexture with this number appended; for
	 * example, id 2 targets inputImageTexture2.
	 */
	private int shapeTextId;

	public ShapeOverlay(int shapeTextId)
	{
		super("", 2, 0, 0);
		isCamera=true;
		this.shapeTextId= shapeTextId;
		enableTranslate=false;
		enableRotate=false;
		enableScale=false;
		// This default split is sent only in edit mode, so in camera mode it is stored but never
		// uploaded.
		splitV=0.5f;
	}

	public ShapeOverlay(int displayWidth, int displayHeight, int shapeTextId)
	{
		super(null, displayWidth, displayHeight, 0);
		// A full-texture window: starting at 0 with a size of 1 makes coordX equal s, so the
		// texture is sampled unchanged.
		sX=sY=0;
		fW=fH=1;
		this.shapeTextId= shapeTextId;
	}

	@Override
	protected String getFragmentShader()
	{
		if(isCamera)
		{
			// The front camera gets the front-camera coordinate part and any other id gets the
			// back-camera part. The id is read when this method runs, so the shader follows the
			// camera active at that moment.
			if (CfManager.getInstantce().getCameraId() == Camera.CameraInfo.CAMERA_FACING_FRONT)
			{
				return SHADER_CAMERA_FRAG_TEMPLATE.replace(OpenGLESConstants.SHADER_PART_PLACER, OpenGLESConstants.SHADER_PART_FOR_FRONT_CAMERA);
			}
			else
			{
				return SHADER_CAMERA_FRAG_TEMPLATE.replace(OpenGLESConstants.SHADER_PART_PLACER, OpenGLESConstants.SHADER_PART_FOR_BACK_CAMERA);
			}
		}
		else return SHADER_EDIT_FRAG_TEMPLATE;
	}

	public void setColor(float r, float g, float b)
	{
		red= r; green=g; blue= b;
	}

	public void setIsColor(boolean isColor)
	{
		if(isColor) isColorF=1.0f;
		else isColorF=0.0f;
	}

	public void setSplitV(float v)
	{
		splitV=v;
	}

	@Override
	protected void updateParams()
	{
		super.updateParams();
		// Sent in both modes; if the shader has no uniform by this name, the location is -1 and GL
		// ignores the call.
		GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "inputImageTexture"+ shapeTextId), shapeTextId);
		if(!isCamera)
		{
			// Edit mode samples the texture on unit 3, and only in this mode are the split value
			// and pattern colour uploaded.
			GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "inputImageTexture"), FBO_TEXTURE_ID);
			GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "splitV"), splitV);
			GLES20.glUniform3f(GLES20.glGetUniformLocation(mProgram, "patternColor"), red, green, blue);
		}
		// The colour flag is uploaded in both modes.
		GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "isColor"), isColorF);
	}

}
