/*
 * Contrast 1.2, warm scale, red raised 0.1, blue lowered 0.05, vignette 0.6.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.effect;

public class ToasterEffect extends AbstractEffect {
    public ToasterEffect() {
        super("Toaster", "c=efCon(c,1.2)*vec3(1.15,0.95,0.8)+vec3(0.1,0.0,-0.05);c*=efVig(0.6);");
    }
}
