/*
 * Parses both style entries into plain arrays first and only then builds the two tensors, so a
 * parse failure leaves no tensor to free. Read, parse and number failures all leave as
 * OrtException.
 */
package unnamed;

import ai.onnxruntime.OnnxTensor;
import ai.onnxruntime.OrtEnvironment;
import ai.onnxruntime.OrtException;

import java.io.File;
import java.io.IOException;
import java.nio.FloatBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a voice style file: a JSON object whose "style_ttl" and "style_dp" entries each hold "dims" (the
 * tensor's shape) and "data" (its values in row-major order).
 */
public final class VoiceStyleLoader {

    private VoiceStyleLoader() {
    }

    /** An unreadable or malformed file is reported as an OrtException, like a tensor that can't be made. */
    public static VoiceStyle load(OrtEnvironment env, File file) throws OrtException {
        // Index 0 holds style_ttl and index 1 holds style_dp, following names.
        float[][] values = new float[2][];
        long[][] shapes = new long[2][];
        String[] names = {"style_ttl", "style_dp"};
        try {
            // The whole file is read into memory and decoded as UTF-8 before parsing.
            JSONObject json = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            for (int i = 0; i < 2; i++) {
                JSONObject entry = json.getJSONObject(names[i]);
                JSONArray dims = entry.getJSONArray("dims");
                JSONArray data = entry.getJSONArray("data");
                // dims gives the shape: for example, [1, 2, 3] is a three-axis tensor of 6 values.
                shapes[i] = new long[dims.length()];
                for (int d = 0; d < shapes[i].length; d++) {
                    shapes[i][d] = dims.getLong(d);
                }
                values[i] = new float[data.length()];
                for (int v = 0; v < values[i].length; v++) {
                    // Values are read as doubles and narrowed to float, since the tensors hold
                    // floats.
                    values[i][v] = (float) data.getDouble(v);
                }
            }
        } catch (IOException | JSONException e) {
            // The message carries the file path and the JSON or IO reason.
            throw new OrtException("Unreadable style file " + file.getPath() + ": " + e.getMessage());
        }
        OnnxTensor ttl = OnnxTensor.createTensor(env, FloatBuffer.wrap(values[0]), shapes[0]);
        return new VoiceStyle(file.getPath(), ttl, OnnxTensor.createTensor(env, FloatBuffer.wrap(values[1]), shapes[1]));
    }
}
