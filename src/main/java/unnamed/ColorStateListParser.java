/*
 * Builds a ColorStateList from selector XML. parseColorStateList skips to the root start tag and
 * hands off to parseColorStateListItems, which reads each direct item child into a state set and a
 * color. The color may be a plain color, an alpha-modulated color, a color with a requested L*
 * tone, or the default color of a nested color state list. applyModifiedColor does the alpha and
 * tone work by searching the color-appearance space for a color at the requested lightness that
 * keeps the original hue. typedValueCache is shared per thread so that resolving color references
 * does not allocate a TypedValue each time.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.TypedValue;
import android.util.Xml;

import com.valnotra.voice.R;

import java.io.IOException;
import java.lang.reflect.Array;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class ColorStateListParser {

    public static ColorStateList parseColorStateList(
            Resources resources,
            XmlResourceParser xmlResourceParser,
            Resources.Theme theme
    ) throws IOException, XmlPullParserException {
        int type;
        AttributeSet attributeSet = Xml.asAttributeSet(xmlResourceParser);
        do {
            // Skips prolog events such as the document start and text until the root element is
            // reached.
            type = xmlResourceParser.next();
            if (type == XmlPullParser.START_TAG) {
                break;
            }
        } while (type != XmlPullParser.END_DOCUMENT);
        if (type == XmlPullParser.START_TAG) {
            return parseColorStateListItems(resources, xmlResourceParser, attributeSet, theme);
        }
        // An empty document, or one with no element at all, ends here instead of returning an
        // empty list.
        throw new XmlPullParserException("No start tag found");
    }

    public static ColorStateList parseColorStateListItems(Resources resources, XmlPullParser xmlPullParser, AttributeSet attributeSet, Resources.Theme theme) throws IOException, XmlPullParserException {
        int color;
        float alphaModulationFactor;
        float lStarValue;
        String name = xmlPullParser.getName();
        if (!name.equals("selector")) {
            throw new XmlPullParserException(xmlPullParser.getPositionDescription() + ": invalid color state list tag " + name);
        }
        // Items must be direct children of the selector, so they sit one level below it; deeper
        // elements are passed over.
        int innerDepth = xmlPullParser.getDepth() + 1;
        int[][] stateSpecs = new int[20][];
        int[] colors = new int[20];
        int count = 0;
        while (true) {
            int next = xmlPullParser.next();
            if (next == XmlPullParser.END_DOCUMENT) {
                break;
            }
            int depth = xmlPullParser.getDepth();
            // An end tag shallower than the item level can only be the selector's own closing tag,
            // which ends the list.
            if (depth < innerDepth && next == XmlPullParser.END_TAG) {
                break;
            }
            if (next == XmlPullParser.START_TAG && depth <= innerDepth) {
                if (xmlPullParser.getName().equals("item")) {
                    int[] itemAttrs = StyleableAttrs.COLOR_STATE_LIST_ITEM;
                    // Resolving through the theme lets theme attribute references in item
                    // attributes work; without a theme, only plain resources resolve.
                    TypedArray obtainAttributes = theme == null ? resources.obtainAttributes(attributeSet, itemAttrs) : theme.obtainStyledAttributes(attributeSet, itemAttrs, 0, 0);
                    int colorResourceId = obtainAttributes.getResourceId(0, -1);
                    if (colorResourceId != -1) {
                        // Reused per thread, so getValue below does not allocate on every item
                        // that names a color resource.
                        TypedValue typedValue = (TypedValue) typedValueCache.get();
                        if (typedValue == null) {
                            typedValue = new TypedValue();
                            typedValueCache.set(typedValue);
                        }
                        resources.getValue(colorResourceId, typedValue, true);
                        int valueType = typedValue.type;
                        // Anything other than a plain color int is read as a nested color state list
                        if (valueType < TypedValue.TYPE_FIRST_COLOR_INT || valueType > TypedValue.TYPE_LAST_COLOR_INT) {
                            XmlResourceParser nested = null;
                            try {
                                nested = resources.getXml(colorResourceId);
                                // The nested list contributes only its default color, so any
                                // state-dependent colors inside it are dropped.
                                color = parseColorStateList(resources, nested, theme).getDefaultColor();
                            } catch (Exception e) {
                                // If the nested XML cannot be read or parsed, the color falls back
                                // to the attribute's own value, or magenta if none can be read.
                                color = obtainAttributes.getColor(0, Color.MAGENTA);
                            } finally {
                                if (nested != null) {
                                    // Closed in finally so the nested parser is released on both
                                    // the success path and the fallback path.
                                    nested.close();
                                }
                            }
                        } else {
                            color = obtainAttributes.getColor(0, Color.MAGENTA);
                        }
                    } else {
                        color = obtainAttributes.getColor(0, Color.MAGENTA);
                    }
                    // Index 1 wins over index 3 when both are set; with neither, the factor stays
                    // 1.0, which leaves alpha unchanged.
                    if (obtainAttributes.hasValue(1)) {
                        alphaModulationFactor = obtainAttributes.getFloat(1, 1.0f);
                    } else if (obtainAttributes.hasValue(3)) {
                        alphaModulationFactor = obtainAttributes.getFloat(3, 1.0f);
                    } else {
                        alphaModulationFactor = 1.0f;
                    }
                    // Index 2 is read only from API 31, otherwise index 4; the default of -1 lies
                    // outside 0 to 100 and so means no tone change.
                    if (Build.VERSION.SDK_INT >= 31 && obtainAttributes.hasValue(2)) {
                        lStarValue = obtainAttributes.getFloat(2, -1.0f);
                    } else {
                        lStarValue = obtainAttributes.getFloat(4, -1.0f);
                    }
                    obtainAttributes.recycle();
                    int attributeCount = attributeSet.getAttributeCount();
                    int[] stateSet = new int[attributeCount];
                    int stateCount = 0;
                    // Every attribute except color, alpha and lStar is treated as a state; for
                    // example, a state attribute set to "false" is stored as the negative of its
                    // id, meaning the state must be absent.
                    for (int attrIndex = 0; attrIndex < attributeCount; attrIndex++) {
                        int attributeNameResource = attributeSet.getAttributeNameResource(attrIndex);
                        if (attributeNameResource != android.R.attr.color && attributeNameResource != android.R.attr.alpha && attributeNameResource != R.attr.alpha && attributeNameResource != R.attr.lStar) {
                            int nextStateCount = stateCount + 1;
                            if (!attributeSet.getAttributeBooleanValue(attrIndex, false)) {
                                attributeNameResource = -attributeNameResource;
                            }
                            stateSet[stateCount] = attributeNameResource;
                            stateCount = nextStateCount;
                        }
                    }
                    // The array was sized for every attribute, so it is cut to the states actually
                    // collected.
                    int[] trimStateSet = StateSet.trimStateSet(stateSet, stateCount);
                    boolean hasLStar = lStarValue >= 0.0f && lStarValue <= 100.0f;
                    // Skips the costly conversion when alpha is untouched and no valid tone was
                    // given.
                    if (alphaModulationFactor != 1.0f || hasLStar) {
                        color = applyModifiedColor(color, alphaModulationFactor, lStarValue);
                    }
                    int newCount = count + 1;
                    if (newCount > colors.length) {
                        // Growth rule: 8 slots when count is at most 4, otherwise double; for
                        // example, the 21st item grows 20 slots to 40.
                        int[] grownColors = new int[count <= 4 ? 8 : count * 2];
                        System.arraycopy(colors, 0, grownColors, 0, count);
                        colors = grownColors;
                    }
                    colors[count] = color;
                    if (newCount > stateSpecs.length) {
                        int[][] grownSpecs = (int[][]) Array.newInstance(stateSpecs.getClass().getComponentType(), count <= 4 ? 8 : count * 2);
                        System.arraycopy(stateSpecs, 0, grownSpecs, 0, count);
                        stateSpecs = grownSpecs;
                    }
                    stateSpecs[count] = trimStateSet;
                    count = newCount;
                }
            }
        }
        // Copies to exact-length arrays; a selector with no items yields a list with zero entries.
        int[] finalColors = new int[count];
        int[][] finalStateSpecs = new int[count][];
        System.arraycopy(colors, 0, finalColors, 0, count);
        System.arraycopy(stateSpecs, 0, finalStateSpecs, 0, count);
        return new ColorStateList(finalStateSpecs, finalColors);
    }

    private static int applyModifiedColor(int color, float alphaMod, float lStar) {
        // Scales alpha with rounding, then clamps to 0–255; for example, alpha 255 with factor 0.5
        // gives (int)(127.5 + 0.5) = 128.
        int alpha = (int) ((Color.alpha(color) * alphaMod) + 0.5f);
        if (alpha < 0) {
            alpha = 0;
        } else if (alpha > 255) {
            alpha = 255;
        }

        // Without a valid tone, only alpha is replaced and the RGB bits are kept.
        if (!(lStar >= 0 && lStar <= 100)) {
            return (alpha << 24) | (color & 0x0FFFFFF);
        }

        ColorAppearance hct = ColorAppearance.fromColor(color);
        // Near-gray colors and tones that round to 0 or 100 skip the search and use the color
        // lstarToArgb gives for the tone.
        if (hct.chroma < 1.0 || Math.round(lStar) <= 0.0 || Math.round(lStar) >= 100.0) {
            return (alpha << 24) | (VoiceUtils.lstarToArgb(lStar) & 0x0FFFFFF);
        }

        // Binary search over chroma, and within each step over J, for a color with the requested L*
        float hue = hct.hue < 0f ? 0f : Math.min(360f, hct.hue);
        float chroma = hct.chroma;
        // Chroma is searched between 0 and the original value; the first pass tries the original
        // chroma itself.
        float upperChroma = chroma;
        float lowerChroma = 0f;
        float currentChroma = chroma;
        boolean chromaFlag = true;
        ColorAppearance answer = null;

        // Chroma is at least 1 here, so at least one pass runs; the search ends once the chroma
        // bounds are less than 0.4 apart.
        while (Math.abs(lowerChroma - upperChroma) >= 0.4f) {
            ColorAppearance currentChosenColor = null;
            float currentChosenColorError = 1000.0f;
            float currentChosenColorDeltaE = 1000.0f;

            float low = 0f;
            float high = 100f;
            float currentJ = 0f;

            // Bisects J over 0–100 until the range is at most 0.01, which takes 14 halvings, since
            // 100 / 2^14 ≈ 0.006.
            while (Math.abs(low - high) > 0.01f) {
                currentJ = low + (high - low) / 2f;

                int argb = ColorAppearance.fromJch(currentJ, currentChroma, hue).toColor(ViewingConditions.DEFAULT);
                float linearRed = VoiceUtils.argbChannelToLinear(Color.red(argb));
                float linearGreen = VoiceUtils.argbChannelToLinear(Color.green(argb));
                float linearBlue = VoiceUtils.argbChannelToLinear(Color.blue(argb));

                // Uses the Y row of the sRGB-to-XYZ matrix to get relative luminance from linear
                // channels, then scales it to 0–1 for the L* formula.
                float y = VoiceUtils.SRGB_TO_XYZ[1][0] * linearRed +
                        VoiceUtils.SRGB_TO_XYZ[1][1] * linearGreen +
                        VoiceUtils.SRGB_TO_XYZ[1][2] * linearBlue;

                y /= 100f;

                float newLstar;
                // CIE L*: uses a linear segment for very dark values and a cube-root curve above,
                // e.g. y = 0.18 gives 116·0.5646 − 16 ≈ 49.5.
                if (y <= 0.008856452f) {
                    newLstar = 903.2963f * y;
                } else {
                    newLstar = 116.0f * (float) Math.cbrt(y) - 16f;
                }
                float lstarError = Math.abs(lStar - newLstar);
                if (lstarError < 0.2f) {
                    ColorAppearance candidateHct = ColorAppearance.fromColor(argb);
                    ColorAppearance requestedJChroma = ColorAppearance.fromJch(candidateHct.j, candidateHct.chroma, hue);
                    // Error is 1.41·d^0.63, where d is the Jab distance between the round-tripped
                    // candidate and the same J and chroma at the requested hue; this measures how
                    // far the hue drifted.
                    float candidateError = (float) (1.41 * Math.pow(
                            Math.sqrt((candidateHct.jStar - requestedJChroma.jStar) * (candidateHct.jStar - requestedJChroma.jStar)
                                    + (candidateHct.aStar - requestedJChroma.aStar) * (candidateHct.aStar - requestedJChroma.aStar)
                                    + (candidateHct.bStar - requestedJChroma.bStar) * (candidateHct.bStar - requestedJChroma.bStar)
                            ),
                            0.63
                    ));

                    // A later accepted candidate overwrites an earlier one, so the last J step
                    // within tolerance is kept.
                    if (candidateError <= 1) {
                        currentChosenColor = candidateHct;
                        currentChosenColorError = lstarError;
                        currentChosenColorDeltaE = candidateError;
                    }
                }

                // The early exit needs both errors to be exactly zero; otherwise the step moves
                // toward the target, raising low when L* is too dark.
                if (currentChosenColorError == 0f && currentChosenColorDeltaE == 0f) {
                    break;
                } else if (newLstar < lStar) {
                    low = currentJ;
                } else {
                    high = currentJ;
                }
            }

            if (chromaFlag) {
                if (currentChosenColor != null) {
                    // A match at the original chroma returns at once; otherwise bisection starts
                    // at half the chroma, e.g. 40 tries 20 next.
                    return (alpha << 24) | (currentChosenColor.toColor(ViewingConditions.DEFAULT) & 0x0FFFFFF);
                } else {
                    currentChroma = lowerChroma + (upperChroma - lowerChroma) / 2f;
                    chromaFlag = false;
                }
            } else {
                if (currentChosenColor == null) {
                    // No match lowers the ceiling and a match raises the floor; for example, after
                    // a match at 20 the next try is 30, after a miss it is 10.
                    upperChroma = currentChroma;
                } else {
                    answer = currentChosenColor;
                    lowerChroma = currentChroma;
                }
                currentChroma = lowerChroma + (upperChroma - lowerChroma) / 2f;
            }
        }
        if (answer == null) {
            // If no chroma in the range produced a match, the color falls back to the one
            // lstarToArgb gives for the tone.
            return (alpha << 24) | (VoiceUtils.lstarToArgb(lStar) & 0x0FFFFFF);
        }
        return (alpha << 24) | (answer.toColor(ViewingConditions.DEFAULT) & 0x0FFFFFF);
    }

    public static final ThreadLocal typedValueCache = new ThreadLocal<>();
}
