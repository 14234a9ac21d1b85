package com.fenrotia.photo.editor.mirrorphoto.mirrorphoto.surface.operation.mirror;

/**
 * Four-quadrant layout in a single grid cell. Each coordinate becomes its distance from 0.5 and is
 * then doubled, so every quadrant starts sampling at the crop origin at the centre of the output
 * and grows outward. Neighbouring quadrants mirror each other.
 */
public class R42 extends AbstractMirror {
    public R42() {
        super(1, 1);
        thumbFileName = "r42";
    }

    @Override
    public String getFullPath() {
        return null;
    }

    @Override
    public String getShaderContent() {
        if (isCamera) {
            return "float s=coordX;\n" +
                    "float t=coordY;\n" +
                    "if(t>0.5){t=t-0.5;}else{t=0.5-t;}\n" +
                    "if(s>0.5){s=s-0.5;}else{s=0.5-s;}\n" +
                    " s=s*2.0; t=t*2.0;\n" +
                    "texel = texture2D(inputImageTexture, vec2(s,t)).rgb;\n" +
                    "" + (halfEffect ? "if((coordX-0.5)*(coordY-0.5)<0.0){texel=effect(texel);}\n" : "");
        }
        // For example s=0.6 and s=0.4 both become 0.1 and then 0.2, while s=1.0 becomes 1.0.
        // halfEffect applies effect() where (s-0.5)(t-0.5) is negative, which is one diagonal
        // pair.
        return "float s=textureCoordinate.s;\n" +
                "float t=textureCoordinate.t;\n" +
                "if(t>0.5){t=t-0.5;}else{t=0.5-t;}\n" +
                "if(s>0.5){s=s-0.5;}else{s=0.5-s;}\n" +
                " s=s*2.0; t=t*2.0;\n" +
                "texel = texture2D(inputImageTexture, vec2(sX+s*fW,sY+t*fH)).rgb;\n" +
                "" + (halfEffect ? "if((textureCoordinate.s-0.5)*(textureCoordinate.t-0.5)<0.0){texel=effect(texel);}\n" : "");
    }

    @Override
    public String getCategoryName() {
        return null;
    }

    @Override
    public String getCategoryImageUrl() {
        return null;
    }
}
