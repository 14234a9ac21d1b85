/*
 * Contrast 0.9, brightened 1.1, slight green and blue lift, vignette 0.3.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.effect;

public class AmaroEffect extends AbstractEffect {
    public AmaroEffect() {
        super("Amaro", "c=efCon(c,0.9)*1.1+vec3(0.0,0.02,0.05);c*=efVig(0.3);");
    }
}
