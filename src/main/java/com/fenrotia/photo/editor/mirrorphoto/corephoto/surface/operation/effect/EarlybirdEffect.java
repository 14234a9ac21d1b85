/*
 * Saturation 0.7, warm channel scale, small red and green lift, vignette 0.5.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.effect;

public class EarlybirdEffect extends AbstractEffect {
    public EarlybirdEffect() {
        super("Earlybird", "c=efSat(c,0.7)*vec3(1.1,0.95,0.8)+vec3(0.06,0.04,0.0);c*=efVig(0.5);");
    }
}
