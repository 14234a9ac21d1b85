/*
 * Red scaled 0.9, blue 1.15, all channels lifted 0.05, vignette 0.3.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.effect;

public class HudsonEffect extends AbstractEffect {
    public HudsonEffect() {
        super("Hudson", "c=c*vec3(0.9,1.0,1.15)+0.05;c*=efVig(0.3);");
    }
}
