/*
 * Fills the background with either a solid colour or a tiled pattern texture, chosen by a flag
 * that the shader reads. setColor switches to solid mode and setOperations switches to pattern
 * mode, so whichever is called last decides the mode. updateParams then sends the flag, the colour
 * and texture unit 0 as uniforms.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.collage;

import android.graphics.Color;
import android.opengl.GLES20;

import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.IOperation;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.OpenGLOverlay;

public class BackgroundOverlay extends OpenGLOverlay
{
	/**
	 * Pattern mode repeats the texture four times along each axis: fract(coord*4) maps s=0.3 to
	 * 0.2. The flag is compared against 0.5 rather than tested for equality with 1.
	 */
	protected static String SHADER_EDIT_FRAG = "precision mediump float;\n"
			+ " varying vec2 textureCoordinate;\n"
			+ " uniform float isPatternF;\n"
			+ " uniform vec3 color;\n"
			+ " uniform sampler2D inputImageTexture;\n"
			+ " void main() { \n"
			+"  if(isPatternF>0.5){gl_FragColor = texture2D(inputImageTexture, fract(textureCoordinate*4.0));}else{gl_FragColor =vec4(color, 1.0);}\n"
			+ "}\n";


	protected float red;
	protected float green;
	protected float blue;
	protected float isPatternF;

	public BackgroundOverlay()
	{
		super("", -1, 0, 0);
		enableTranslate=false;
		enableRotate=false;
		enableScale=false;
		setColor(Color.GRAY);
		isPatternF=0.0f;
	}

	/**
	 * load and unload do nothing, so this class reads and frees no image of its own.
	 */
	@Override
	public void load() {}

	@Override
	public void unload() {}

	@Override
	protected String getFragmentShader()
	{
		return SHADER_EDIT_FRAG;
	}

	/**
	 * Takes each 8-bit channel and divides it by 255. For example, 0xFF8040 gives red 1.0, green
	 * ≈0.502 and blue ≈0.251. This also switches back to solid-colour mode.
	 */
	public void setColor(int mRGB)
	{
		blue= mRGB & 0xFF;
		green= (mRGB>>8) & 0xFF;
		red= (mRGB>>16) & 0xFF;
		red = red/255.0f;
		green = green/255.0f;
		blue= blue/255.0f;
		isPatternF=0.0f;
	}

	@Override
	public void setOperations(IOperation[] mOperations)
	{
		super.setOperations(mOperations);
		// Pattern mode is switched on after the superclass call, whatever the array holds.
		isPatternF=1.0f;
	}

	@Override
	protected void updateParams()
	{
		super.updateParams();
		GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "isPatternF"), isPatternF);
		// The pattern is always sampled from texture unit 0.
		GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "inputImageTexture"), 0);
		GLES20.glUniform3f(GLES20.glGetUniformLocation(mProgram, "color"), red, green, blue);
	}


}
