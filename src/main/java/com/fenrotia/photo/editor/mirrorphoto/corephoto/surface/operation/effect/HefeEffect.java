/*
 * Contrast 1.3 and saturation 1.3, warm channel scale, vignette 0.5.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.effect;

public class HefeEffect extends AbstractEffect {
    public HefeEffect() {
        super("Hefe", "c=efSat(efCon(c,1.3),1.3)*vec3(1.05,1.0,0.9);c*=efVig(0.5);");
    }
}
