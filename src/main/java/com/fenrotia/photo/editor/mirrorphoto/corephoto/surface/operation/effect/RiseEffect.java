/*
 * Mixes 12% toward (1.0, 0.9, 0.75), then brightens by 5%.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.effect;

public class RiseEffect extends AbstractEffect {
    public RiseEffect() {
        super("Rise", "c=mix(c,vec3(1.0,0.9,0.75),0.12)*1.05;");
    }
}
