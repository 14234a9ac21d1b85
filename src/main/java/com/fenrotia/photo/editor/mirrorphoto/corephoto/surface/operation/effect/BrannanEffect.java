/*
 * Contrast 1.35, saturation 0.7, then blue scaled down to 0.9.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.effect;

public class BrannanEffect extends AbstractEffect {
    public BrannanEffect() {
        super("Brannan", "c=efSat(efCon(c,1.35),0.7)*vec3(1.05,1.05,0.9);");
    }
}
