/*
 * Describes one catalog voice and cannot change: every field is final and set once by the
 * constructor. One instance can therefore be shared by the list rows, the download jobs and
 * BenchmarkTask.
 */
package unnamed;

/**
 * One voice of the catalog, Piper or Supertonic. For a Supertonic voice {@code modelPath} is its
 * style file; {@code size} is the download size in bytes, 0 when unknown.
 */
public final class LoadModelRequest {

    /**
     * The manager's progress map, slow set and active voice compare by id. The preview and loading
     * state compare by name.
     */
    public final String id;
    public final String name;
    /** Locale code with an underscore, such as "en_US". */
    public final String language;
    public final VoiceGender gender;
    public final VoiceGroup quality;
    public final int sampleRate;
    public final int numSpeakers;
    public final String modelPath;
    public final String modelUrl;
    public final String configUrl;
    /**
     * With 0 the row shows no size; a positive size is shown formatted, such as 5.2 MB.
     */
    public final long size;
    /**
     * SUPERTONIC sends a download to the shared bundle and points the row at the bundle's
     * progress. Every other engine downloads and reports per voice.
     */
    public final VoiceEngine engineType;
    public final String previewUrl;
    /** The engines have no voice variants, so the framework gets an empty one. */
    public final String variant = "";

    public LoadModelRequest(String id, String name, String language, VoiceGender gender, VoiceGroup quality,
            int sampleRate, int numSpeakers, String modelPath, String modelUrl, String configUrl, long size,
            VoiceEngine engineType, String previewUrl) {
        this.id = id;
        this.name = name;
        this.language = language;
        this.gender = gender;
        this.quality = quality;
        this.sampleRate = sampleRate;
        this.numSpeakers = numSpeakers;
        this.modelPath = modelPath;
        this.modelUrl = modelUrl;
        this.configUrl = configUrl;
        this.size = size;
        this.engineType = engineType;
        this.previewUrl = previewUrl;
    }
}
