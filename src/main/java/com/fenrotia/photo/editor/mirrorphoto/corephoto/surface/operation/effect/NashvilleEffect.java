/*
 * Contrast 0.9, channels scaled (1.1, 0.95, 0.85), then lifted (0.05, 0.02, 0.1).
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.effect;

public class NashvilleEffect extends AbstractEffect {
    public NashvilleEffect() {
        super("Nashville", "c=efCon(c,0.9)*vec3(1.1,0.95,0.85)+vec3(0.05,0.02,0.1);");
    }
}
