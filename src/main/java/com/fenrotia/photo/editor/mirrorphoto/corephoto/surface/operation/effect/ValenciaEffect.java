/*
 * Contrast 0.9, saturation 0.85, scaled (1.08, 1.0, 0.92), all channels lifted 0.03.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.effect;

public class ValenciaEffect extends AbstractEffect {
    public ValenciaEffect() {
        super("Valencia", "c=efSat(efCon(c,0.9),0.85)*vec3(1.08,1.0,0.92)+0.03;");
    }
}
