/*
 * Uses the same border drawing as BorderOverlay, but on the framebuffer overlay base.
 * getFragmentShader returns BorderOverlay's shader text, w and h come from setBorderThickness, and
 * updateParams uploads them.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.collage;

import android.opengl.GLES20;

import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.FBOOverlay;

public class FBOBgOverlay extends FBOOverlay
{

	protected static String SHADER_EDIT_FRAG = "precision mediump float;\n"
			+ " varying vec2 textureCoordinate;\n"
			+ " uniform float w;\n"
			+ " uniform float h;\n"
			+ " void main() { \n"
			+"  float ds=abs(textureCoordinate.s-0.5);\n"
			+"  float dt=abs(textureCoordinate.t-0.5);\n"
			+"  if(ds>(0.5-w) || dt>(0.5-h)){gl_FragColor=vec4(1.0, 0.0, 0.0, 1.0); }else{discard;}"
			+ "}\n";

	private float w,h;

	public FBOBgOverlay()
	{
		super("", -1, 0, 0, 0, 0);
	}

	@Override
	public void load() {}

	@Override
	public void unload() {}

	@Override
	protected String getFragmentShader()
	{
		return BorderOverlay.SHADER_EDIT_FRAG;
	}


	/**
	 * Divides the thickness by the drawn width and height; for example, 6 over a height of 300 at
	 * scale 0.5 gives h 0.04.
	 */
	public void setBorderThickness(float thickness)
	{
		w= thickness/(imageWidth*scaleX);
		h= thickness/(imageHeight*scaleY);
	}

	@Override
	protected void updateParams()
	{
		// The superclass is not called, so only the two border fractions are uploaded.
		GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "w"), w);
		GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "h"), h);
	}


}
