package unnamed;

/** Stands in for androidx CamUtils' constants: the D65 white point and the CAM16 cone matrices. */
public final class ColorMatrices {
    public static final float[] whitePoint = {95.047f, 100.0f, 108.883f};
    /** XYZ to CAM16 cone RGB. */
    public static final float[][] coneMatrix = {
            {0.401288f, 0.650173f, -0.051461f}, {-0.250268f, 1.204414f, 0.045854f}, {-0.002079f, 0.048952f, 0.953127f}};
    /** CAM16 cone RGB back to XYZ. */
    public static final float[][] coneInverse = {
            {1.8620678f, -1.0112547f, 0.14918678f}, {0.38752654f, 0.62144744f, -0.00897398f}, {-0.0158415f, -0.03412294f, 1.0499644f}};

    private ColorMatrices() {
    }

    /** androidx ColorUtils.XYZToColor: XYZ (Y 0 to 100) to an opaque sRGB colour. */
    public static int xyzToArgb(float x, float y, float z) {
        double[] rgb = {(x * 3.2406 + y * -1.5372 + z * -0.4986) / 100, (x * -0.9689 + y * 1.8758 + z * 0.0415) / 100,
                (x * 0.0557 + y * -0.2040 + z * 1.0570) / 100};
        int argb = 0xFF000000;
        for (int i = 0; i < 3; i++) {
            double c = rgb[i] > 0.0031308 ? 1.055 * Math.pow(rgb[i], 1 / 2.4) - 0.055 : 12.92 * rgb[i];
            argb |= Math.max(0, Math.min(255, (int) Math.round(c * 255))) << (16 - 8 * i);
        }
        return argb;
    }
}
