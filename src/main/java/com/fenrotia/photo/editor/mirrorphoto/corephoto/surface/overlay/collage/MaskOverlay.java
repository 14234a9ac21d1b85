/*
 * Extends BackgroundOverlay to draw only the corner areas outside rounded-corner arcs, filled with
 * the background colour or pattern, and discards everything else. setRadius and setWH supply the
 * shader's radius and per-axis scale. updateParams adds these after the inherited flag, colour and
 * texture uniforms.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.collage;

import android.opengl.GLES20;

public class MaskOverlay extends BackgroundOverlay
{
	/**
	 * w and h convert the radius into texture units on each axis, so radius 10 with w 0.01 gives a
	 * corner box 0.1 wide. A fragment in that box is kept only when its scaled distance from the
	 * arc centre exceeds the radius. The pattern tiles twice per axis here, not four times.
	 */
	private static final String SHADER_EDIT_FRAG = "precision mediump float;\n"
			+ " varying vec2 textureCoordinate;\n"
			+ " uniform sampler2D inputImageTexture;\n"
			+ " uniform vec3 color;\n"
			+ " uniform float isPatternF;\n"
			+ " uniform float w;\n"
			+ " uniform float h;\n"
			+ " uniform float radius;\n"
			+" void main() { \n"
			+" float s=textureCoordinate.s; \n"
			+" float t=textureCoordinate.t; \n"
			+" float alpha=0.0; "
			+"  if(abs(s-0.5)>(0.5-radius*w) && abs(t-0.5)>(0.5-radius*h)){\n"
			+"   float cx, cy;\n"
			+"   if(s<0.5){cx=radius*w;}else{cx=1.0-radius*w;}\n"
			+"   if(t<0.5){cy=radius*h;}else{cy=1.0-radius*h;}\n"
			+"   if(length(vec2((s-cx)/w, (t-cy)/h))>radius){alpha=1.0;}\n"
			+" }\n"
			+ " vec3 texel=color;\n"
			+ " if(isPatternF>0.5){texel=texture2D(inputImageTexture, fract(textureCoordinate*2.0)).rgb;}\n "
			+ " if(alpha==1.0){gl_FragColor = vec4(texel, alpha);}else{discard;}\n"
			+ "}\n";

	/**
	 * These have no defaults: until they are set they are 0, so the corner test never passes and
	 * every fragment is discarded.
	 */
	private float w, h, radius;

	public void setRadius(float radius)
	{
		this.radius = radius;
	}

	public void setWH(float w, float h)
	{
		this.w=w; this.h=h;
	}

	@Override
	protected void updateParams()
	{
		super.updateParams();
		GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "w"), w);
		GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "h"), h);
		GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "radius"), radius);
		// Repeats the inherited binding of the pattern to unit 0.
		GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "inputImageTexture"), 0);
	}

	@Override
	protected String getFragmentShader() {
		return SHADER_EDIT_FRAG;
	}
}
