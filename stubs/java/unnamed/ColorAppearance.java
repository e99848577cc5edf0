package unnamed;

/**
 * Stands in for androidx CamColor: a colour in CAM16 (hue, chroma, J) with its CAM16-UCS
 * coordinates, read and written under a set of ViewingConditions.
 */
public final class ColorAppearance {
    public final float hue;
    public final float chroma;
    public final float j;
    public final float jStar;
    public final float aStar;
    public final float bStar;

    /**
     * No brightness, colourfulness or saturation (Q, M, S) is kept, though androidx CamColor holds
     * them.
     */
    private ColorAppearance(float hue, float chroma, float j, float jStar, float aStar, float bStar) {
        this.hue = hue;
        this.chroma = chroma;
        this.j = j;
        this.jStar = jStar;
        this.aStar = aStar;
        this.bStar = bStar;
    }

    /** The CAM16 appearance of an sRGB colour under the default viewing conditions. */
    public static ColorAppearance fromColor(int argb) {
        ViewingConditions vc = ViewingConditions.DEFAULT;
        float[] linear = {VoiceUtils.argbChannelToLinear((argb >> 16) & 0xFF),
                VoiceUtils.argbChannelToLinear((argb >> 8) & 0xFF), VoiceUtils.argbChannelToLinear(argb & 0xFF)};
        float[] xyz = multiply(VoiceUtils.SRGB_TO_XYZ, linear);
        float[] cone = multiply(ColorMatrices.coneMatrix, xyz);
        float[] adapted = new float[3];
        for (int i = 0; i < 3; i++) {
            float d = vc.rgbFactors[i] * cone[i];
            float af = (float) Math.pow(vc.adaptationLevel * Math.abs(d) / 100.0, 0.42);
            adapted[i] = Math.signum(d) * 400.0f * af / (af + 27.13f);
        }
        float a = (11.0f * adapted[0] - 12.0f * adapted[1] + adapted[2]) / 11.0f;
        float b = (adapted[0] + adapted[1] - 2.0f * adapted[2]) / 9.0f;
        float u = (20.0f * adapted[0] + 20.0f * adapted[1] + 21.0f * adapted[2]) / 20.0f;
        float p2 = (40.0f * adapted[0] + 20.0f * adapted[1] + adapted[2]) / 20.0f;
        float hue = (float) Math.toDegrees(Math.atan2(b, a));
        hue = hue < 0.0f ? hue + 360.0f : hue >= 360.0f ? hue - 360.0f : hue;
        float j = 100.0f * (float) Math.pow(p2 * vc.surroundFactor / vc.backgroundInduction, vc.impactFactor * vc.nBbFactor);
        float huePrime = hue < 20.14f ? hue + 360.0f : hue;
        float eHue = 0.25f * (float) (Math.cos(Math.toRadians(huePrime) + 2.0) + 3.8);
        float p1 = 50000.0f / 13.0f * eHue * vc.lightingFactor * vc.chromaticInduction;
        float t = p1 * (float) Math.hypot(a, b) / (u + 0.305f);
        float alpha = (float) (Math.pow(1.64 - Math.pow(0.29, vc.adaptingLuminance), 0.73) * Math.pow(t, 0.9));
        return fromJch(j, alpha * (float) Math.sqrt(j / 100.0), hue);
    }

    /** The appearance with the given J, chroma and hue (degrees) under the default viewing conditions. */
    public static ColorAppearance fromJch(float j, float chroma, float hue) {
        float m = chroma * ViewingConditions.DEFAULT.nonlinearAdaptation;
        float mStar = (float) (Math.log(1.0 + 0.0228 * m) / 0.0228);
        double hueRadians = Math.toRadians(hue);
        return new ColorAppearance(hue, chroma, j, 1.7f * j / (1.0f + 0.007f * j),
                mStar * (float) Math.cos(hueRadians), mStar * (float) Math.sin(hueRadians));
    }

    /** The sRGB colour that shows this appearance under the viewing conditions. */
    public int toColor(ViewingConditions vc) {
        float alpha = this.chroma == 0.0f || this.j == 0.0f ? 0.0f : this.chroma / (float) Math.sqrt(this.j / 100.0);
        float t = (float) Math.pow(alpha / Math.pow(1.64 - Math.pow(0.29, vc.adaptingLuminance), 0.73), 1.0 / 0.9);
        double hueRadians = Math.toRadians(this.hue);
        float eHue = 0.25f * (float) (Math.cos(hueRadians + 2.0) + 3.8);
        float ac = vc.backgroundInduction * (float) Math.pow(this.j / 100.0, 1.0 / vc.impactFactor / vc.nBbFactor);
        float p1 = eHue * (50000.0f / 13.0f) * vc.lightingFactor * vc.chromaticInduction;
        float p2 = ac / vc.surroundFactor;
        float hSin = (float) Math.sin(hueRadians);
        float hCos = (float) Math.cos(hueRadians);
        float gamma = 23.0f * (p2 + 0.305f) * t / (23.0f * p1 + 11.0f * t * hCos + 108.0f * t * hSin);
        float a = gamma * hCos;
        float b = gamma * hSin;
        float[] adapted = {(460.0f * p2 + 451.0f * a + 288.0f * b) / 1403.0f,
                (460.0f * p2 - 891.0f * a - 261.0f * b) / 1403.0f, (460.0f * p2 - 220.0f * a - 6300.0f * b) / 1403.0f};
        float[] cone = new float[3];
        for (int i = 0; i < 3; i++) {
            float base = Math.max(0.0f, 27.13f * Math.abs(adapted[i]) / (400.0f - Math.abs(adapted[i])));
            cone[i] = Math.signum(adapted[i]) * (100.0f / vc.adaptationLevel) * (float) Math.pow(base, 1.0 / 0.42)
                    / vc.rgbFactors[i];
        }
        float[] xyz = multiply(ColorMatrices.coneInverse, cone);
        return ColorMatrices.xyzToArgb(xyz[0], xyz[1], xyz[2]);
    }

    private static float[] multiply(float[][] matrix, float[] v) {
        float[] out = new float[3];
        for (int i = 0; i < 3; i++) {
            out[i] = matrix[i][0] * v[0] + matrix[i][1] * v[1] + matrix[i][2] * v[2];
        }
        return out;
    }
}
