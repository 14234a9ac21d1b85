/*
 * Builds overlays of many kinds, gives each an operation list and checks that the fragment shader
 * it assembles is accepted, failing with the shader and validator log on a non-zero exit. Effects
 * are handed out by a shared counter so successive calls cycle through every effect, and the frame
 * choice follows the same counter. Mirrors run in four modes and blenders in two orderings, with
 * the effect placed before the mirror or blender in half-effect mode and after it otherwise;
 * shape, collage, plain, stencil, border, text and sticker overlays are compiled once each.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay;

import static org.junit.Assert.assertEquals;

import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.AppUtils;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.HelperUtils;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.support.TemplateGenerator;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.IOperation;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.blender.AbstractBlender;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.shape.Shape;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.collage.BackgroundOverlay;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.collage.BorderOverlay;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.collage.MaskOverlay;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.collage.StencilOverlay;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.sticker.StickerOverlay;
import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.overlay.text.TextOverlay;
import com.fenrotia.photo.editor.mirrorphoto.mirrorphoto.surface.operation.mirror.AbstractMirror;
import com.fenrotia.photo.editor.mirrorphoto.mirrorphoto.surface.overlay.MirrorOverlay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Assembles each template with the operation arrays the helpers build and compiles it with
 * glslangValidator, since Robolectric's GLES20 checks nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class OverlayShaderTest {
    /**
     * Space-separated class names under the mirror operation package, created by reflection in op.
     */
    private static final String MIRRORS = "M1 LRMirror RLMirror RepeatV3 RepeatH3 RepeatV4 RepeatH4 UDMirror DUMirror R41 R42 R43 R44 "
            + "LuRd UlDr RepeatLR2 RepeatUD2 Repeat16 Repeat4 Repeat61 Repeat62 Repeat9";
    private List effects;
    /**
     * Loaded once per test instance; frame() picks from this list.
     */
    private final List frames = HelperUtils.loadFrames(20);
    private int next;

    @Before
    public void setUp() {
        AppUtils.init(RuntimeEnvironment.getApplication());
        effects = HelperUtils.loadEffects(false);
    }

    /** Every call takes the next effect, so all effects get compiled across the loops. */
    private IOperation effect() {
        // Post-increment with modulo cycles: with 3 effects, calls return indexes 0, 1, 2, 0 and
        // so on.
        return (IOperation) effects.get(next++ % effects.size());
    }

    private IOperation frame() {
        // Does not advance the counter; it reads the index the last effect() call left behind.
        return (IOperation) frames.get(next % frames.size());
    }

    private void assertCompiles(OpenGLOverlay overlay, IOperation... ops) throws Exception {
        overlay.setOperations(ops);
        String shader = overlay.assembleShader();
        // --stdin reads the source from standard input and -S frag compiles it as a fragment
        // shader; stderr is merged so the log holds all output.
        Process p = new ProcessBuilder("glslangValidator", "--stdin", "-S", "frag").redirectErrorStream(true).start();
        // Closing standard input ends the source, so the validator can finish.
        try (OutputStream in = p.getOutputStream()) {
            in.write(shader.getBytes("UTF-8"));
        }
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        InputStream out = p.getInputStream();
        // All output is read before waitFor so the process cannot stall on a full pipe.
        for (int b; (b = out.read()) != -1; ) {
            log.write(b);
        }
        assertEquals(shader + log, 0, p.waitFor());
    }

    private Object op(String pkg, String name) throws Exception {
        // Each named class needs a public no-argument constructor.
        return Class.forName("com.fenrotia.photo.editor.mirrorphoto." + pkg + "." + name).newInstance();
    }

    @Test
    public void everyMirrorWithEffectAndFrameCompilesInEditorAndCamera() throws Exception {
        // Modes 0 to 3 give editor-half, editor-full, camera-half and camera-full: camera for 2
        // and 3, half for even modes.
        for (int mode = 0; mode < 4; mode++) {
            for (String name : MIRRORS.split(" ")) {
                AbstractMirror mirror = (AbstractMirror) op("mirrorphoto.surface.operation.mirror", name);
                boolean camera = mode >= 2, half = mode % 2 == 0;
                mirror.setIsCamera(camera);
                mirror.setHalfEffect(half);
                IOperation e = effect();
                assertCompiles(camera ? new CameraOverlay() : new MirrorOverlay("", 0, 0, 0),
                        half ? new IOperation[]{e, mirror, frame()} : new IOperation[]{mirror, e, frame()});
            }
        }
    }

    @Test
    public void blendersCompileInTheirCameraAndEditorTemplates() throws Exception {
        for (String name : "B1 BlenderHRect BlenderVRect BlenderRepeatLR2 BlenderRepeatUD2 BlenderLuRd BlenderUlDr BlenderRR2 BlenderRC2".split(" ")) {
            for (int half = 0; half < 2; half++) {
                AbstractBlender blender = (AbstractBlender) op("corephoto.surface.operation.blender", name);
                // Every blender in this loop is set to camera mode; only the half-effect flag
                // changes.
                blender.setCamera(true);
                blender.setHalfEffect(half == 1);
                IOperation e = effect();
                assertCompiles(new BlenderOverlay(), half == 1 ? new IOperation[]{e, blender, frame()} : new IOperation[]{blender, e, frame()});
            }
        }
        for (String name : "BlenderRepeatLR2 BlenderRepeatUD2 BlenderRR2 BlenderRC2 BlenderMerge".split(" ")) {
            // These blenders also get the BlenderOverlay(100, 100) template, each with the fixed
            // order blender, effect, frame.
            assertCompiles(new BlenderOverlay(100, 100), (IOperation) op("corephoto.surface.operation.blender", name), effect(), frame());
        }
    }

    @Test
    public void shapeCollageAndPlainTemplatesCompile() throws Exception {
        IOperation pattern = (IOperation) HelperUtils.loadPatterns(2).get(0);
        assertCompiles(new ShapeOverlay(100, 100, 1), pattern, new Shape("basic/", null, 1, 1, false));
        assertCompiles(new ShapeOverlay(7), effect(), new Shape("basic/", null, 1, 7, true), frame());
        assertCompiles(new CollageCameraOverlay(), effect(), (IOperation) TemplateGenerator.loadGrids(2).get(0));
        assertCompiles(new CollageCameraSOverlay(), effect());
        assertCompiles(new FBOOverlay("", 0, 0, 0, 7, 1), effect(), frame());
        assertCompiles(new BackgroundOverlay(), pattern);
        assertCompiles(new MaskOverlay(), pattern);
        // Every loaded effect is compiled in an AdjustOverlay, not just the ones the counter
        // reached.
        for (Object e : effects) {
            assertCompiles(new AdjustOverlay("", 0, 0, 0), (IOperation) e, frame());
        }
        // Overlays with an empty operation list must compile too.
        assertCompiles(new StencilOverlay(1));
        assertCompiles(new BorderOverlay());
        assertCompiles(new TextOverlay(RuntimeEnvironment.getApplication(), "", "", 7, 0, 0, 0, 0));
        assertCompiles(new StickerOverlay("", 0, 0, 8, 0, 0));
    }
}
