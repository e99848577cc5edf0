/*
 * Suspend lambda with two jobs, picked by mode and both driven by a VoiceCatalogManager. Mode 0
 * downloads every file listed in the loaded manifest, updating the status and progress flows and
 * logging success or failure. Any other mode loads the catalog and the manifest, logging each
 * failure separately, then publishes the combined voice list. invoke builds a fresh instance
 * through create and runs invokeSuspend on it. Neither body contains a suspension point, and each
 * returns an Outcome.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Result.Failure;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref.LongRef;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class SupertonicBundleCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set by create on each new instance and cast to CoroutineScope in invokeSuspend, where it
     * supplies the log tag.
     */
    public Object scope;
    public final int mode;
    public final VoiceCatalogManager loader;

    public SupertonicBundleCoroutine(VoiceCatalogManager voiceCatalogManager, Continuation continuation, int mode) {
        super(2, continuation);
        this.mode = mode;
        this.loader = voiceCatalogManager;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int mode = this.mode;
        Unit unit = Unit.INSTANCE;
        Continuation continuation = (Continuation) obj2;
        switch (mode) {
            case 0:
                // A new instance is made for every call, so the scope is stored on the copy rather
                // than on this instance; both branches differ only in the mode that create passes
                // on.
                return ((SupertonicBundleCoroutine) create(obj, continuation)).invokeSuspend(unit);
            default:
                return ((SupertonicBundleCoroutine) create(obj, continuation)).invokeSuspend(unit);
        }
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        int mode = this.mode;
        VoiceCatalogManager loader = this.loader;
        switch (mode) {
            case 0: {
                SupertonicBundleCoroutine supertonicBundleCoroutine = new SupertonicBundleCoroutine(loader, continuation, 0);
                supertonicBundleCoroutine.scope = obj;
                return supertonicBundleCoroutine;
            }
            default: {
                SupertonicBundleCoroutine supertonicBundleCoroutine = new SupertonicBundleCoroutine(loader, continuation, 1);
                supertonicBundleCoroutine.scope = obj;
                return supertonicBundleCoroutine;
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int mode = this.mode;
        LogLevel errorLevel = LogLevel.ERROR;
        VoiceCatalogManager loader = this.loader;
        Object result = Unit.INSTANCE;
        Object scope = this.scope;
        switch (mode) {
            case 0: {
                // Download every file of the Supertonic bundle
                CoroutineScope coroutineScope = (CoroutineScope) scope;
                // Rethrows a failed resume value before any work starts.
                ResultKt.throwOnFailure(obj);
                MutableStateFlow progress = loader.getSupertonicProgressState();
                MutableStateFlow status = loader.getSupertonicStatus();
                SupertonicManifest manifest = loader.getManifest();
                Outcome outcome;
                // Without a manifest, nothing is created or downloaded and the flows are left
                // untouched; the returned Outcome carries an IllegalStateException.
                if (manifest == null) {
                    outcome = new Outcome(new Failure(new IllegalStateException("Supertonic manifest not loaded")));
                } else {
                    // The return values of mkdirs are ignored.
                    loader.getSupertonicDir().mkdirs();
                    loader.getVoicesDir().mkdirs();
                    List downloadTasks = loader.supertonicFiles(manifest);
                    // Sums the declared sizes of all tasks, so files of 100 and 300 bytes give
                    // 400; the total goes to every task's progress listener.
                    long totalBytes = 0L;
                    for (Object task : downloadTasks) {
                        totalBytes += ((DownloadTask) task).size;
                    }
                    status.setValue(DownloadState.DOWNLOADING);
                    progress.setValue(new Float(0.0f));
                    // One LongRef is shared by the listeners of all tasks.
                    LongRef downloadedBytes = new LongRef();
                    try {
                        // Tasks run one after another, and the first exception skips the remaining
                        // files and jumps to the catch below.
                        for (Object task : downloadTasks) {
                            VoiceCatalogManager.downloadTask(loader, (DownloadTask) task, new DownloadProgressListener(downloadedBytes, totalBytes, loader));
                        }
                        status.setValue(DownloadState.DOWNLOADED);
                        progress.setValue(new Float(1.0f));
                        LogLevel level = LogLevel.DEBUG;
                        // Logging is skipped entirely when no registry is installed; otherwise the
                        // listeners are copied into a plain list, and nothing is built if that
                        // list is empty.
                        if (LogRegistry.isInstalled()) {
                            String tag = LogTag.tagOf(coroutineScope);
                            CopyOnWriteArrayList listeners = LogRegistry.loggers;
                            ArrayList loggers = new ArrayList();
                            for (Object listener : listeners) {
                                loggers.add((LogListener) listener);
                            }
                            if (!loggers.isEmpty()) {
                                // This reports the bytes counted through the progress listeners,
                                // not the planned total totalBytes.
                                String message = "Supertonic bundle downloaded: " + downloadTasks.size() + " files, " + downloadedBytes.element + " bytes";
                                for (Object logger : loggers) {
                                    ((LogListener) logger).log(level, tag, message);
                                }
                            }
                        }
                    } catch (Exception e) {
                        if (LogRegistry.isInstalled()) {
                            String tag = LogTag.tagOf(coroutineScope);
                            CopyOnWriteArrayList listeners = LogRegistry.loggers;
                            ArrayList loggers = new ArrayList();
                            for (Object listener : listeners) {
                                loggers.add((LogListener) listener);
                            }
                            if (!loggers.isEmpty()) {
                                String message = "Supertonic bundle download failed: " + e;
                                for (Object logger : loggers) {
                                    ((LogListener) logger).log(errorLevel, tag, message);
                                }
                            }
                        }
                        // On failure the status is recomputed by the manager instead of being set
                        // to a fixed value, and progress drops back to 0.
                        status.setValue(loader.computeSupertonicStatus());
                        progress.setValue(new Float(0.0f));
                        // Replaces the Unit result, so the returned Outcome wraps the exception;
                        // on success it wraps Unit.
                        result = new Failure(e);
                    }
                    outcome = new Outcome(result);
                }
                return outcome;
            }
            default: {
                // Load the Piper catalog and the Supertonic manifest, then publish the combined voice list
                CoroutineScope coroutineScope = (CoroutineScope) scope;
                ResultKt.throwOnFailure(obj);
                // Holds Unit on success or a Failure wrapping the thrown error; the manifest load
                // runs in either case.
                Object catalogResult;
                try {
                    VoiceCatalogManager.Companion.downloadPiperCatalog(loader);
                    catalogResult = result;
                } catch (Throwable e) {
                    catalogResult = new Failure(e);
                }
                Throwable catalogError = Outcome.exceptionOrNull(catalogResult);
                if (catalogError != null) {
                    if (LogRegistry.isInstalled()) {
                        String tag = LogTag.tagOf(coroutineScope);
                        CopyOnWriteArrayList listeners = LogRegistry.loggers;
                        ArrayList loggers = new ArrayList();
                        for (Object listener : listeners) {
                            loggers.add((LogListener) listener);
                        }
                        if (!loggers.isEmpty()) {
                            String message = "Failed to load Piper catalog: " + catalogError;
                            for (Object logger : loggers) {
                                ((LogListener) logger).log(errorLevel, tag, message);
                            }
                        }
                    }
                }
                // result still holds Unit at this point, so it ends as either Unit or the manifest
                // failure.
                try {
                    VoiceCatalogManager.Companion.downloadSupertonicManifest(loader);
                } catch (Throwable e) {
                    result = new Failure(e);
                }
                Throwable manifestError = Outcome.exceptionOrNull(result);
                // A manifest failure is logged at WARN, while a catalog failure above is logged at
                // ERROR.
                if (manifestError != null) {
                    if (LogRegistry.isInstalled()) {
                        String tag = LogTag.tagOf(coroutineScope);
                        CopyOnWriteArrayList listeners = LogRegistry.loggers;
                        ArrayList loggers = new ArrayList();
                        for (Object listener : listeners) {
                            loggers.add((LogListener) listener);
                        }
                        if (!loggers.isEmpty()) {
                            String message = "Failed to load Supertonic manifest: " + manifestError;
                            for (Object logger : loggers) {
                                ((LogListener) logger).log(LogLevel.WARN, tag, message);
                            }
                        }
                    }
                }
                MutableStateFlow voices = loader.getVoicesState();
                // Published even when one or both loads failed, using whatever lists the manager
                // currently holds, with the getPiperVoices list first.
                List combined = CollectionsKt.plus((Collection) loader.getPiperVoices(), loader.getSupertonicVoices());
                voices.setValue(combined);
                // Only the catalog outcome reaches the caller; a manifest failure is logged but
                // not returned.
                return new Outcome(catalogResult);
            }
        }
    }
}
