/*
 * Contrast 1.3, green scaled 1.05, blue remapped into 0.25..0.8, vignette 0.6.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.effect;

public class XproEffect extends AbstractEffect {
    public XproEffect() {
        super("Xpro", "c=efCon(c,1.3);c=vec3(c.r,c.g*1.05,mix(0.25,0.8,c.b));c*=efVig(0.6);");
    }
}
