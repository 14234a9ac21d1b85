/*
 * Contrast 1.3, saturation 1.4, strong vignette 0.9 darkening corners to 0.1.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.effect;

public class LomoEffect extends AbstractEffect {
    public LomoEffect() {
        super("Lomo", "c=efSat(efCon(c,1.3),1.4);c*=efVig(0.9);");
    }
}
