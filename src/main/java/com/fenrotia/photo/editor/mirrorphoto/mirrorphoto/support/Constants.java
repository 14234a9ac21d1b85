/*
 * Holds a preference key name and its default mirror id of 1.
 */
package com.fenrotia.photo.editor.mirrorphoto.mirrorphoto.support;

public class Constants {
    public static final String PREF_MIRROR_ID = "PREF_MIRROR_ID";
    public static final int DEFAULT_MIRROR_ID = 1;
}
