/*
 * Creates the voice catalog and the two text-to-speech engines when the process starts, maps each
 * voice to its engine, and stops both engines on request. On debuggable builds it sets up logging
 * before creating those components. The fields stay null until onCreate runs, and engineFor and
 * stopEngines pass a null field to throwUninitialized.
 */
package com.valnotra.voice;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import logcat.AndroidLogcatLogger;
import logcat.LogPriority;

import org.json.JSONObject;

import unnamed.PiperEngine;
import unnamed.VoiceCatalogManager;
import unnamed.Objects2;
import unnamed.Exceptions;
import unnamed.LoadModelRequest;
import unnamed.LogLevel;
import unnamed.SocketClient;
import unnamed.LogRegistry;
import unnamed.LogListener;
import unnamed.SupertonicEngine;
import unnamed.TtsEngine;
import unnamed.ThrowableUtils;
import unnamed.LogTag;

public final class VoiceApplication extends Application {

    /**
     * Each of these fields is set only in onCreate.
     */
    public PiperEngine piperEngine;
    public SupertonicEngine supertonicEngine;
    public VoiceCatalogManager voiceManager;

    public final TtsEngine engineFor(LoadModelRequest voice) {
        // Dispatch is by enum position, not by constant: position 0 returns the Piper engine and 1
        // the Supertonic engine. Reordering the engine type constants therefore changes which
        // engine a voice gets.
        int ordinal = voice.engineType.ordinal();
        if (ordinal == 0) {
            PiperEngine engine = this.piperEngine;
            if (engine != null) return engine;
            Objects2.throwUninitialized("piperEngine");
            throw null;
        } else if (ordinal == 1) {
            SupertonicEngine engine = this.supertonicEngine;
            if (engine != null) return engine;
            Objects2.throwUninitialized("supertonicEngine");
            throw null;
        } else {
            // Any other position goes to unexpectedBranch; the null return is reached only if that
            // call returns.
            Exceptions.unexpectedBranch();
            return null;
        }
    }

    public final void stopEngines() {
        try {
            PiperEngine piperEngine = this.piperEngine;
            if (piperEngine == null) {
                Objects2.throwUninitialized("piperEngine");
                throw null;
            }
            SocketClient client = (SocketClient) piperEngine.client;
            // Only a connected client is sent the stop command. When it is not connected, nothing
            // is sent and no error is raised.
            if (client.connected) {
                    if (LogRegistry.isInstalled()) {
                        String tag = LogTag.tagOf(client);
                        List<Object> registered = new ArrayList<>(LogRegistry.loggers);
                        if (!registered.isEmpty()) {
                            for (Object listener : registered) {
                                ((LogListener) listener).log(LogLevel.DEBUG, tag, "Sending stop command");
                            }
                        }
                    }

                // Serializes to {"cmd":"stop"}. JSONObject.put declares the checked JSONException,
                // which the outer catch passes on.
                JSONObject command = new JSONObject();
                command.put("cmd", "stop");
                try {
                    client.sendMessage(command.toString());
                } catch (IOException e) {
                        if (LogRegistry.isInstalled()) {
                            String tag = LogTag.tagOf(client);
                            List<Object> list = new ArrayList<>(LogRegistry.loggers);
                            if (!list.isEmpty()) {
                                final String message = "Stop failed: ".concat(ThrowableUtils.toLogString(e));
                                for (Object logListener : list) {
                                    ((LogListener) logListener).log(LogLevel.WARN, tag, message);
                                }
                            }
                        }

                }
            }
            SupertonicEngine supertonicEngine = this.supertonicEngine;
            if (supertonicEngine == null) {
                Objects2.throwUninitialized("supertonicEngine");
                throw null;
            }
            // Sets a flag on the engine rather than calling it, whereas the Piper engine is
            // stopped by a message over its client.
            supertonicEngine.cancelled = true;
        } catch (Throwable thrown) {
            // Rethrows whatever was caught unchanged, including the uninitialized-field failures
            // above.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Logging is set up only when no logger is installed yet and the manifest marks the app
        // debuggable. Otherwise the method goes straight to creating the components.
        if (!LogRegistry.isInstalled() && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            synchronized (LogRegistry.lock) {
                            String message;
                            // Re-checked under the lock because another thread may have installed
                            // logging after the unlocked check. The stored exception's stack trace
                            // shows where that earlier install happened.
                            if (LogRegistry.isInstalled()) {
                final RuntimeException androidLoggerInstalledAt = LogRegistry.installedAt;
                message = "Installing LogcatLogger even though it was previously installed here: "
                        .concat(ThrowableUtils.toLogString(androidLoggerInstalledAt));
                                System.out.println(message);
                            }

                            // A fresh exception captures this call site's stack trace for any
                            // later duplicate-install message.
                            LogRegistry.installedAt = new RuntimeException("LogcatLogger previously installed here");
            }
            LogRegistry.loggers.add(new LogListener());
            // The Kotlin files log through the logcat library, which has its own Android logger.
            AndroidLogcatLogger.Companion.installOnDebuggableApp(this, LogPriority.DEBUG);
        }
        // Each component receives this application as its argument and is created after any
        // logging setup.
        this.voiceManager = new VoiceCatalogManager(this);
        this.piperEngine = new PiperEngine(this);
        this.supertonicEngine = new SupertonicEngine(this);
    }

    // Rethrows checked exceptions such as JSONException without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at run time, so the original throwable is thrown
        // as is. The RuntimeException return type lets callers write throw sneakyThrow(...), so
        // the compiler sees that path end.
        throw (T) thrown;
    }
}
