/*
 * Callback with no arguments, called once a name has been added.
 */
package com.fenrotia.photo.editor.effect.beans;

public interface OnNameAddedListener
{
    void onNameAdded();
}
