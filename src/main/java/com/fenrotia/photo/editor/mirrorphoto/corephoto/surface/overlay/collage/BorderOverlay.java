/*
 * Draws a solid red frame around the overlay area and discards every fragment inside it.
 * setBorderThickness turns a thickness, given in the units of imageWidth times scaleX, into
 * fractions of the drawn width and height. updateParams sends these fractions as the shader's w
 * and h.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.collage;

import android.opengl.GLES20;

import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.OpenGLOverlay;

public class BorderOverlay extends OpenGLOverlay
{
	/**
	 * A fragment is red when its distance from the centre exceeds 0.5 minus w, or 0.5 minus h;
	 * with w=0.05 this covers s below 0.05 or above 0.95.
	 */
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

	public BorderOverlay()
	{
		super("", -1, 0, 0);
	}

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
	 * The image size and scales must be set before this call. For example, a thickness of 10 over
	 * a width of 200 at scale 1 gives w 0.05, while a zero size gives an infinite fraction that
	 * paints every fragment red.
	 */
	public void setBorderThickness(float thickness)
	{
		w= thickness/(imageWidth*scaleX);
		h= thickness/(imageHeight*scaleY);
	}

	@Override
	protected void updateParams()
	{
		// The superclass is not called, so only w and h are set here.
		GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "w"), w);
		GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "h"), h);
	}


}
