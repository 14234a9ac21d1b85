/*
 * Contrast 0.85, brightened 1.05, red and green up 0.08, blue down 0.02.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.effect;

public class WaldenEffect extends AbstractEffect {
    public WaldenEffect() {
        super("Walden", "c=efCon(c,0.85)*1.05+vec3(0.08,0.08,-0.02);");
    }
}
