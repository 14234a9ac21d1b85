/*
 * Red scaled 1.2, blue 0.7, small red and green lift, no vignette.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.effect;

public class LordKelvinEffect extends AbstractEffect {
    public LordKelvinEffect() {
        super("LordKelvin", "c=c*vec3(1.2,1.0,0.7)+vec3(0.08,0.04,0.0);");
    }
}
