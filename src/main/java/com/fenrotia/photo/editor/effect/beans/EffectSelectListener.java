/*
 * Callback that receives the position of the selected effect.
 */
package com.fenrotia.photo.editor.effect.beans;

public interface EffectSelectListener {
    void onEffectSelect(int position);
}
