/*
 * Builds one shared DEFAULT set of colour-appearance viewing parameters when the class loads, from
 * the white point and cone matrix in ColorMatrices. The static block derives adaptation factors, a
 * luminance factor and compressed cone responses in order, and each step feeds the next. The
 * constructor only stores its arguments.
 */
package unnamed;

public final class ViewingConditions {

    public static final ViewingConditions DEFAULT;
    public final float adaptingLuminance;
    public final float backgroundInduction;
    public final float surroundFactor;
    public final float chromaticInduction;
    public final float impactFactor;
    public final float lightingFactor;
    public final float[] rgbFactors;
    public final float adaptationLevel;
    public final float nonlinearAdaptation;
    public final float nBbFactor;

    static {
        float[] whitePoint = ColorMatrices.whitePoint;
        float luminance = (float)(Math.pow(0.5689655172413793, 3.0) * 100.0 * 63.66197723675813 / 100.0);
        float[][] matrix = ColorMatrices.coneMatrix;
        // Each component is one row of the cone matrix multiplied by the white point.
        float rComp = matrix[0][0] * whitePoint[0] + matrix[0][1] * whitePoint[1] + matrix[0][2] * whitePoint[2];
        float gComp = matrix[1][0] * whitePoint[0] + matrix[1][1] * whitePoint[1] + matrix[1][2] * whitePoint[2];
        float bComp = matrix[2][0] * whitePoint[0] + matrix[2][1] * whitePoint[1] + matrix[2][2] * whitePoint[2];
        // As luminance grows the exponential falls toward 0, so the degree approaches 1. At a
        // luminance of -42 the exponential is 1 and the degree is 0.7222222.
        float adaptationDegree = 1.0f * (1.0f - (float)Math.exp(((-luminance - 42.0f) / 92.0f)) * 0.2777778f);
        // This clamps adaptationDegree to the range 0 to 1.
        if(((double)adaptationDegree) <= 1.0) {
            if(((double)adaptationDegree) < 0.0) {
                adaptationDegree = 0.0f;
            }
        }
        else {
            adaptationDegree = 1.0f;
        }

        // Each factor blends from 1 when adaptationDegree is 0 to 100 divided by the component when
        // adaptationDegree is 1. For example, adaptationDegree = 1 and rComp = 50 give 2.
        float rFactor = adaptationDegree * (100.0f / rComp) + 1.0f - adaptationDegree;
        float gFactor = adaptationDegree * (100.0f / gComp) + 1.0f - adaptationDegree;
        float bFactor = adaptationDegree * (100.0f / bComp) + 1.0f - adaptationDegree;
        float[] rgbFactors = new float[]{rFactor, gFactor, bFactor};
        // At a luminance of 0, k and k4 are 1 and k4F is 0, so luminanceFactor is 0. As luminance
        // grows, k4 shrinks and the cube-root term dominates.
        float k = 1.0f / (1.0f + 5.0f * luminance);
        float k4 = k * k * k * k;
        float k4F = 1.0f - k4;
        float luminanceFactor = 0.1f * k4F * k4F * ((float)Math.cbrt(5.0 * luminance)) + k4 * luminance;
        // Divided by the middle white-point component, so the result scales inversely with it.
        float readjustedLux = (float)(Math.pow(0.5689655172413793, 3.0) * 100.0) / whitePoint[1];
        float base = (float)Math.sqrt(readjustedLux) + 1.48f;
        float impact = 0.725f / (float)Math.pow(readjustedLux, 0.2f);

        float[] axisValues = new float[]{(float)Math.pow(rgbFactors[0] * luminanceFactor * rComp / 100f, 0.42f), (float)Math.pow(rgbFactors[1]
                * luminanceFactor * gComp / 100f, 0.42f), (float)Math.pow(rgbFactors[2] * luminanceFactor * bComp / 100f, 0.42f)};

        // This compression stays below 400 for positive inputs, and an input of 27.13 maps to
        // exactly 200.
        float adaptedR = 400.0f * axisValues[0] / (axisValues[0] + 27.13f);
        float adaptedG = 400.0f * axisValues[1] / (axisValues[1] + 27.13f);
        float adaptedB = 400.0f * axisValues[2] / (axisValues[2] + 27.13f);
        float[] parameters = new float[] {adaptedR, adaptedG, adaptedB};
        // Weights the three compressed responses 2, 1 and 0.05 before they are multiplied by
        // impact for the second constructor argument.
        float achromatic = parameters[0] * 2.0f + parameters[1] + parameters[2] * 0.05f;
        // surroundFactor and chromaticInduction both receive impact, adaptationLevel receives
        // luminanceFactor, and nonlinearAdaptation receives its fourth root.
        DEFAULT = new ViewingConditions(readjustedLux, achromatic * impact, impact, impact, 0.69000006f, 1.0f, rgbFactors, luminanceFactor, (float)Math.pow(luminanceFactor, 0.25), base);
    }

    public ViewingConditions(float adaptingLuminance, float backgroundInduction, float surroundFactor, float chromaticInduction, float impactFactor, float lightingFactor,
            float[] rgbFactors, float adaptationLevel, float nonlinearAdaptation, float nBbFactor) {
        this.adaptingLuminance = adaptingLuminance;
        this.backgroundInduction = backgroundInduction;
        this.surroundFactor = surroundFactor;
        this.chromaticInduction = chromaticInduction;
        this.impactFactor = impactFactor;
        this.lightingFactor = lightingFactor;
        // Stores the array reference as given, so later writes to that array show through this
        // instance.
        this.rgbFactors = rgbFactors;
        this.adaptationLevel = adaptationLevel;
        this.nonlinearAdaptation = nonlinearAdaptation;
        this.nBbFactor = nBbFactor;
    }
}
