/*
 * Empty snippet, so effect() only clamps the colour to 0..1.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.effect;

public class NoEffect extends AbstractEffect {
    public NoEffect() {
        super("Original", "");
    }
}
