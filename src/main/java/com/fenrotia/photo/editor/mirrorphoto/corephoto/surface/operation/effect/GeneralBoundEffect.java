package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.effect;

/**
 * Tone-curve effect: assetDir/map.png is a 16x1 strip on unit 2 whose r, g, b columns map each
 * channel's value (pixel i holds the output for input i/15).
 */
public class GeneralBoundEffect extends AbstractEffect {
    private String assetDir;

    public GeneralBoundEffect(String name, String assetDir) {
        super(name, "vec3 x=(c*15.0+0.5)/16.0;"
                + "c=vec3(texture2D(inputImageTexture2,vec2(x.r,0.5)).r,texture2D(inputImageTexture2,vec2(x.g,0.5)).g,"
                + "texture2D(inputImageTexture2,vec2(x.b,0.5)).b);");
        this.assetDir = assetDir;
    }

    @Override
    public String getThumbPath() {
        return assetDir + "/map.png";
    }

    @Override
    public String[] getTexturePaths() {
        return new String[]{assetDir + "/map.png"};
    }

    @Override
    public int getStartTextId() {
        return 2;
    }
}
