/*
 * Runs one of two coroutine bodies selected by label. Label 0 launches two CatalogJob coroutines
 * over one request and sink in the captured scope. Label 1 downloads a voice: it creates the voice
 * directory under the models dir and marks the id as downloading with progress 0, then 0.01. It
 * then fetches the config file, streams the model over HTTP while updating the progress fraction,
 * and on success adds the id to the downloaded set. An Exception deletes the directory and becomes
 * a failed Outcome, and on every exit the id leaves the downloading set and the progress map.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Result.Failure;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class VoiceDownloader extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set by create to the CoroutineScope the body runs in; label 1 also uses it as the source of
     * its log tag.
     */
    public Object scope;
    /**
     * 0 selects the catalog launcher and any other value selects the voice download; create passes
     * the label on, so each copy runs the same body.
     */
    public final int label;
    public final Object receiver;
    public final Object argument;

    public VoiceDownloader(Object receiver, Object argument, Continuation continuation, int label) {
        super(2, continuation);
        this.label = label;
        this.receiver = receiver;
        this.argument = argument;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Both branches are the same: build a fresh copy bound to the scope and continuation, then
        // start it with Unit as the resume value.
        switch (this.label) {
            case 0:
                return ((VoiceDownloader) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((VoiceDownloader) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.label) {
            case 0:
                // Casts receiver and argument to the label's types, so label 0 needs a
                // CatalogRequest and a CatalogSink, and label 1 a VoiceCatalogManager and a
                // LoadModelRequest.
                VoiceDownloader voiceDownloader = new VoiceDownloader((CatalogRequest) this.receiver, (CatalogSink) this.argument, continuation, 0);
                voiceDownloader.scope = obj;
                return voiceDownloader;
            default:
                VoiceDownloader voiceDownloader2 = new VoiceDownloader((VoiceCatalogManager) this.receiver, (LoadModelRequest) this.argument, continuation, 1);
                voiceDownloader2.scope = obj;
                return voiceDownloader2;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            switch (this.label) {
                case 0: {
                    // Rethrows if the resume value is a failed Result, before any work starts.
                    ResultKt.throwOnFailure(obj);
                    CoroutineScope scope = (CoroutineScope) this.scope;
                    CatalogRequest request = (CatalogRequest) this.receiver;
                    CatalogSink sink = (CatalogSink) this.argument;
                    // Both jobs start in the same scope, but the first Job is not kept; the caller
                    // gets only the second one's.
                    BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CatalogJob(request, sink, null, 1));
                    return BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CatalogJob(request, sink, null, 2));
                }
                default: {
                    CoroutineScope scope = (CoroutineScope) this.scope;
                    ResultKt.throwOnFailure(obj);
                    VoiceCatalogManager manager = (VoiceCatalogManager) this.receiver;
                    LoadModelRequest request = (LoadModelRequest) this.argument;
                    File voiceDir = new File(manager.getModelsDir(), request.id);
                    // The mkdirs result is ignored; if the directory is missing, opening the
                    // model's FileOutputStream throws and ends up in the Exception handler.
                    voiceDir.mkdirs();
                    MutableStateFlow downloading = manager.getDownloadingIds();
                    String voiceId = request.id;
                    // update retries until its write succeeds, so the id is always added, unlike
                    // the progress writes below, which try compareAndSet once.
                    StateFlowKt.update(downloading, ids -> SetsKt.plus((Set) ids, voiceId));
                    MutableStateFlow progress = manager.getDownloadProgress();
                    Map startMap = (Map) progress.getValue();
                    Float startValue = Float.valueOf(0.0F);
                    Map startProgress;
                    // Progress maps are replaced, never mutated: a singleton when empty, otherwise
                    // a copy with this id updated, set only if no other download changed the map
                    // meanwhile, else left to the next update.
                    if (startMap.isEmpty()) {
                        startProgress = Collections.singletonMap(voiceId, startValue);
                    } else {
                        AbstractMap copy = new LinkedHashMap<>(startMap);
                        copy.put(voiceId, startValue);
                        startProgress = copy;
                    }
                    progress.compareAndSet(startMap, startProgress);
                    Object result;
                    try {
                        try {
                            Map currentMap = (Map) progress.getValue();
                            // A second write moves progress to 0.01 before any byte arrives, so
                            // the value is above zero while the config file is fetched.
                            Float firstValue = Float.valueOf(0.01F);
                            Map firstProgress;
                            if (currentMap.isEmpty()) {
                                firstProgress = Collections.singletonMap(voiceId, firstValue);
                            } else {
                                AbstractMap copy = new LinkedHashMap<>(currentMap);
                                copy.put(voiceId, firstValue);
                                firstProgress = copy;
                            }
                            progress.compareAndSet(currentMap, firstProgress);
                            // The config file is written as id.onnx.json beside the model, before
                            // the model request is built.
                            VoiceCatalogManager.downloadFile(manager, request.configUrl, new File(voiceDir, voiceId.concat(".onnx.json")));
                            File modelFile = new File(voiceDir, voiceId.concat(".onnx"));
                            Request.Builder builder = new Request.Builder();
                            builder.url(request.modelUrl);
                            Request httpRequest = builder.build();
                            OkHttpClient client = manager.getHttpClient();
                            Response response = client.newCall(httpRequest).execute();
                            // each resource is closed like Kotlin's use(): a pending failure is handed to closeFinally
                            try {
                                if (!response.isSuccessful()) {
                                    // A status outside 200–299 throws here. The handler below
                                    // closes the response, and the Exception catch then logs the
                                    // error and deletes the voice directory.
                                    throw new Exception("HTTP " + response.code());
                                }
                                ResponseBody body = response.body();
                                // OkHttp reports -1 when the length is unknown; total then stays
                                // non-positive and progress stays at 0.01 until the download ends.
                                long total = body.contentLength();
                                InputStream input = body.source().inputStream();
                                try {
                                    FileOutputStream output = new FileOutputStream(modelFile);
                                    try {
                                        // Reads in 8192-byte chunks, and each chunk is written
                                        // before its size is added to downloaded.
                                        byte[] buffer = new byte[8192];
                                        long downloaded = 0L;
                                        while (true) {
                                            int read = input.read(buffer);
                                            if (read == -1) {
                                                break;
                                            }
                                            output.write(buffer, 0, read);
                                            downloaded += (long) read;
                                            if (total > 0L) {
                                                Map progressMap = (Map) progress.getValue();
                                                // Fraction of bytes so far: 250,000 of 1,000,000
                                                // gives 0.25. It stays between 0 and 1 only while
                                                // the body matches its declared length.
                                                Float fraction = Float.valueOf((float) downloaded / total);
                                                Map updated;
                                                if (progressMap.isEmpty()) {
                                                    updated = Collections.singletonMap(voiceId, fraction);
                                                } else {
                                                    AbstractMap copy = new LinkedHashMap<>(progressMap);
                                                    copy.put(voiceId, fraction);
                                                    updated = copy;
                                                }
                                                progress.compareAndSet(progressMap, updated);
                                            }
                                        }
                                    } catch (Throwable t) {
                                        CloseableKt.closeFinally(output, t);
                                        throw t;
                                    }
                                    output.close();
                                } catch (Throwable t) {
                                    CloseableKt.closeFinally(input, t);
                                    throw t;
                                }
                                input.close();
                            } catch (Throwable t) {
                                CloseableKt.closeFinally(response, t);
                                throw t;
                            }
                            // The response is closed after both streams, and the id is marked
                            // downloaded only after the model file has been fully written.
                            response.close();
                            MutableStateFlow installed = manager.getDownloadedIds();
                            StateFlowKt.update(installed, ids -> SetsKt.plus((Set) ids, voiceId));
                            LogLevel level = LogLevel.DEBUG;
                            // Logs only when a registry is installed. The listeners are copied
                            // into a list first, and each one gets the same level, tag and
                            // message.
                            if (LogRegistry.isInstalled()) {
                                String tag = LogTag.tagOf(scope);
                                CopyOnWriteArrayList sinks = LogRegistry.loggers;
                                ArrayList<LogListener> list = new ArrayList<>();
                                for (Object sink : sinks) {
                                    list.add((LogListener) sink);
                                }
                                if (!list.isEmpty()) {
                                    String message = "Downloaded voice: " + voiceId;
                                    int size = list.size();
                                    for (int i = 0; i < size; i++) {
                                        list.get(i).log(level, tag, message);
                                    }
                                }
                            }
                            result = Unit.INSTANCE;
                        } catch (Exception e) {
                            LogLevel level = LogLevel.ERROR;
                            if (LogRegistry.isInstalled()) {
                                String tag = LogTag.tagOf(scope);
                                CopyOnWriteArrayList sinks = LogRegistry.loggers;
                                ArrayList<LogListener> list = new ArrayList<>();
                                for (Object sink : sinks) {
                                    list.add((LogListener) sink);
                                }
                                if (!list.isEmpty()) {
                                    String message = "Failed to download voice " + voiceId + ": " + e;
                                    int size = list.size();
                                    for (int i = 0; i < size; i++) {
                                        list.get(i).log(level, tag, message);
                                    }
                                }
                            }
                            // The whole voice directory is deleted recursively, including a config
                            // file already written by this attempt.
                            FilesKt.deleteRecursively(voiceDir);
                            // The error is returned as a Failure inside the Outcome instead of
                            // being thrown, so the caller gets the failure as a value.
                            result = new Failure(e);
                        }
                    } finally {
                        // Runs on success, on failure and when an error is thrown. update retries,
                        // so the id is always removed from both the downloading set and the
                        // progress map.
                        StateFlowKt.update(downloading, ids -> SetsKt.minus((Set) ids, voiceId));
                        StateFlowKt.update(progress, map -> MapsKt.minus((Map) map, voiceId));
                    }
                    // Outcome carries Unit on success or the Failure on an Exception.
                    return new Outcome(result);
                }
            }
        } catch (Throwable thrown) {
            // Anything thrown, including cast failures and Errors, is rethrown unchanged.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Rethrows any Throwable without declaring it: the unchecked cast to T lets a checked
     * exception through, and the RuntimeException return type lets callers write throw
     * sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
