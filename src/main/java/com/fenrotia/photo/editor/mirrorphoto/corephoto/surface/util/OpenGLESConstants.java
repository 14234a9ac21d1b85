package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.util;

/**
 * GLSL parts shared by the overlay templates and the operations. The placers are comments, so a
 * template still compiles when nothing is put in at them.
 */
public class OpenGLESConstants {
    public static final String SHADER_HEAD_PLACER = "//SHADER_HEAD_PLACER\n";
    public static final String SHADER_BODY_PLACER = "//SHADER_BODY_PLACER\n";
    public static final String SHADER_PART_PLACER = "//SHADER_PART_PLACER\n";
    public static final String SHADER_PART_PLACER2 = "//SHADER_PART_PLACER_2\n";

    // Sampling window uniforms, the colour the snippets work on, and the op texture units 1-7.
    public static final String HEADERS = " uniform float sX;\n uniform float sY;\n uniform float fW;\n uniform float fH;\n"
            + " vec3 texel;\n float alpha;\n"
            + " uniform sampler2D inputImageTexture1;\n uniform sampler2D inputImageTexture2;\n uniform sampler2D inputImageTexture3;\n"
            + " uniform sampler2D inputImageTexture4;\n uniform sampler2D inputImageTexture5;\n uniform sampler2D inputImageTexture6;\n"
            + " uniform sampler2D inputImageTexture7;\n";

    // Camera frames are rotated a quarter turn: screen s drives texture y, screen t texture x.
    public static final String SHADER_PART_FOR_BACK_CAMERA = "float coordY= 1.0 - sX - textureCoordinate.s*fW;\n"
            + "float coordX= sY+ textureCoordinate.t*fH;\n";
    public static final String SHADER_PART_FOR_FRONT_CAMERA = "float coordY= 1.0 - sX - textureCoordinate.s*fW;\n"
            + "float coordX= 1.0 - sY - textureCoordinate.t*fH;\n";

    public static final String SHADER_CAMERA_FRAG_TEMPLATE = "#extension GL_OES_EGL_image_external : require\n"
            + " precision mediump float;\n"
            + " varying vec2 textureCoordinate;\n"
            + " uniform samplerExternalOES inputImageTexture;\n"
            + HEADERS
            + SHADER_HEAD_PLACER
            + "void main() { \n"
            + SHADER_PART_PLACER
            + " texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n"
            + " alpha = texture2D(inputImageTexture, vec2(coordX, coordY)).a;\n"
            + SHADER_BODY_PLACER
            + " gl_FragColor= vec4(texel, alpha); \n}\n";

    // 5x5 Gaussian around the current coordinate; taps are deltaH/deltaV apart and the placer
    // declares coordX/coordY from diffH/diffV.
    public static final String SHADER_PART_METHOD_BLUR = "vec3 blurPixel(){\n"
            + " kernel[0]=0.0625; kernel[1]=0.25; kernel[2]=0.375; kernel[3]=0.25; kernel[4]=0.0625;\n"
            + " vec3 sum=vec3(0.0);\n"
            + " for(int i=0;i<5;i++){\n  for(int j=0;j<5;j++){\n"
            + "   float diffH=float(i-2)*deltaH;\n   float diffV=float(j-2)*deltaV;\n"
            + SHADER_PART_PLACER2
            + "   sum+=kernel[i]*kernel[j]*texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n"
            + "  }\n }\n return sum;\n}\n";

    public static final String SHADER_PART_METHOD_CSB = "vec3 doContrastSaturationBrightness(vec3 color, float brt, float sat, float con){\n"
            + " vec3 brtColor=color*brt;\n"
            + " vec3 lum=vec3(dot(brtColor, vec3(0.2125, 0.7154, 0.0721)));\n"
            + " return mix(vec3(0.5), mix(lum, brtColor, sat), con);\n}\n";

    public static final String SHADER_PART_METHOD_COLOR_BALANCE = "vec3 doColorBalance(vec3 color, float r, float g, float b){\n"
            + " return clamp(color+vec3(r, g, b), 0.0, 1.0);\n}\n";

    // Darkens towards the corners by up to v.
    public static final String SHADER_PART_METHOD_VIGNETTE = "vec3 doVignette(vec3 color, float v){\n"
            + " return color*(1.0-v*smoothstep(0.3, 0.75, distance(textureCoordinate, vec2(0.5))));\n}\n";
}
