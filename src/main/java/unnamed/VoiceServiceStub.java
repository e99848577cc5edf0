/*
 * Binder stub that serves the voice interface to clients. onTransact checks the interface token,
 * then dispatches by transaction code: list voices, queue a synthesis request, cancel one request
 * or all of them, or register or unregister a callback. Requests live in the service's
 * activeRequests pair, whose first part is the pending queue and whose second part collects the
 * ids of cancelled requests. Callbacks live in the service's RemoteCallbackList. Validation
 * failures and unknown voices are reported through broadcastError, not through the reply.
 */
package unnamed;

import android.app.Application;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteCallbackList;

import com.valnotra.voice.ValnoTraVoiceService;
import com.valnotra.voice.VoiceApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class VoiceServiceStub extends Binder implements IInterface {
	public final ValnoTraVoiceService service;

	public VoiceServiceStub(ValnoTraVoiceService service) {
		this.service = service;
		// Registering under the descriptor lets queryLocalInterface with the same descriptor
		// return this object to in-process callers instead of a proxy.
		this.attachInterface(this, "com.valnotra.voice.IValnoTraVoice");
	}

	public IBinder asBinder() {
		return this;
	}

	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
		try {
			RemoteCallbackList callbacks = this.service.callbacks;
			ServiceHolder requests = this.service.activeRequests;
			// Only user call codes carry the token; enforceInterface reads it and throws if it
			// doesn't match, leaving the parcel positioned at the arguments.
			if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
				data.enforceInterface("com.valnotra.voice.IValnoTraVoice");
			}

			// Answers the interface query with the descriptor so the caller can confirm which
			// interface it reached.
			if (code == IBinder.INTERFACE_TRANSACTION) {
				reply.writeString("com.valnotra.voice.IValnoTraVoice");
				return true;
			} else {
				switch(code) {
					// List voices: each catalog entry becomes a VoiceInfo whose quality and engine
					// enum names are lower-cased under Locale.ROOT, so the strings do not depend
					// on the device language.
					case 1: {
						VoiceApplication application = (VoiceApplication)this.service.getApplication();
						VoiceCatalogManager voiceManager = application.voiceManager;
						if (voiceManager == null) {
							Objects2.throwUninitializedProperty("voiceManager");
							throw null;
						}

						ArrayList voices = voiceManager.getAvailableVoices();
						// Presizes the result list to the number of voices.
						ArrayList result = new ArrayList(CollectionsKt.collectionSizeOrDefault(voices, 10));
						Iterator iterator = voices.iterator();

						while(iterator.hasNext()) {
							LoadModelRequest voice = (LoadModelRequest)iterator.next();
							Locale locale = Locale.ROOT;
							result.add(new VoiceInfo(voice.id, voice.name, voice.language, voice.quality.name().toLowerCase(locale), voice.engineType.name().toLowerCase(locale)));
						}

						// Writes a typed list: the no-exception header, the count, then for each
						// element either 1 followed by its parcel data or 0 for null. For two
						// voices that is 2, 1, data, 1, data, and the caller must read in the same
						// order.
						reply.writeNoException();
						int countBefore = result.size();
						reply.writeInt(countBefore);
						for(int i = 0; i < countBefore; ++i) {
							Object object = result.get(i);
							if (object != null) {
								Parcelable parcelable = (Parcelable) object;
								reply.writeInt(1);
								parcelable.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
							} else {
								reply.writeInt(0);
							}
						}

						return true;
					}
					// Queue synthesis: arguments are read in the order id, text, voice id, speed,
					// which must match the order the caller wrote them.
					case 2: {
						String id = data.readString();
						String text = data.readString();
						String voiceId = data.readString();
						float speed = data.readFloat();
						// Logging runs only when the registry is installed and has listeners; the
						// message keeps only the first 50 characters of the text.
						if (LogRegistry.isInstalled()) {
							String tag = LogTag.tagOf(this);
							CopyOnWriteArrayList registered = LogRegistry.loggers;
							ArrayList<LogListener> loggers = new ArrayList();
							Iterator it = registered.iterator();

							while(it.hasNext()) {
								LogListener logger = (LogListener)it.next();
								loggers.add(logger);
							}

							if (!loggers.isEmpty()) {
								String message = "synthesize: id=" + id + ", voice=" + voiceId + ", speed=" + speed + ", text=" + StringsKt.take(text, 50) + "...";
								Iterator<LogListener> loggerIterator = loggers.iterator();

								while(loggerIterator.hasNext()) {
									loggerIterator.next().log(LogLevel.DEBUG, tag, message);
								}
							}
						}

						// Blank text and speeds outside 0.5 to 2.0 inclusive are rejected with
						// error code 5: a speed of 0.4 fails, while 0.5 and 2.0 pass.
						if (StringsKt.isBlank(text)) {
							this.service.broadcastError(id, 5, "Text is empty");
						} else if (speed < 0.5F || speed > 2.0F) {
							this.service.broadcastError(id, 5, "Speed must be between 0.5 and 2.0");
						} else {
							VoiceApplication application = (VoiceApplication) this.service.getApplication();
							VoiceCatalogManager voiceManager = application.voiceManager;
							if (voiceManager == null) {
								Objects2.throwUninitializedProperty("voiceManager");
								throw null;
							}

							ArrayList voices = voiceManager.getAvailableVoices();
							Iterator it = voices.iterator();

							LoadModelRequest loadModelRequest;
							// Linear search for the first voice whose id equals voiceId, leaving
							// null when none matches. A null voiceId matches nothing, because
							// equals is called on the voice's id.
							do {
								if (!it.hasNext()) {
									loadModelRequest = null;
									break;
								}

								loadModelRequest = (LoadModelRequest)it.next();
							} while(!(loadModelRequest).id.equals(voiceId));

							if (loadModelRequest == null) {
								// A voice id not in the catalog is reported with error code 1.
								this.service.broadcastError(id, 1, "Voice not found: ".concat(voiceId));
							} else {
								// Enqueues the validated request, then asks the service to start
								// its worker.
								SynthesisRequest request = new SynthesisRequest(id, text, voiceId, speed);
								((LinkedBlockingQueue) requests.first).offer(request);
								this.service.startWorker();
							}
						}

						// The reply carries no result either way, even when an error was
						// broadcast.
						reply.writeNoException();
						return true;
					}
					// Cancel one: the id is added to the cancelled set, then every queued request
					// selected by a RemovalFilter built from that id is dropped.
					case 3: {
						String id = data.readString();
						if (LogRegistry.isInstalled()) {
							String tag = LogTag.tagOf(this);
							CopyOnWriteArrayList registered = LogRegistry.loggers;
							ArrayList<LogListener> loggers = new ArrayList();
							Iterator it = registered.iterator();

							while(it.hasNext()) {
								LogListener logger = (LogListener)it.next();
								loggers.add(logger);
							}

							if (!loggers.isEmpty()) {
								String message = "cancel: ".concat(id);
								Iterator<LogListener> loggerIterator = loggers.iterator();

								while(loggerIterator.hasNext()) {
									loggerIterator.next().log(LogLevel.DEBUG, tag, message);
								}
							}
						}

						((ConcurrentHashMap.KeySetView) requests.second).add(id);
						((LinkedBlockingQueue) requests.first).removeIf(new RemovalFilter(3, id)::apply);
						reply.writeNoException();
						return true;
					}
					// Cancel all: the ids of all queued requests are copied into the cancelled
					// set, the queue is emptied, and the application stops its engines.
					case 4: {
						if (LogRegistry.isInstalled()) {
							String tag = LogTag.tagOf(this);
							CopyOnWriteArrayList registered = LogRegistry.loggers;
							ArrayList<LogListener> loggers = new ArrayList();
							Iterator it = registered.iterator();

							while(it.hasNext()) {
								LogListener logger = (LogListener)it.next();
								loggers.add(logger);
							}

							if (!loggers.isEmpty()) {
								Iterator<LogListener> loggerIterator = loggers.iterator();

								while(loggerIterator.hasNext()) {
									loggerIterator.next().log(LogLevel.DEBUG, tag, "cancelAll");
								}
							}
						}

						LinkedBlockingQueue queue = (LinkedBlockingQueue) requests.first;
						ArrayList ids = new ArrayList(CollectionsKt.collectionSizeOrDefault(queue, 10));
						Iterator iterator = queue.iterator();

						while(iterator.hasNext()) {
							String id = ((SynthesisRequest)iterator.next()).id;
							ids.add(id);
						}

						// Converting to a set drops duplicate ids before they are merged.
						Set set = CollectionsKt.toSet(ids);
						((ConcurrentHashMap.KeySetView) requests.second).addAll(set);
						queue.clear();
						Application application = this.service.getApplication();
						((VoiceApplication)application).stopEngines();
						reply.writeNoException();
						return true;
					}
					// Register a callback: an in-process object found under the callback
					// descriptor is used directly, and any other binder is wrapped in a new
					// CallbackProxy.
					case 5: {
						IBinder binder = data.readStrongBinder();
						CallbackProxy callback;
						if (binder == null) {
							callback = null;
						} else {
							IInterface local = binder.queryLocalInterface("com.valnotra.voice.IValnoTraVoiceCallback");
							if (local != null && local instanceof CallbackProxy) {
								callback = (CallbackProxy)local;
							} else {
								callback = new CallbackProxy();
								callback.binder = binder;
							}
						}

						callbacks.register(callback);
						reply.writeNoException();
						return true;
					}
					// Unregister resolves the binder to a callback the same way registration does
					// before removing it.
					case 6: {
						IBinder binder = data.readStrongBinder();
						CallbackProxy callback;
						if (binder == null) {
							callback = null;
						} else {
							IInterface local = binder.queryLocalInterface("com.valnotra.voice.IValnoTraVoiceCallback");
							if (local != null && local instanceof CallbackProxy) {
								callback = (CallbackProxy)local;
							} else {
								callback = new CallbackProxy();
								callback.binder = binder;
							}
						}

						callbacks.unregister(callback);
						reply.writeNoException();
						return true;
					}
					// Other codes fall through to Binder's default handling.
					default:
						return super.onTransact(code, data, reply, flags);
				}
			}
		} catch (Throwable thrown) {
			// Any throwable, checked or not, is rethrown unchanged.
			throw sneakyThrow(thrown);
		}
	}

	// Rethrows a checked exception without declaring it.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The unchecked cast lets a checked exception escape without being declared; the
		// RuntimeException return type exists only so callers can write throw sneakyThrow(...).
		throw (T) thrown;
	}
}
