/*
 * Contrast 1.15, then every channel set to luma, giving greyscale.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.effect;

public class InkwellEffect extends AbstractEffect {
    public InkwellEffect() {
        super("Inkwell", "c=vec3(efL(efCon(c,1.15)));");
    }
}
