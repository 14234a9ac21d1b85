// Stand-in for the Adobe Creative SDK image editor's tool names.
package com.adobe.creativesdk.aviary.internal.filters;

public class ToolsFactory {

    public enum Tools { CROP, ORIENTATION, BLUR, MEME, DRAW, TEXT }
}
