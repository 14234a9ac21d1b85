/*
 * Contrast 0.85, lift of 0.12 red, 0.03 green, 0.06 blue, saturation 0.9.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.effect;

public class N1977Effect extends AbstractEffect {
    public N1977Effect() {
        super("N1977", "c=efSat(efCon(c,0.85)+vec3(0.12,0.03,0.06),0.9);");
    }
}
