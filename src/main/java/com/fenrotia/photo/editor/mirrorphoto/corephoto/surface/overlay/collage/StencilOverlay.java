/*
 * Reveals an image gradually by alpha: the shader keeps a fragment only when its alpha is at least
 * iValue minus a small tolerance. Raising iValue from 0 to 1 therefore hides pixels in order of
 * rising alpha. The bitmap given to updateBitmap is uploaded only when load runs, and that upload
 * replaces the previous stencil texture.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.collage;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.OpenGLOverlay;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.util.OpenGLESConstants;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.util.OpenGLUtils;

public class StencilOverlay extends OpenGLOverlay
{
	private static final String TAG = "StencilOverlay";

	/**
	 * With iValue 0.5, a pixel with alpha 0.6 is drawn and one with alpha 0.4 is discarded; the
	 * tolerance lets alpha just below iValue through.
	 */
	public static  String SHADER_EDIT_FRAG_TEMPLATE = "precision mediump float;\n"
			+ " varying vec2 textureCoordinate;\n"
			+ " uniform sampler2D inputImageTexture;\n"
			+ " uniform float iValue;\n"
			+ OpenGLESConstants.HEADERS
			+ OpenGLESConstants.SHADER_HEAD_PLACER

			+ "void main() { \n" + "	float coordX= sX+ textureCoordinate.s*fW;\n"
			+ "	float coordY= sY+ textureCoordinate.t*fH;\n"
			+ " texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n"
			+ " alpha =  texture2D(inputImageTexture, vec2(coordX, coordY)).a;\n"
			+ OpenGLESConstants.SHADER_BODY_PLACER
			+ " if(iValue-alpha<0.00195){gl_FragColor= vec4(texel, alpha);}else{discard;} \n"
			+ "}\n";

	private float iValue;//0->1


	/**
	 * Held until load runs; setting it makes no GL call.
	 */
	private Bitmap bitmap;

	/**
	 * The handle of the last uploaded stencil, which is 0 before the first load; GL ignores a
	 * request to delete handle 0.
	 */
	private int stencilTexture;

	public void setIValue(float iValue)
	{
		this.iValue=iValue;
	}

	public StencilOverlay(int textureId)
	{
		super("", 0, 0, textureId);
	}

	@Override
	protected String getFragmentShader()
	{
		return SHADER_EDIT_FRAG_TEMPLATE;
	}

	public void updateBitmap(Bitmap bitmap)
	{
		this.bitmap= bitmap;
	}

	@Override
	protected void updateParams()
	{
		super.updateParams();
		GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "iValue"), iValue);
	}

	@Override
	public void updateWH(int w, int h)
	{
		imageHeight= displayWidth= w;
		imageWidth= displayHeight= h;
	}

	@Override
	public void load()
	{
		// With no bitmap set, nothing is uploaded. The texture of the previous load is deleted.
		if(bitmap!=null)
		{
			GLES20.glDeleteTextures(1, new int[]{stencilTexture}, 0);
			// Uploads to the unit textureId places above GL_TEXTURE0 and keeps the returned handle
			// for the next deletion.
			stencilTexture = OpenGLUtils.loadTexture(textureId + GLES20.GL_TEXTURE0, bitmap);
		}
	}
}
