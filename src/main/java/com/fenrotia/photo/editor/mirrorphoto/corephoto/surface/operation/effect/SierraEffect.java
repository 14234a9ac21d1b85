/*
 * Contrast 0.8, slight warm scale, all channels lifted 0.05, vignette 0.3.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.effect;

public class SierraEffect extends AbstractEffect {
    public SierraEffect() {
        super("Sierra", "c=efCon(c,0.8)*vec3(1.05,1.0,0.95)+0.05;c*=efVig(0.3);");
    }
}
