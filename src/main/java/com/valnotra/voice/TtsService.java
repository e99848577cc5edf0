/*
 * Android text-to-speech service that answers the platform's language and voice queries from the
 * voice catalog held by the application object, and streams synthesized 16-bit mono PCM through
 * the platform callback. Catalog access goes through getVoiceManager, which casts the Application
 * to VoiceApplication. Language queries turn the platform's ISO3 language into a short code with
 * toLanguageCode, then match it as a prefix of each voice's locale string. Loading a voice or
 * synthesizing text gets an engine for the chosen voice, loads it and prepares it; a completed
 * synthesis also stores a speed factor for that voice. onStop and onSynthesizeText share the
 * volatile stopRequested flag.
 */
package com.valnotra.voice;

import android.app.Application;
import android.media.AudioFormat;
import android.speech.tts.SynthesisCallback;
import android.speech.tts.SynthesisRequest;
import android.speech.tts.TextToSpeech;
import android.speech.tts.TextToSpeechService;
import android.speech.tts.Voice;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Ref.IntRef;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import unnamed.LogLevel;
import unnamed.LogRegistry;
import unnamed.LogListener;
import unnamed.LogTag;
import unnamed.SynthesisProgressListener;
import unnamed.ThrowableUtils;
import unnamed.LoadModelRequest;
import unnamed.TtsEngine;
import unnamed.VoiceCatalogManager;
import unnamed.VoiceFeatures;

public final class TtsService extends TextToSpeechService {
    public static final int DEFAULT_FLAGS = 0;
    /**
     * Cleared at the start of each synthesis and set by onStop; when it is true after synthesize
     * returns, neither done() nor the speed factor is recorded.
     */
    public volatile boolean stopRequested;

    // Returns the language of the first available locale whose ISO3 language matches, otherwise the input.
    public static String toLanguageCode(String language) {
        // For example, "deu" matches a German locale and yields "de", while a two-letter input
        // such as "en" matches no three-letter ISO3 code and comes back unchanged. The scan runs
        // over every available locale on each call.
        Locale[] availableLocales = Locale.getAvailableLocales();
        Locale match = null;
        for (Locale locale : availableLocales) {
            if (locale.getISO3Language().equals(language)) {
                match = locale;
                break;
            }
        }
        if (match != null) {
            String code = match.getLanguage();
            if (code != null) {
                return code;
            }
        }
        return language;
    }

    public final VoiceCatalogManager getVoiceManager() {
        Application application = getApplication();
        // The cast throws ClassCastException if the application class is not VoiceApplication.
        return ((VoiceApplication) application).voiceManager;
    }

    // Forwards the message to every installed log sink.
    private void log(LogLevel level, String message) {
        if (LogRegistry.isInstalled()) {
            String tag = LogTag.tagOf(this);
            // The loop runs over a copy of the registry's list, so changes to LogRegistry.loggers
            // during logging do not affect this loop.
            ArrayList<Object> loggers = new ArrayList<>(LogRegistry.loggers);
            if (!loggers.isEmpty()) {
                for (Object logger : loggers) {
                    ((LogListener) logger).log(level, tag, message);
                }
            }
        }
    }

    @Override // android.speech.tts.TextToSpeechService, android.app.Service
    public final void onCreate() {
        super.onCreate();
        log(LogLevel.DEBUG, "TtsService onCreate");
    }

    @Override // android.speech.tts.TextToSpeechService, android.app.Service
    public final void onDestroy() {
        log(LogLevel.DEBUG, "TtsService onDestroy");
        super.onDestroy();
    }

    @Override // android.speech.tts.TextToSpeechService
    public final String onGetDefaultVoiceNameFor(String lang, String country, String variant) {
        // Converts the platform's ISO3 code, such as "eng", to "en" so it can prefix-match voice
        // locale strings like "en_US".
        String langCode = lang != null ? toLanguageCode(lang) : null;
        log(LogLevel.DEBUG, "onGetDefaultVoiceNameFor(" + lang + ", " + country + ", " + variant + ") -> langCode=" + langCode);
        ArrayList<LoadModelRequest> availableVoices = getVoiceManager().getAvailableVoices();
        LoadModelRequest track = null;
        // The first pass needs both a language prefix match and a country match. The country is
        // compared with the ISO3 country of the voice's locale, so voice "en_GB" gives "GBR".
        // Underscores are replaced because forLanguageTag expects hyphen-separated tags.
        if (langCode != null && country != null) {
            for (LoadModelRequest candidate : availableVoices) {
                if (StringsKt.startsWith(candidate.language, langCode, true) && StringsKt.equals(Locale.forLanguageTag(candidate.language.replace("_", "-")).getISO3Country(), country, true)) {
                    track = candidate;
                    break;
                }
            }
        }
        // Fallbacks: a voice matching the language alone, then the first available voice of any
        // language. The result is null only when the catalog is empty.
        if (track == null) {
            for (LoadModelRequest candidate : availableVoices) {
                if (langCode != null && StringsKt.startsWith(candidate.language, langCode, true)) {
                    track = candidate;
                    break;
                }
            }
            if (track == null) {
                track = CollectionsKt.firstOrNull(availableVoices);
            }
        }
        log(LogLevel.DEBUG, "onGetDefaultVoiceNameFor -> " + (track != null ? track.name : null));
        return track != null ? track.name : null;
    }

    @Override // android.speech.tts.TextToSpeechService
    public final String[] onGetLanguage() {
        // The reported language follows the active voice. With no active voice it falls back to
        // eng, USA and an empty variant.
        LoadModelRequest activeVoice = getVoiceManager().getActiveVoice();
        String[] language;
        if (activeVoice != null) {
            Locale locale = Locale.forLanguageTag(activeVoice.language.replace("_", "-"));
            language = new String[]{locale.getISO3Language(), locale.getISO3Country(), activeVoice.variant};
        } else {
            language = new String[]{"eng", "USA", ""};
        }
        log(LogLevel.DEBUG, "onGetLanguage: ".concat(String.join(", ", language)));
        return language;
    }

    @Override // android.speech.tts.TextToSpeechService
    public final List<Voice> onGetVoices() {
        ArrayList<LoadModelRequest> availableVoices = getVoiceManager().getAvailableVoices();
        ArrayList<Voice> voices = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(availableVoices, 10));
        for (LoadModelRequest track : availableVoices) {
            Locale locale = Locale.forLanguageTag(track.language.replace("_", "-"));
            // Every voice is reported with normal quality and latency, no network requirement, and
            // VoiceFeatures.DEFAULT_FEATURES.
            voices.add(new Voice(track.name, locale, Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL, false, VoiceFeatures.DEFAULT_FEATURES));
        }
        ArrayList<String> descriptions = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(voices, 10));
        for (Voice voice : voices) {
            descriptions.add(voice.getName() + "(" + voice.getLocale() + ")");
        }
        log(LogLevel.DEBUG, "onGetVoices: " + voices.size() + " voices: " + descriptions);
        return voices;
    }

    @Override // android.speech.tts.TextToSpeechService
    public final int onIsLanguageAvailable(String lang, String country, String variant) {
        // A null language is rejected before the catalog is read.
        if (lang == null) {
            log(LogLevel.DEBUG, "onIsLanguageAvailable(" + lang + ", " + country + ", " + variant + ") -> LANG_NOT_SUPPORTED (null)");
            return TextToSpeech.LANG_NOT_SUPPORTED;
        }
        ArrayList<LoadModelRequest> availableVoices = getVoiceManager().getAvailableVoices();
        ArrayList<String> voiceNames = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(availableVoices, 10));
        for (LoadModelRequest track : availableVoices) {
            voiceNames.add(track.name);
        }
        log(LogLevel.DEBUG, "onIsLanguageAvailable(" + lang + ", " + country + ", " + variant + ") - " + availableVoices.size() + " voices: " + voiceNames);
        // An empty catalog reports missing data, not an unsupported language.
        if (availableVoices.isEmpty()) {
            log(LogLevel.DEBUG, "-> LANG_MISSING_DATA");
            return TextToSpeech.LANG_MISSING_DATA;
        }
        String languageCode = toLanguageCode(lang);
        log(LogLevel.DEBUG, "Matching language: " + lang + " -> " + languageCode);
        if (!availableVoices.isEmpty()) {
            for (LoadModelRequest track : availableVoices) {
                // The locale code must start with the language code, ignoring case.
                if (StringsKt.startsWith(track.language, languageCode, true)) {
                    // Any prefix match returns the strongest result, whatever the country and
                    // variant. For example, "eng","GBR" with only "en_US" installed still reports
                    // LANG_COUNTRY_VAR_AVAILABLE.
                    log(LogLevel.DEBUG, "-> LANG_COUNTRY_VAR_AVAILABLE");
                    return TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE;
                }
            }
        }
        log(LogLevel.DEBUG, "-> LANG_NOT_SUPPORTED (no match for " + languageCode + ")");
        return TextToSpeech.LANG_NOT_SUPPORTED;
    }

    @Override // android.speech.tts.TextToSpeechService
    public final int onIsValidVoiceName(String voiceName) {
        // Checks against getReadyVoices, not the getAvailableVoices list that the language queries
        // and onGetVoices use. The name must match exactly, case included.
        ArrayList<LoadModelRequest> readyVoices = getVoiceManager().getReadyVoices();
        int result = TextToSpeech.ERROR;
        if (!readyVoices.isEmpty()) {
            for (LoadModelRequest track : readyVoices) {
                if (track.name.equals(voiceName)) {
                    result = TextToSpeech.SUCCESS;
                    break;
                }
            }
        }
        ArrayList<String> voiceNames = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(readyVoices, 10));
        for (LoadModelRequest track : readyVoices) {
            voiceNames.add(track.name);
        }
        log(LogLevel.DEBUG, "onIsValidVoiceName(" + voiceName + ") -> " + result + " (have: " + voiceNames + ")");
        return result;
    }

    @Override // android.speech.tts.TextToSpeechService
    public final int onLoadLanguage(String lang, String country, String variant) {
        log(LogLevel.DEBUG, "onLoadLanguage(" + lang + ", " + country + ", " + variant + ")");
        // Loading a language does no work of its own; it returns the same code as the availability
        // check.
        return onIsLanguageAvailable(lang, country, variant);
    }

    @Override // android.speech.tts.TextToSpeechService
    public final int onLoadVoice(String voiceName) {
        log(LogLevel.DEBUG, "onLoadVoice(" + voiceName + ") thread=" + Thread.currentThread().getName());
        if (voiceName == null) {
            return TextToSpeech.ERROR;
        }
        LoadModelRequest track = null;
        // Only ready voices are searched. A name that is null or not found returns ERROR without
        // touching any engine.
        for (LoadModelRequest candidate : getVoiceManager().getReadyVoices()) {
            if (candidate.name.equals(voiceName)) {
                track = candidate;
                break;
            }
        }
        if (track == null) {
            return TextToSpeech.ERROR;
        }
        try {
            Application application = getApplication();
            // The order is engineFor, load, prepare, and only then setActiveVoice, so a voice
            // whose load or prepare throws is never made active and the call returns ERROR.
            TtsEngine engine = ((VoiceApplication) application).engineFor(track);
            engine.load();
            engine.prepare(track);
            getVoiceManager().setActiveVoice(track);
            return TextToSpeech.SUCCESS;
        } catch (Exception e) {
            log(LogLevel.ERROR, "Failed to load voice: " + voiceName + " - " + ThrowableUtils.toLogString(e));
            return TextToSpeech.ERROR;
        }
    }

    @Override // android.speech.tts.TextToSpeechService
    public final void onStop() {
        log(LogLevel.DEBUG, "onStop");
        // Set before the engines are stopped, so the synthesis thread sees it when synthesize
        // returns and skips done().
        this.stopRequested = true;
        Application application = getApplication();
        ((VoiceApplication) application).stopEngines();
    }

    @Override // android.speech.tts.TextToSpeechService
    public final void onSynthesizeText(SynthesisRequest request, SynthesisCallback callback) {
        log(LogLevel.WARN, ">>> onSynthesizeText CALLED <<< thread=" + Thread.currentThread().getName());
        // Reset per request so that a stop from an earlier utterance does not suppress this one.
        this.stopRequested = false;
        CharSequence charSequenceText = request.getCharSequenceText();
        String text = charSequenceText != null ? charSequenceText.toString() : null;
        log(LogLevel.DEBUG, "onSynthesizeText: \"" + (text != null ? StringsKt.take(text, 50) : null) + "...\"");
        // Null or blank text opens a stream at 22050 Hz, 16-bit mono, and closes it at once. The
        // caller gets a finished empty utterance instead of an error.
        if (text == null || StringsKt.isBlank(text)) {
            callback.start(22050, AudioFormat.ENCODING_PCM_16BIT, 1);
            callback.done();
            return;
        }
        LoadModelRequest track = null;
        String voiceName = request.getVoiceName();
        // A ready voice named in the request wins. Otherwise the active voice is used, and if
        // there is none the request fails through callback.error().
        if (voiceName != null) {
            for (LoadModelRequest candidate : getVoiceManager().getReadyVoices()) {
                if (candidate.name.equals(voiceName)) {
                    track = candidate;
                    break;
                }
            }
        }
        if (track == null) {
            track = getVoiceManager().getActiveVoice();
        }
        if (track == null) {
            log(LogLevel.ERROR, "No active voice (requested=" + request.getVoiceName() + ")");
            callback.error();
            return;
        }
        log(LogLevel.DEBUG, "Synthesizing with voice=" + track.name + " (requested=" + request.getVoiceName() + ")");
        try {
            Application application = getApplication();
            TtsEngine engine = ((VoiceApplication) application).engineFor(track);
            // The engine is loaded and prepared on every request, the same steps onLoadVoice
            // takes.
            engine.load();
            engine.prepare(track);
            if (!engine.isReady()) {
                log(LogLevel.ERROR, "Engine not ready after model load");
                callback.error();
                return;
            }
            log(LogLevel.DEBUG, "params: speechRate=" + request.getSpeechRate() + " pitch=" + request.getPitch());
            // A pitch of 100 is the platform default; any other value is logged and ignored.
            if (request.getPitch() != 100) {
                log(LogLevel.WARN, "Non-default pitch=" + request.getPitch() + " requested; engine has no pitch control, ignoring");
            }
            // A platform rate of 100 is normal speed. Dividing gives a multiplier clamped to
            // 0.5–2.0: 80 gives 0.8, and 300 gives 3.0, which is clamped to 2.0.
            float speechRate = RangesKt.coerceIn(request.getSpeechRate() / 100.0F, 0.5F, 2.0F);
            // The stream is opened at the engine's own sample rate before any audio is produced.
            callback.start(engine.getSampleRate(), AudioFormat.ENCODING_PCM_16BIT, 1);
            int maxBufferSize = callback.getMaxBufferSize();
            log(LogLevel.DEBUG, "maxBufferSize=" + maxBufferSize);
            long startTime = System.currentTimeMillis();
            // Mutable holders passed to SynthesisProgressListener together with the callback and
            // maxBufferSize. The byte and call counts logged below are read from them after
            // synthesize returns.
            IntRef totalBytes = new IntRef();
            IntRef chunkCalls = new IntRef();
            engine.synthesize(text, speechRate, new SynthesisProgressListener(this, maxBufferSize, startTime, callback, chunkCalls, totalBytes, engine));
            // After a stop the method just returns, with no done() call and no speed factor
            // stored.
            if (!this.stopRequested) {
                long elapsed = System.currentTimeMillis() - startTime;
                // 16-bit mono PCM: two bytes per sample
                int audioMillis = (int) (totalBytes.element / 2 * 1000L / engine.getSampleRate());
                // Audio length per unit of wall time: 1000 ms of audio made in 250 ms gives 4.0.
                // An elapsed time of zero gives 0 and avoids dividing by zero.
                float speedFactor = elapsed > 0L ? (float) audioMillis / elapsed : 0.0F;
                log(LogLevel.DEBUG, "callback.done() called: elapsed=" + elapsed + "ms, total audio=" + audioMillis + "ms, calls=" + chunkCalls.element + ", speedFactor=" + speedFactor + "x");
                // The factor is stored under the voice's id.
                getVoiceManager().putSpeedFactor(track.id, speedFactor);
                callback.done();
            }
        } catch (Exception e) {
            // Any exception, including one thrown after callback.start, ends the request with
            // callback.error().
            log(LogLevel.ERROR, "Synthesis failed: ".concat(ThrowableUtils.toLogString(e)));
            callback.error();
        }
    }
}
