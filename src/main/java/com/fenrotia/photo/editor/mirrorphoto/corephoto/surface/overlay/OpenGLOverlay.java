/*
 * Draws one image as a textured quad with GLES 2.0. load reads a bitmap and setImage uploads it to
 * unit textureId; setOperations stores the operations, reloads their textures and marks the shader
 * stale; draw rebuilds the program when stale, binds all textures, writes the four corners from
 * the placement fields inherited from Overlay, sets uniforms and draws. sX, sY, fW and fH choose
 * the window of the texture the quad shows. Every method that calls GLES20 must run with the GL
 * context current, and initOpenGL must follow a new context.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.AppUtils;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.IOperation;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.util.OpenGLESConstants;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.util.OpenGLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Draws an overlay as a textured quad. The fragment shader is the overlay's template with the
 * operations' headers and bodies put in at the placers; it is built on the GL thread at the next
 * draw after the operations change.
 */
public class OpenGLOverlay extends Overlay {
    /**
     * Positions arrive already in clip space from fillVertices, so this stage only passes them and
     * the texture coordinates through.
     */
    private static final String VERTEX_SHADER = "attribute vec4 position;\n"
            + "attribute vec2 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n gl_Position = position;\n textureCoordinate = inputTextureCoordinate;\n}\n";
    /**
     * The quad's 0..1 coordinates map into the window sX..sX+fW by sY..sY+fH; with the defaults 0
     * and 1 the whole texture shows, while sX 0.5 with fW 0.5 shows only the right half. Operation
     * bodies land after the texel and alpha reads, so they change the sampled colour before it is
     * written.
     */
    private static final String SHADER_EDIT_FRAG_TEMPLATE = "precision mediump float;\n"
            + " varying vec2 textureCoordinate;\n"
            + " uniform sampler2D inputImageTexture;\n"
            + OpenGLESConstants.HEADERS
            + OpenGLESConstants.SHADER_HEAD_PLACER
            + "void main() { \n"
            + "\tfloat coordX= sX+ textureCoordinate.s*fW;\n"
            + "\tfloat coordY= sY+ textureCoordinate.t*fH;\n"
            + " texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n"
            + " alpha = texture2D(inputImageTexture, vec2(coordX, coordY)).a;\n"
            + OpenGLESConstants.SHADER_BODY_PLACER
            + " gl_FragColor= vec4(texel, alpha); \n}\n";
    // Texture coordinates of the corners in drawing order (top-left first, counter-clockwise on
    // screen); texture (0,0) is the image's top-left.
    private static final float[] CORNERS = {0, 0, 0, 1, 1, 1, 1, 0};

    protected int mProgram;
    protected int textureId;
    protected float sX;
    protected float sY;
    protected float fW = 1;
    protected float fH = 1;
    // Set by FBOOverlay: draws upside down so the framebuffer texture reads top row first.
    boolean flipY;
    /**
     * Headers and bodies are joined in array order, so a later operation's body sees texel as
     * earlier ones left it.
     */
    private IOperation[] operations;
    /**
     * Starts true so the first draw builds the program.
     */
    private boolean shaderChanged = true;
    private int imageTexture;
    /**
     * Each entry is {unit, texture name} for one operation texture.
     */
    private List<int[]> opTextures = new ArrayList<>();
    /**
     * Four corners of four floats (x, y, s, t) at 4 bytes each; direct and in native order, as
     * glVertexAttribPointer needs for a client-side buffer.
     */
    private final FloatBuffer vertices = ByteBuffer.allocateDirect(16 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();

    public OpenGLOverlay(String imagePath, int displayWidth, int displayHeight, int textureId) {
        this.imagePath = imagePath;
        this.displayWidth = displayWidth;
        this.displayHeight = displayHeight;
        this.textureId = textureId;
    }

    public OpenGLOverlay(String imagePath, int imgSrc, int displayWidth, int displayHeight, int textureId, int mode) {
        this(imagePath, displayWidth, displayHeight, textureId);
        this.imgSrc = imgSrc;
    }

    protected String getFragmentShader() {
        return SHADER_EDIT_FRAG_TEMPLATE;
    }

    /**
     * Null operations and null header or content strings are skipped and each piece ends with a
     * newline; String.replace swaps every occurrence of a placer, and with no operations both
     * placers become empty.
     */
    String assembleShader() {
        StringBuilder head = new StringBuilder(), body = new StringBuilder();
        if (operations != null) {
            for (IOperation op : operations) {
                if (op == null) {
                    continue;
                }
                if (op.getShaderHeader() != null) {
                    head.append(op.getShaderHeader()).append('\n');
                }
                if (op.getShaderContent() != null) {
                    body.append(op.getShaderContent()).append('\n');
                }
            }
        }
        return getFragmentShader().replace(OpenGLESConstants.SHADER_HEAD_PLACER, head)
                .replace(OpenGLESConstants.SHADER_BODY_PLACER, body);
    }

    /**
     * Forgets the GL objects of an earlier context and reloads the operation textures.
     */
    public void initOpenGL() {
        // Names from the old context are dropped, not deleted; the image is not reloaded here, so
        // draw binds no image until load runs again.
        mProgram = 0;
        imageTexture = 0;
        opTextures.clear();
        shaderChanged = true;
        loadOperationTextures();
    }

    public void setOperations(IOperation[] operations) {
        this.operations = operations;
        // Offset 1 makes glDeleteTextures read t[1], the texture name, not the unit held in t[0].
        for (int[] t : opTextures) {
            GLES20.glDeleteTextures(1, t, 1);
        }
        opTextures.clear();
        // Textures are uploaded right away, so this call also needs the GL context current.
        loadOperationTextures();
        shaderChanged = true;
    }

    /**
     * Each op's textures go to units getStartTextId(), getStartTextId()+1, ...
     */
    private void loadOperationTextures() {
        if (operations == null) {
            return;
        }
        for (IOperation op : operations) {
            String[] paths = op == null ? null : op.getTexturePaths();
            // Operations without textures return null and are skipped.
            for (int k = 0; paths != null && k < paths.length; k++) {
                Bitmap bitmap = AppUtils.getInstantce().readAssetBitmap(paths[k]);
                if (bitmap != null) {
                    // Unit is the operation's start plus the path's place, e.g. start 2 gives
                    // units 2 and 3; an unreadable path is skipped while later paths keep their
                    // own units.
                    int unit = op.getStartTextId() + k;
                    opTextures.add(new int[]{unit, OpenGLUtils.loadTexture(GLES20.GL_TEXTURE0 + unit, bitmap)});
                    bitmap.recycle();
                }
            }
        }
    }

    /**
     * Reads the image from a file (imgSrc 0) or an asset (1) onto unit textureId; an empty path
     * loads nothing, as for an empty collage part.
     */
    @Override
    public void load() {
        Bitmap bitmap = null;
        // With a null or empty path, or an imgSrc other than 0 or 1, no bitmap loads and any
        // earlier texture stays; the ratio and start position are still set.
        if (imagePath != null && !imagePath.isEmpty()) {
            if (imgSrc == 0) {
                bitmap = AppUtils.readFileBitmap(imagePath, (int) displayWidth, (int) displayHeight);
            } else if (imgSrc == 1) {
                bitmap = AppUtils.getInstantce().readAssetBitmap(imagePath);
            }
        }
        if (bitmap != null) {
            setImage(bitmap);
            bitmap.recycle();
        }
        computeRatio();
        initPos();
    }

    void setImage(Bitmap bitmap) {
        unload();
        imageWidth = bitmap.getWidth();
        imageHeight = bitmap.getHeight();
        // imageWidth and imageHeight now hold the raw bitmap size, which computeRatio then
        // rescales to display pixels, so it must follow every setImage.
        imageTexture = OpenGLUtils.loadTexture(GLES20.GL_TEXTURE0 + textureId, bitmap);
    }

    @Override
    public void unload() {
        // 0 is GL's name for no texture and marks that nothing is loaded.
        if (imageTexture != 0) {
            GLES20.glDeleteTextures(1, new int[]{imageTexture}, 0);
        }
        imageTexture = 0;
    }

    @Override
    public void draw() {
        // mProgram 0 covers the first draw and the state after initOpenGL.
        if (shaderChanged || mProgram == 0) {
            if (mProgram != 0) {
                GLES20.glDeleteProgram(mProgram);
            }
            mProgram = OpenGLUtils.createProgram(VERTEX_SHADER, assembleShader());
            shaderChanged = false;
        }
        GLES20.glUseProgram(mProgram);
        // Units are shared between overlays, so each one binds its own textures again.
        if (imageTexture != 0) {
            bindTexture(textureId, imageTexture);
        }
        for (int[] t : opTextures) {
            bindTexture(t[0], t[1]);
        }
        fillVertices();
        int position = GLES20.glGetAttribLocation(mProgram, "position");
        int coordinate = GLES20.glGetAttribLocation(mProgram, "inputTextureCoordinate");
        // Interleaved layout: position starts at float 0 and the texture coordinate at float 2,
        // both with a 16-byte stride.
        vertices.position(0);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, vertices);
        GLES20.glEnableVertexAttribArray(position);
        vertices.position(2);
        GLES20.glVertexAttribPointer(coordinate, 2, GLES20.GL_FLOAT, false, 16, vertices);
        GLES20.glEnableVertexAttribArray(coordinate);
        // Uniforms apply to the program in use, so this must come after glUseProgram.
        updateParams();
        // The corners go round the quad in order, so a fan of 4 vertices fills it with two
        // triangles.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4);
        // The arrays are disabled again so they don't stay on for later draws with other programs.
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(coordinate);
    }

    private static void bindTexture(int unit, int texture) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
    }

    // Corner positions in clip space from centre, scale, angle and the ratios; rotation is done in
    // px so it keeps the aspect.
    void fillVertices() {
        float c = (float) Math.cos(angle), s = (float) Math.sin(angle);
        float halfW = displayWidth / 2, halfH = displayHeight / 2;
        vertices.position(0);
        for (int i = 0; i < 4; i++) {
            // flipY walks the corners in reverse and later skips negating y, so the image lands
            // upside down.
            int k = flipY ? 3 - i : i;
            // x spans -widthRatio*scaleX to +widthRatio*scaleX. Rotation example: on a 200x100
            // display a quarter turn takes x 0.5 (50 px) to y 1.0, since 50 px over a 50 px half
            // height is 1.
            float x = (CORNERS[2 * k] * 2 - 1) * widthRatio * scaleX;
            float y = (CORNERS[2 * k + 1] * 2 - 1) * heightRatio * scaleY;
            if (angle != 0) {
                float px = x * halfW, py = y * halfH;
                x = (px * c - py * s) / halfW;
                y = (px * s + py * c) / halfH;
            }
            if (centerX != 0) {
                // centerX and centerY are px from the display centre, turned into clip units by
                // the half size.
                x += centerX / halfW;
            }
            if (centerY != 0) {
                y += centerY / halfH;
            }
            // y is built top-down like centerY and negated for GL's bottom-up clip space unless
            // flipped. Example: no rotation or centre, corner 0 gives (-widthRatio, +heightRatio),
            // the top-left, with texture (0, 0).
            vertices.put(x).put(flipY ? y : -y).put(CORNERS[2 * k]).put(CORNERS[2 * k + 1]);
        }
    }

    /**
     * Runs with mProgram in use, right before the draw call.
     */
    protected void updateParams() {
        // The image sampler reads unit textureId, while inputImageTexture1..7 are fixed to units
        // 1..7, so an operation texture on unit n is read under the name ending in n. Uniforms a
        // shader doesn't declare get location -1, which glUniform ignores.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "inputImageTexture"), textureId);
        for (int unit = 1; unit <= 7; unit++) {
            GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "inputImageTexture" + unit), unit);
        }
        GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "sX"), sX);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "sY"), sY);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "fW"), fW);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "fH"), fH);
    }

    public void setSX(float sX) {
        this.sX = sX;
    }

    public void setSY(float sY) {
        this.sY = sY;
    }

    public void setFW(float fW) {
        this.fW = fW;
    }

    public void setFH(float fH) {
        this.fH = fH;
    }
}
