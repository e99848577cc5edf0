/*
 * Runs text-to-speech requests for bound clients and reports each request's progress to every
 * registered callback. Clients reach the service through the binder returned from onBind.
 * synthesize looks up the requested voice in the application's catalog, picks an engine, and
 * reports start, completion or a numbered error through the three broadcast methods. Those methods
 * share one callback list and are serialized by the service's monitor. A request-id set held in
 * activeRequests decides whether a finished request still gets a completion report, and synthesize
 * clears the id from it on exit. startWorker queues one task on a single-thread executor, and
 * onDestroy stops that executor and kills the callback list.
 */
package com.valnotra.voice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.VoiceCatalogManager;
import unnamed.Objects2;
import unnamed.LoadModelRequest;
import unnamed.LogLevel;
import unnamed.LogRegistry;
import kotlin.jvm.internal.Ref.IntRef;
import unnamed.LogListener;
import unnamed.TtsEngine;
import unnamed.StringFormat;
import unnamed.SynthesisCallback;
import unnamed.TtsException;
import unnamed.SynthesisRequest;
import unnamed.ServiceHolder;
import unnamed.ThrowableUtils;
import unnamed.VoiceServiceStub;
import unnamed.LogTag;
import unnamed.ScheduleTask;
import unnamed.VoiceCallback;

/** Bound text-to-speech service that reports synthesis progress to registered callbacks. */
public final class ValnoTraVoiceService extends Service {

    /**
     * Single worker thread: startWorker submits to it, and onDestroy interrupts it with
     * shutdownNow.
     */
    public final ExecutorService executor;
    /**
     * Its second member is a concurrent key set of request ids. synthesize checks it before
     * reporting completion and removes the id in its finally block.
     */
    public final ServiceHolder activeRequests;
    /**
     * Guards startWorker so that only one ScheduleTask is submitted while this flag stays true.
     */
    public final AtomicBoolean scheduled;
    /**
     * The same binder instance is handed to every client in onBind.
     */
    public final VoiceServiceStub binder;

    {
        // Instance initializer code runs before the constructor body, so these four fields are set
        // before callbacks is assigned.
        this.executor = Executors.newSingleThreadExecutor();
        this.activeRequests = new ServiceHolder(24);
        this.scheduled = new AtomicBoolean(false);
        this.binder = new VoiceServiceStub(this);
    }

    public static final int STABILITY = 0;
    /**
     * Holds the clients' VoiceCallback registrations. Each broadcast method walks it between
     * beginBroadcast and finishBroadcast.
     */
    public final RemoteCallbackList callbacks;

    public ValnoTraVoiceService() { this.callbacks = new RemoteCallbackList(); }

    /**
     * Sends onDone to every registered callback. RemoteCallbackList allows only one broadcast at a
     * time, and all three broadcast methods are synchronized on this same service instance, so
     * their passes never overlap.
     */
    public final synchronized void broadcastStatus(final String requestId) {
                final RemoteCallbackList remoteCallbackList = this.callbacks;
                // beginBroadcast returns how many callbacks were captured for this pass. With zero
                // the loop is skipped, but finishBroadcast still runs.
                int count = remoteCallbackList.beginBroadcast();
                try {
                    for (int i = 0; i < count; i++) {
                        // Each callback is tried on its own, so one that throws is logged at WARN
                        // and the remaining callbacks still get the event.
                        try {
                            ((VoiceCallback) remoteCallbackList.getBroadcastItem(i)).onDone(requestId);
                        } catch (final Exception e) {
                            if (LogRegistry.isInstalled()) {
                                String tag = LogTag.tagOf(this);
                                // Logging iterates a copy of the registered loggers, and the
                                // message is built only when at least one logger exists.
                                List<Object> listeners = new ArrayList<>(LogRegistry.loggers);
                                if (!listeners.isEmpty()) {
                                    String message = "Callback failed: " + ThrowableUtils.toLogString(e);
                                    for (Object logListener : listeners) {
                                        ((LogListener) logListener).log(LogLevel.WARN, tag, message);
                                    }
                                }
                            }
                        }
                    }
                } finally {
                    // In finally so every beginBroadcast is matched even if an exception escapes
                    // the loop; an unmatched pass would make the next beginBroadcast on this list
                    // fail.
                    remoteCallbackList.finishBroadcast();
                }
    }

    /**
     * Same pattern as broadcastStatus, delivering onError with the request id, a numeric code and
     * a message; synthesize passes 1, 2 or 3.
     */
    public final synchronized void broadcastError(final String requestId, final int code, final String errorMessage) {
                final RemoteCallbackList remoteCallbackList = this.callbacks;
                int count = remoteCallbackList.beginBroadcast();
                try {
                    for (int i = 0; i < count; i++) {
                        try {
                            ((VoiceCallback) remoteCallbackList.getBroadcastItem(i)).onError(requestId, code, errorMessage);
                        } catch (final Exception e) {
                            if (LogRegistry.isInstalled()) {
                                String tag = LogTag.tagOf(this);
                                List<Object> listeners = new ArrayList<>(LogRegistry.loggers);
                                if (!listeners.isEmpty()) {
                                    String message = "Callback failed: " + ThrowableUtils.toLogString(e);
                                    for (Object logListener : listeners) {
                                        ((LogListener) logListener).log(LogLevel.WARN, tag, message);
                                    }
                                }
                            }
                        }
                    }
                } finally {
                    remoteCallbackList.finishBroadcast();
                }
    }

    /**
     * Called before the engine's synthesize call starts, so clients receive the sample rate before
     * any audio for the request is delivered.
     */
    public final synchronized void broadcastStart(final int sampleRate, final String requestId) {
                final RemoteCallbackList remoteCallbackList = this.callbacks;
                int count = remoteCallbackList.beginBroadcast();
                try {
                    for (int i = 0; i < count; i++) {
                        try {
                            ((VoiceCallback) remoteCallbackList.getBroadcastItem(i)).onStart(sampleRate, requestId);
                        } catch (final Exception e) {
                            if (LogRegistry.isInstalled()) {
                                String tag = LogTag.tagOf(this);
                                List<Object> listeners = new ArrayList<>(LogRegistry.loggers);
                                if (!listeners.isEmpty()) {
                                    String message = "Callback failed: " + ThrowableUtils.toLogString(e);
                                    for (Object logListener : listeners) {
                                        ((LogListener) logListener).log(LogLevel.WARN, tag, message);
                                    }
                                }
                            }
                        }
                    }
                } finally {
                    remoteCallbackList.finishBroadcast();
                }
    }

    /**
     * Runs one request end to end on the calling thread: look up the voice, load and prepare its
     * engine, announce the sample rate, synthesize, then report done or an error. Every exit,
     * including the early voice-not-found return, passes through the finally block that removes
     * the request id.
     */
    public final void synthesize(final SynthesisRequest request) {
            final String voiceId = request.voiceId;
            final String requestId = request.id;
            if (LogRegistry.isInstalled()) {
                String tag = LogTag.tagOf(this);
                List<Object> listeners = new ArrayList<>(LogRegistry.loggers);
                if (!listeners.isEmpty()) {
                    String message = "Processing: ".concat(requestId);
                    for (Object logListener : listeners) {
                        ((LogListener) logListener).log(LogLevel.DEBUG, tag, message);
                    }
                }
            }

            try {
                // Makes the catch below legal for the undeclared TtsException.
                if (false) {
                    throw (TtsException) null;
                }
                // The catalog and the engines come from VoiceApplication, which creates them in
                // its onCreate.
                final VoiceCatalogManager voiceManager = ((VoiceApplication) getApplication()).voiceManager;
                if (voiceManager == null) {
                    Objects2.throwUninitialized("voiceManager");
                    throw null;
                }
                ArrayList voices = voiceManager.getVoices();
                LoadModelRequest voice = null;
                // Linear search where the first voice whose id equals voiceId wins. equals is
                // called on the catalog entry's id, so a null voiceId matches nothing and leads to
                // code 1.
                for (int i = 0; i < voices.size(); i++) {
                    LoadModelRequest candidate = (LoadModelRequest) voices.get(i);
                    if (candidate.id.equals(voiceId)) {
                        voice = candidate;
                        break;
                    }
                }
                if (voice == null) {
                    // Code 1 means the id matched no catalog voice. The return still runs the
                    // finally block.
                    broadcastError(requestId, 1, "Voice not found: " + voiceId);
                    return;
                }
                TtsEngine ttsEngine = ((VoiceApplication) getApplication()).engineFor(voice);
                // load and prepare both run before broadcastStart, so a failure here produces only
                // an error report, never onStart.
                ttsEngine.load();
                ttsEngine.prepare(voice);
                broadcastStart(ttsEngine.getSampleRate(), requestId);
                final long synthStart = System.currentTimeMillis();
                // Mutable int box the callback object can add to, since a local int cannot be
                // changed from inside another object.
                final IntRef totalBytes = new IntRef();
                // The elapsed time below assumes this call returns only after all audio has been
                // delivered through the callback. The callback adds the PCM byte count to totalBytes.
                ttsEngine.synthesize(request.text, request.speed, new SynthesisCallback(this, request, totalBytes, 2));
                // Cancelled requests get no completion report.
                if (!((ConcurrentHashMap.KeySetView) activeRequests.second).contains(requestId)) {
                    // Measures only the synthesize call, because synthStart is taken after loading
                    // and preparing.
                    long elapsed = System.currentTimeMillis() - synthStart;
                    // Audio length in ms from the 16-bit PCM byte count.
                    int audioMs = (int) (totalBytes.element / 2 * 1000L / ttsEngine.getSampleRate());
                    // Audio milliseconds per elapsed millisecond: 2000 ms of audio in 500 ms gives
                    // 4.0x. A zero elapsed time reports 0 instead of an infinite ratio.
                    float speedFactor = elapsed > 0L ? (float) audioMs / elapsed : 0.0F;
                    if (LogRegistry.isInstalled()) {
                        String tag = LogTag.tagOf(this);
                        List<Object> listeners = new ArrayList<>(LogRegistry.loggers);
                        if (!listeners.isEmpty()) {
                            String message = "Synthesized " + requestId + ": elapsed=" + elapsed + "ms, audio=" + audioMs
                                    + "ms, speedFactor=" + speedFactor + "x";
                            for (Object logListener : listeners) {
                                ((LogListener) logListener).log(LogLevel.DEBUG, tag, message);
                            }
                        }
                    }
                    // Reached only for ids absent from the set, and only after the timing log.
                    broadcastStatus(requestId);
                }
            } catch (final TtsException e) {
                if (LogRegistry.isInstalled()) {
                    String tag = LogTag.tagOf(this);
                    List<Object> listeners = new ArrayList<>(LogRegistry.loggers);
                    if (!listeners.isEmpty()) {
                        String message = "Engine unavailable: " + ThrowableUtils.toLogString(e);
                        for (Object logListener : listeners) {
                            ((LogListener) logListener).log(LogLevel.ERROR, tag, message);
                        }
                    }
                }
                // TtsException is handled ahead of the general catch and is reported as code 3. A
                // null message falls back to fixed text.
                String reason = e.getMessage();
                broadcastError(requestId, 3, reason != null ? reason : "Engine unavailable");
            } catch (final Exception e) {
                if (LogRegistry.isInstalled()) {
                    String tag = LogTag.tagOf(this);
                    List<Object> listeners = new ArrayList<>(LogRegistry.loggers);
                    if (!listeners.isEmpty()) {
                        String message = "Synthesis failed: " + ThrowableUtils.toLogString(e);
                        for (Object logListener : listeners) {
                            ((LogListener) logListener).log(LogLevel.ERROR, tag, message);
                        }
                    }
                }
                String reason = e.getMessage();
                // Any other Exception is code 2. Errors are not caught here, but the finally block
                // still removes the id.
                broadcastError(requestId, 2, reason != null ? reason : "Synthesis failed");
            } finally {
                ((ConcurrentHashMap.KeySetView) activeRequests.second).remove(requestId);
            }
    }

    public final void startWorker() {
            // compareAndSet lets only one caller switch the flag from false to true and submit the
            // task. Every other call returns without queuing anything while the flag stays true.
            if (this.scheduled.compareAndSet(false, true)) {
                executor.submit(new ScheduleTask(4, this));
            }
    }

    @Override // android.app.Service
    public final IBinder onBind(Intent intent) {
        if (LogRegistry.isInstalled()) {
            String tag = LogTag.tagOf(this);
            List<Object> listeners = new ArrayList<>(LogRegistry.loggers);
            if (!listeners.isEmpty()) {
                // A null intent passes a null action to the join call instead of dereferencing the
                // intent.
                String message = StringFormat.join("onBind: ", intent != null ? intent.getAction() : null);
                for (Object listener : listeners) {
                    ((LogListener) listener).log(LogLevel.DEBUG, tag, message);
                }
            }
        }
        return binder;
    }

    @Override // android.app.Service
    public final void onCreate() {
        super.onCreate();
        if (LogRegistry.isInstalled()) {
            String tag = LogTag.tagOf(this);
            List<Object> listeners = new ArrayList<>(LogRegistry.loggers);
            if (!listeners.isEmpty()) {
                String str = "ValnoTraVoiceService onCreate";
                for (Object listener : listeners) {
                    ((LogListener) listener).log(LogLevel.DEBUG, tag, str);
                }
            }
        }
    }

    @Override // android.app.Service
    public final void onDestroy() {
        if (LogRegistry.isInstalled()) {
            String tag = LogTag.tagOf(this);
            List<Object> listeners = new ArrayList<>(LogRegistry.loggers);
            if (!listeners.isEmpty()) {
                String str = "ValnoTraVoiceService onDestroy";
                for (Object listener : listeners) {
                    ((LogListener) listener).log(LogLevel.DEBUG, tag, str);
                }
            }
        }
        // shutdownNow interrupts a running task and drops queued ones. kill then unregisters every
        // callback and makes later registrations fail, before the framework's own teardown runs.
        this.executor.shutdownNow();
        this.callbacks.kill();
        super.onDestroy();
    }
}
