/*
 * Static helpers on three subjects: reading the Supertonic token table, converting colours the way
 * androidx CamUtils does, and classifying characters for a JSON reader. None of them keeps state;
 * each call works only on its arguments and the constant tables.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The Supertonic engine's reader of unicode_indexer.json, beside library helpers: androidx's colour science
 * (CamUtils) and the character classes of kotlinx.serialization's JSON reader.
 */
public class VoiceUtils {

    /** Linear sRGB (0 to 100) to XYZ, as androidx CamUtils. */
    public static final float[][] SRGB_TO_XYZ = {
            {0.41233895f, 0.35762064f, 0.18051042f}, {0.2126f, 0.7152f, 0.0722f}, {0.01932141f, 0.11916382f, 0.95034478f}};

    /** An sRGB channel (0 to 255) made linear, on a 0 to 100 scale. */
    public static float argbChannelToLinear(int channel) {
        float normalized = channel / 255.0f;
        // This is the sRGB transfer curve: linear near black and a 2.4 power above 0.04045.
        // Channel 10 gives about 0.30, and channel 255 gives 100.
        return normalized <= 0.04045f ? normalized / 12.92f * 100.0f
                : (float) Math.pow((normalized + 0.055f) / 1.055f, 2.4f) * 100.0f;
    }

    /** The grey with the given L* (androidx CamUtils.intFromLstar): black below 1, white above 99. */
    public static int lstarToArgb(float lstar) {
        // Values outside 1 to 99 are clamped to opaque black or white before any arithmetic.
        if (lstar < 1.0f) {
            return 0xFF000000;
        } else if (lstar > 99.0f) {
            return 0xFFFFFFFF;
        }
        float kappa = 24389.0f / 27.0f;
        float fy = (lstar + 16.0f) / 116.0f;
        // This is the CIE L* inverse. For L* 50, fy is 66/116, about 0.569, and its cube, 0.184,
        // passes the 216/24389 test, so x, z and y all take 0.184 before scaling by the white
        // point.
        float xz = fy * fy * fy > 216.0f / 24389.0f ? fy * fy * fy : (116.0f * fy - 16.0f) / kappa;
        float y = lstar > 8.0f ? fy * fy * fy : lstar / kappa;
        float[] white = ColorMatrices.whitePoint;
        return ColorMatrices.xyzToArgb(xz * white[0], y * white[1], xz * white[2]);
    }

    /** Reads unicode_indexer.json, a JSON array of token ids indexed by codepoint, into a text processor. */
    public static TextProcessor readLongArray(File file) throws IOException, JSONException {
        // Reads the whole file. A non-number element makes getLong throw JSONException, and
        // codepoints past the array's end have no entry.
        JSONArray array = new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        long[] index = new long[array.length()];
        for (int i = 0; i < index.length; i++) {
            index[i] = array.getLong(i);
        }
        return new TextProcessor(index);
    }

    /**
     * The JSON reader's class of a character: 0 part of a bare literal, 1 a quote, 2 a backslash,
     * 3 whitespace, 4 to 9 one of , : { } [ ], 127 another control character.
     */
    public static byte lookupByte(char c) {
        int mark = "\"\\,:{}[]".indexOf(c);
        if (mark >= 0) {
            // Quote and backslash map to 1 and 2. The other marks skip 3, so that, for example,
            // '{' at index 4 becomes 6.
            return (byte) (mark < 2 ? mark + 1 : mark + 2);
        }
        if (c == ' ' || c == '\t' || c == '\n' || c == '\r') {
            return 3;
        }
        // Other characters below the space are 127; everything else, including letters, digits and
        // non-ASCII, is 0.
        return c < ' ' ? (byte) 127 : 0;
    }

    /** How the JSON reader's error messages name a character class of {@link #lookupByte}. */
    public static String tokenDescription(byte token) {
        switch (token) {
            case 1: return "quotation mark '\"'";
            case 2: return "string escape sequence '\\'";
            case 4: return "comma ','";
            case 5: return "colon ':'";
            case 6: return "start of the object '{'";
            case 7: return "end of the object '}'";
            case 8: return "start of the array '['";
            case 9: return "end of the array ']'";
            case 10: return "end of the input";
            case 127: return "invalid token";
            // Classes 0 and 3 get this default; lookupByte never returns 10.
            default: return "valid token";
        }
    }
}
