/*
 * Saturation 0.6, channels scaled (0.9, 0.8, 0.9), heavy vignette 0.8.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.effect;

public class SutroEffect extends AbstractEffect {
    public SutroEffect() {
        super("Sutro", "c=efSat(c,0.6)*vec3(0.9,0.8,0.9);c*=efVig(0.8);");
    }
}
