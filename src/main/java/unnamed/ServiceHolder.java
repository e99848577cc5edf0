/*
 * Holds two untyped slots, first and second, and gives them meaning per method. The behaviours
 * include saved-state registry operations over a SavedStateHolder, lookup of transport backend
 * factories from service meta-data, reading and writing a persisted installation JSON file,
 * fetching and caching settings, trimming stack traces, copying asset trees and dispatching
 * positioning callbacks through dirty layout nodes. Most instance methods cast the slots to fixed
 * types, so a holder only works with the methods that match the constructor that built it; a
 * mismatch surfaces as ClassCastException. Several methods fill the slots lazily and keep the
 * result: getBackend caches its name map in second, getPersistedInstallationFile caches the file
 * in first, and flushSorted keeps its scratch array in second between calls.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowInsetsAnimation;

import com.valnotra.voice.R;
import com.google.android.datatransport.cct.CctBackendFactory;
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Multi-purpose holder; {@code kind} selects which of the behaviours below applies
 * and what {@code first} and {@code second} hold.
 */
public class ServiceHolder implements Stage, Trimmer, Provider, Collector, Converter, SettingsSource, Cancelable {
	/**
	 * Fixed at construction. Only get(), toString() and the int-kind constructors switch on it;
	 * every other method ignores it and relies only on what the slots hold.
	 */
	public final int kind;
	public Object first;
	public Object second;

	/**
	 * Kind 9 fills only first and leaves second null; flushSorted accepts a null second and
	 * allocates its scratch array then. Kinds not listed fall to the default and get two fresh
	 * ValueStacks.
	 */
	public ServiceHolder(int kind) {
		this.kind = kind;
		switch (kind) {
			case 8:
				first = new AtomicInteger();
				second = new AtomicInteger();
				return;
			case 9:
				first = new NodeVector(new LayoutNode[16]);
				return;
			case 16:
				first = new LinkedHashMap<>();
				second = new LinkedHashMap<>();
				return;
			case 24:
				first = new LinkedBlockingQueue<>();
				second = ConcurrentHashMap.newKeySet();
				return;
			case 26:
				first = new BufferPool(20);
				second = new LookupTable(16);
				return;
			case 28:
				first = new NodeVector(new Reference[16]);
				second = new ReferenceQueue<>();
				return;
			default:
				first = new ValueStack();
				second = new ValueStack();
				return;
		}
	}

	/**
	 * Kind 1 builds a ContextualService from the raw value of the first ProviderPair and the
	 * config resolved from the second. Any other kind builds a Pipeline: the scheduler is resolved
	 * from first now, while the second SupplierHolder is passed on unresolved.
	 */
	@Override
	public Object get() {
		switch (kind) {
			case 1:
				Context context = (Context) ((ProviderPair) this.first).value;
				Config config = (Config) ((ProviderPair) this.second).get();
				return new ContextualService(context, config);
			default:
				return new Pipeline(new Options(26), new BufferPool(23), Defaults.INSTANCE, (Scheduler) ((SupplierHolder) this.first).get(), (SupplierHolder) this.second);
		}
	}

	/**
	 * Needs a SavedStateHolder in first that allows saving. The Recreator is created once and kept
	 * in second, and each call adds Restorable's class name to its list. The
	 * getDeclaredConstructor call is only a check: its result is discarded, and a missing no-arg
	 * constructor is rethrown as IllegalArgumentException before any name is added.
	 */
	public void registerRecreator() {
		SavedStateHolder savedStateHolder = (SavedStateHolder) this.first;
		boolean allowsSaving = savedStateHolder.allowsSaving;
		if (!allowsSaving) {
			Assertions.fail("Can not perform this action after onSaveInstanceState");
		} else {
			Recreator recreator = (Recreator) this.second;
			// Reuses an existing Recreator, so repeated registrations collect in one list instead
			// of replacing each other.
			this.second = recreator == null ? new Recreator(this) : recreator;
			try {
				Restorable.class.getDeclaredConstructor();
			} catch (NoSuchMethodException e) {
				throw new IllegalArgumentException("Class ".concat(Restorable.class.getSimpleName()).concat(" must have default constructor in order to be automatically recreated"), e);
			}

			Recreator recreator2 = (Recreator) this.second;
			if (recreator2 != null) {
				String key = Restorable.class.getName();
				recreator2.classNames.add(key);
			}
		}
	}

	/**
	 * On the first call, second must be null and first a Context. The method reads the meta-data
	 * of the TransportBackendDiscovery service and builds a map from backend name to factory class
	 * name, then caches it in second so later calls skip PackageManager. It returns null for an
	 * unknown name and for any of the caught reflection failures.
	 */
	public CctBackendFactory getBackend(String name) {
		Map<String, String> map = (Map<String, String>) this.second;
		if (map == null) {
			Bundle bundle = null;
			Context context = (Context) this.first;

			try {
				PackageManager packageManager = context.getPackageManager();
				if (packageManager == null) {
					Log.w("BackendRegistry", "Context has no PackageManager.");
				} else {
					ComponentName component = new ComponentName(context, TransportBackendDiscovery.class);
					int flags = PackageManager.GET_META_DATA;
					ServiceInfo serviceInfo = packageManager.getServiceInfo(component, flags);

					if (serviceInfo == null) {
						Log.w("BackendRegistry", "TransportBackendDiscovery has no service info.");
					} else {
						bundle = serviceInfo.metaData;
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
				Log.w("BackendRegistry", "Application info not found.");
			}
			if (bundle == null) {
				Log.w("BackendRegistry", "Could not retrieve metadata, returning empty list of transport backends.");
				map = Collections.emptyMap();
			} else {
				map = new HashMap<>();
				Iterator<String> it = bundle.keySet().iterator();

				while (true) {
					while (it.hasNext()) {
						String key = it.next();
						Object value = bundle.get(key);
						// Only String values under keys starting with "backend:" count. For
						// example, key "backend:pkg.F" with value "a, b" maps both "a" and "b" to
						// "pkg.F". substring(8) drops the 8-character prefix.
						if (value instanceof String && key.startsWith("backend:")) {
							// The -1 limit keeps trailing empty parts, and the isEmpty check below
							// then drops them, so "a,,b," yields just a and b.
							String[] split = ((String) value).split(",", -1);
							int stringsLen = split.length;

							for (int j = 0; j < stringsLen; ++j) {
								String part = split[j].trim();
								if (!part.isEmpty()) {
									// A name listed under two keys keeps whichever key the bundle
									// iteration reaches last.
									map.put(part, key.substring(8));
								}
							}
						}
					}
					break;
				}
			}

			// The empty map is cached as well, so a failed meta-data lookup is not retried on
			// later calls.
			this.second = map;
		}

		String factoryName = map.get(name);
		if (factoryName == null) {
			return null;
		} else {
			try {
				Class<?> factoryClass = Class.forName(factoryName);
				// A class that does not extend CctBackendFactory makes asSubclass throw
				// ClassCastException. That exception is not among the caught ones and propagates
				// to the caller.
				Class<? extends CctBackendFactory> factoryClass2 = factoryClass.asSubclass(CctBackendFactory.class);
				Object[] constructorArgs = null;
				Constructor<? extends CctBackendFactory> constructor = factoryClass2.getDeclaredConstructor();
				Object instance = constructor.newInstance(constructorArgs);
				return (CctBackendFactory) instance;
			} catch (ClassNotFoundException e) {
				Log.w("BackendRegistry", "Class " + factoryName + " is not found.", e);
			} catch (IllegalAccessException e) {
				Log.w("BackendRegistry", "Could not instantiate " + factoryName + ".", e);
			} catch (InstantiationException e) {
				Log.w("BackendRegistry", "Could not instantiate " + factoryName + ".", e);
			} catch (NoSuchMethodException e) {
				Log.w("BackendRegistry", "Could not instantiate ".concat(factoryName), e);
			} catch (InvocationTargetException e) {
				Log.w("BackendRegistry", "Could not instantiate ".concat(factoryName), e);
			}
		}
		return null;
	}

	/**
	 * Each key can be consumed once: its entry is removed after it is read. When the last entry
	 * goes, the holder's savedState becomes null, so every later call returns null straight away.
	 * The holder must already be marked complete.
	 */
	public Bundle consumeRestoredBundle(String key) {
		SavedStateHolder holder = (SavedStateHolder) this.first;
		boolean isStarted = holder.complete;
		if (!isStarted) {
			Assertions.fail("You can 'consumeRestoredStateForKey' only after the corresponding component has moved to the 'CREATED' state");
			return null;
		} else {
			Bundle restoredState = holder.savedState;
			if (restoredState == null) {
				return null;
			} else {
				Bundle result = restoredState.containsKey(key) ? CollectionUtils.getBundle(key, restoredState) : null;
				restoredState.remove(key);
				if (restoredState.isEmpty()) {
					holder.savedState = null;
				}

				return result;
			}
		}
	}

	/** Polls the daemon process for up to 500 ms; returns false as soon as it is gone. */
	public boolean waitForDaemonStart() throws InterruptedException {
		// Liveness is checked before each 100 ms sleep, so a dead process is seen on the next
		// pass. Once a sleep ends more than 500 ms after the start, it returns true without
		// checking again, after roughly six checks.
		long startTime = System.currentTimeMillis();

		while (true) {
			long elapsed = System.currentTimeMillis() - startTime;
			Process process = (Process) this.second;
			if (elapsed >= 5000L) {
				return process != null && process.isAlive();
			}

			boolean isAlive = process != null && process.isAlive();
			if (!isAlive) {
				// With no logger registry installed, the process death goes unreported and false
				// is returned directly.
				if (!LogRegistry.isInstalled()) {
					return false;
				}

				String tag = LogTag.tagOf(this);
				// Takes a snapshot of the registered loggers and then sends the error message to
				// each one in that list.
				List<LogListener> listeners = new ArrayList<>();

				for (Object loggerObj : LogRegistry.loggers) {
					LogListener logger = (LogListener) loggerObj;
					listeners.add(logger);
				}

				if (!listeners.isEmpty()) {
					for (LogListener logger : listeners) {
						logger.log(LogLevel.ERROR, tag, "Daemon process died");
					}
				}
				return false;
			}

			Thread.sleep(100L);
			if (System.currentTimeMillis() - startTime > 500L) {
				return true;
			}
		}
	}

	/**
	 * The argument is ignored. The call blocks on the executor until the SettingsCallable
	 * finishes, so its failures arrive as ExecutionException. A null result changes nothing.
	 * Otherwise the settings are parsed, cached to a file, logged, the instance id is saved, and
	 * the settings are published and handed to the listener. In both cases a result of null is
	 * returned.
	 */
	@Override
	public Settings fetchSettings(Object o) throws InterruptedException, ExecutionException, JSONException {
		JSONObject settingsJson = null;
		Void unused = (Void) o;
		CrashlyticsContext crashlyticsDataClient = (CrashlyticsContext) this.second;
		Config settingsBuilder = (Config) this.first;

		Workers workers = (Workers) settingsBuilder.workers;
		SettingsCallable settingsFetcher = new SettingsCallable(1, this);
		settingsJson = (JSONObject) workers.executor.submit(settingsFetcher).get();

		if (settingsJson != null) {
			SettingsParser settingsParser = (SettingsParser) crashlyticsDataClient.parser;
			CachedSettings cachedSettings = settingsParser.parse(settingsJson);
			DragScope settingsCache = crashlyticsDataClient.settingsCache;
			long timestamp = cachedSettings.expiresAt;
			settingsCache.getClass();
			if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
				Log.v("FirebaseCrashlytics", "Writing settings to cache file...", null);
			}

			FileWriter fileWriter = null;

			try {
				// expires_at is added to the same JSON object before it is written, so the "Loaded
				// settings" log below includes it too.
				settingsJson.put("expires_at", timestamp);
				fileWriter = new FileWriter(settingsCache.file);
				fileWriter.write(settingsJson.toString());
				fileWriter.flush();
			} catch (Exception e) {
				Log.e("FirebaseCrashlytics", "Failed to cache settings", e);
			} finally {
				CollectionUtils.closeQuietly(fileWriter, "Failed to close settings writer.");
			}

			CrashlyticsContext.logSettings(settingsJson, "Loaded settings: ");
			AppSettings appSettings = (AppSettings) crashlyticsDataClient.appSettings;
			String instanceIdentifier = appSettings.instanceId;
			Context appContext = (Context) crashlyticsDataClient.context;
			SharedPreferences prefs = appContext.getSharedPreferences("com.google.firebase.crashlytics", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			String key = "existing_instance_identifier";
			// apply() commits the edit to memory at once and writes it to disk in the background.
			editor.putString(key, instanceIdentifier);
			editor.apply();

			AtomicReference<Object> settingsRef = crashlyticsDataClient.settings;
			// The settings reference is set before the listener is completed, so code woken by the
			// listener on this path reads the new value.
			settingsRef.set(cachedSettings);
			AtomicReference<Object> listenerRef = crashlyticsDataClient.settingsListener;
			Object settingsLoadedListener = listenerRef.get();
			((SettingsListener) settingsLoadedListener).complete(cachedSettings);
		}

		return Dispatcher.forResult(null);
	}

	/**
	 * Lazily builds "PersistedInstallation.<persistenceKey>.json" in the no-backup directory under
	 * a double-checked lock; key "k" gives "PersistedInstallation.k.json". If the file is absent
	 * there but present in the regular files directory, it is moved across. When that move fails,
	 * only this call gets the old location.
	 */
	public File getPersistedInstallationFile() {
		if (this.first == null) {
			synchronized (this) {
				if (this.first == null) {
					StringBuilder nameBuilder = new StringBuilder();
					String key = "PersistedInstallation.";
					nameBuilder.append(key);
					AppInfo appInfo = (AppInfo) this.second;
					String appName = appInfo.getPersistenceKey();
					nameBuilder.append(appName);
					String ext = ".json";
					nameBuilder.append(ext);
					String fileName = nameBuilder.toString();
					AppInfo appInfo2 = (AppInfo) this.second;
					appInfo2.checkNotDeleted();
					File filesDir = appInfo2.applicationContext.getNoBackupFilesDir();
					File file = new File(filesDir, fileName);
					// first is assigned before the move is attempted, so later calls skip this
					// block and return the no-backup path whether or not the move succeeded.
					this.first = file;
					File persistedInstallationFile = (File) this.first;
					boolean exists = persistedInstallationFile.exists();
					if (exists) {
						return (File) this.first;
					}

					AppInfo appInfo3 = (AppInfo) this.second;
					appInfo3.checkNotDeleted();
					File filesDir2 = appInfo3.applicationContext.getFilesDir();
					File file3 = new File(filesDir2, fileName);
					boolean fileExists = file3.exists();
					if (fileExists) {
						File persistedInstallationFile2 = (File) this.first;
						boolean renamed = file3.renameTo(persistedInstallationFile2);
						if (!renamed) {
							String logTag = "PersistedInstallation";
							String moveErrorMessage = "Unable to move the file from back up to non back up directory";
							Log.e(logTag, moveErrorMessage, new IOException(moveErrorMessage));
							return file3;
						}
					}
				}

			}
		}

		return (File) this.first;
	}

	/**
	 * The JSON is written in full to a temp file in the files directory and only then renamed onto
	 * the persisted path. Every JSON and IO exception is swallowed, so callers cannot tell whether
	 * the write happened. Status is stored through StringFormat.ordinal.
	 */
	public void writePersistedInstallation(PersistedEntry entry) {
		try {
			JSONObject object = new JSONObject();
			object.put("Fid", entry.fid);
			object.put("Status", StringFormat.ordinal(entry.status));
			object.put("AuthToken", entry.authToken);
			object.put("RefreshToken", entry.refreshToken);
			object.put("TokenCreationEpochInSecs", entry.tokenCreationEpochInSecs);
			object.put("ExpiresInSecs", entry.expiresInSecs);
			object.put("FisError", entry.fisError);
			AppInfo appInfo = (AppInfo) this.second;
			appInfo.checkNotDeleted();
			File file = File.createTempFile("PersistedInstallation", "tmp", appInfo.applicationContext.getFilesDir());
			FileOutputStream stream = new FileOutputStream(file);
			try {
				stream.write(object.toString().getBytes("UTF-8"));
			} catch (IOException e) {
				stream.close();
				file.delete();
				throw e;
			}
			stream.close();
			if (!file.renameTo(getPersistedInstallationFile())) {
				throw new IOException("unable to rename the tmpfile to PersistedInstallation");
			}
		} catch (JSONException | IOException e) {}
	}

	/**
	 * Reads the whole file in 16 KiB chunks. Any IO or JSON failure, including a missing file,
	 * falls back to an empty object, so the strings default to null, the status index to 0 and
	 * both longs to 0.
	 */
	public PersistedEntry readPersistedInstallation() {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		byte[] buffer = new byte[16384];
		JSONObject object;
		try {
			try (FileInputStream input = new FileInputStream(getPersistedInstallationFile())) {
				while (true) {
					int read = input.read(buffer, 0, 16384);
					if (read < 0) {
						object = new JSONObject(stream.toString());
						break;
					}
					stream.write(buffer, 0, read);
				}
			}
		} catch (IOException | JSONException e) {
			object = new JSONObject();
		}
		String fid = object.optString("Fid", null);
		int statusIndex = object.optInt("Status", 0);
		String authToken = object.optString("AuthToken", null);
		String refreshToken = object.optString("RefreshToken", null);
		long tokenCreationEpochInSecs = object.optLong("TokenCreationEpochInSecs", 0L);
		long expiresInSecs = object.optLong("ExpiresInSecs", 0L);
		String fisError = object.optString("FisError", null);
		// Evaluates to 3: bit 1 marks expiresInSecs and bit 2 marks tokenCreationEpochInSecs as
		// present, matching the bit checks below.
		byte setBits = (byte) ((byte) (0 | 2) | 1);
		int status = StringFormat.values(5)[statusIndex];
		// A resolved status of 0 counts as missing; it is reported through Errors.nullValue and
		// null is returned.
		if (status != 0) {
			byte setBits2 = (byte) ((byte) (setBits | 2) | 1);
			if (setBits2 == 3 && status != 0) {
				// The constructor takes expiresInSecs before tokenCreationEpochInSecs, the reverse
				// of the order in which they are read.
				return new PersistedEntry(fid, status, authToken, refreshToken, expiresInSecs, tokenCreationEpochInSecs, fisError);
			}
			StringBuilder builder = new StringBuilder();
			if (status == 0) {
				builder.append(" registrationStatus");
			}
			if ((setBits2 & 1) == 0) {
				builder.append(" expiresInSecs");
			}
			if ((setBits2 & 2) == 0) {
				builder.append(" tokenCreationEpochInSecs");
			}
			Assertions.fail(StringFormat.join("Missing required properties:", builder));
			return null;
		}
		Errors.nullValue("Null registrationStatus");
		return null;
	}

	/**
	 * Starts from any restored state not yet consumed, then puts each provider's fresh bundle
	 * under its key, so a provider's output replaces an old entry with the same key. Providers are
	 * called while the lock is held. The caller's bundle is touched only when the result is
	 * non-empty.
	 */
	public void saveState(Bundle bundle) {
		SavedStateHolder holder = (SavedStateHolder) this.first;
		Bundle states = Bundles.bundleOf(Arrays.copyOf(new KeyValuePair[0], 0));
		Bundle restoredState = holder.savedState;
		if (restoredState != null) {
			states.putAll(restoredState);
		}
		synchronized (holder.lock) {
			Iterator iterator = holder.providers.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry entry = (Map.Entry) iterator.next();
				String key = (String) entry.getKey();
				Bundle saved = ((SavedStateProvider) entry.getValue()).saveState();
				// getClass() works as a null check: a null key throws NullPointerException before
				// anything is put.
				key.getClass();
				states.putBundle(key, saved);
			}
		}
		if (!states.isEmpty()) {
			bundle.putBundle("androidx.lifecycle.BundlableSavedStateRegistry.key", states);
		}
	}

	/**
	 * The containsKey check and the put run under the same lock, so two threads cannot both
	 * register one key. The getClass() call rejects a null provider with NullPointerException.
	 */
	public void registerSavedStateProvider(String key, SavedStateProvider provider) {
		provider.getClass();
		SavedStateHolder holder = (SavedStateHolder) this.first;
		synchronized (holder.lock) {
			if (holder.providers.containsKey(key)) {
				throw new IllegalArgumentException("SavedStateProvider with the given key is already registered");
			}
			holder.providers.put(key, provider);
		}
	}

	/**
	 * Kind 7 prints the target's simple class name followed by the entries from addEntry; a target
	 * of class Foo with entries "a=1" and "b=2" gives "Foo{a=1, b=2}". Kind 29 prints the two
	 * converted bounds.
	 */
	@Override
	public String toString() {
		switch (kind) {
			case 7: {
				StringBuilder builder = new StringBuilder(100);
				builder.append(second.getClass().getSimpleName());
				builder.append('{');
				ArrayList entries = (ArrayList) this.first;
				int size = entries.size();
				for (int i = 0; i < size; i++) {
					builder.append((String) entries.get(i));
					if (i < size - 1) {
						builder.append(", ");
					}
				}
				return builder.append('}').toString();
			}
			case 29:
				return "Bounds{lower=" + this.first + " upper=" + this.second + "}";
			default:
				return super.toString();
		}
	}

	@Override
	public Object apply(Applier applier, Object arg) {
		Invoker invoker = (Invoker) this.first;
		return invoker.invoke(applier, arg);
	}

	/**
	 * Only the call that moves the flag from 0 to 1 reaches the canceller; calls that find it
	 * already 1 do nothing.
	 */
	@Override
	public void cancel() {
		StateFlag stateFlag = (StateFlag) this.second;
		boolean alreadyCancelled = !stateFlag.compareAndSet(0, 1);
		if (!alreadyCancelled) {
			Canceller canceller = (Canceller) this.first;
			canceller.cancel();
		}
	}

	/**
	 * The base list always comes from the collector in first, called with null rather than i. A
	 * negative position returns it unchanged. Otherwise the items collected for that position come
	 * first, followed by the base list.
	 */
	@Override
	public List collectList(Integer i) {
		Collector collector = (Collector) this.first;
		List baseList = collector.collectList((Integer) null);
		RangeSpec spec = (RangeSpec) this.second;
		int value = spec.position;
		if (value < 0) {
			return baseList;
		}
		return CollectionsKt.plus(ResourceUtils.collect(spec, i, value, spec.resolve(spec.bounds, value)), baseList);
	}

	@Override
	public boolean isReady() {
		return ((Collector) this.first).isReady();
	}

	/**
	 * getIdentifier returns 0 when no string with that name exists in the package held in second,
	 * and that case yields null.
	 */
	public String getStringResource(String str) {
		String string;
		String packageName = (String) this.second;
		Resources res = (Resources) this.first;
		int i = res.getIdentifier(str, "string", packageName);
		if (i == 0) {
			string = null;
		} else {
			string = res.getString(i);
		}
		return string;
	}

	/**
	 * Arrays of at most 1024 elements are returned unchanged. Larger ones go through the first
	 * trimmer; if that still leaves more than 1024, the MiddleOutStrategy in second trims what remains.
	 */
	@Override
	public StackTraceElement[] trimStackTrace(StackTraceElement[] stackTraceElementArr) {
		StackTraceElement[] elementArr = stackTraceElementArr;
		if (stackTraceElementArr.length <= 1024) {
			return stackTraceElementArr;
		}
		Trimmer[] trimmerArr = (Trimmer[]) this.first;
		// The bound is fixed at 1, so only trimmerArr[0] runs. For arrays over 1024 elements, the
		// trimmer array must therefore hold at least one entry.
		int trimmerArrLen = 1;
		for (int i = 0; i < trimmerArrLen; i++) {
			Trimmer trimmer = trimmerArr[i];
			int elementsLen = elementArr.length;
			if (elementsLen <= 1024) {
				break;
			}
			elementArr = trimmer.trimStackTrace(stackTraceElementArr);
		}
		int elementsLen = elementArr.length;
		if (elementsLen <= 1024) {
			return elementArr;
		}
		MiddleOutStrategy middleOutStrategy = (MiddleOutStrategy) this.second;
		return middleOutStrategy.trimStackTrace(elementArr);
	}

	/**
	 * Applies the Function1 held in second; first plays no part here.
	 */
	@Override
	public Object transform(Object obj) {
		Function1 function = (Function1) this.second;
		return function.invoke(obj);
	}

	/**
	 * Leaves both slots null; the boolean only selects this overload.
	 */
	public ServiceHolder(int kind, boolean dummy) {
		this.kind = kind;
	}

	// Generic two-arg + kind constructor
	public ServiceHolder(Object firstVal, Object secondVal, int kind) {
		this.kind = kind;
		this.first = firstVal;
		this.second = secondVal;
	}

	/**
	 * Kind 7 setup for toString: addEntry appends to the list in first, and the target's class
	 * name heads the output.
	 */
	public ServiceHolder(Object target) {
		this.kind = 7;
		this.second = target;
		this.first = new ArrayList<>();
	}

	/**
	 * Kind 19: second is a kind-18 holder wrapping the same SavedStateHolder.
	 */
	public ServiceHolder(SavedStateHolder holder) {
		this.kind = 19;
		this.first = holder;
		this.second = new ServiceHolder(18, holder);
	}

	public ServiceHolder(Trimmer[] trimmers) {
		this.kind = 2;
		this.first = trimmers;
		this.second = new MiddleOutStrategy(9);
	}

	/**
	 * Kind 10: the flag starts at 0, meaning not yet cancelled.
	 */
	public ServiceHolder(Canceller canceller) {
		this.kind = 10;
		this.first = canceller;
		this.second = new StateFlag(0);
	}

	/**
	 * Kind 12: first stays null until getPersistedInstallationFile fills it.
	 */
	public ServiceHolder(AppInfo appInfo) {
		this.kind = 12;
		this.second = appInfo;
	}

	/**
	 * Kind 23 stores the resources and the package that defines a known string, which
	 * getStringResource then searches. Other kinds keep the context in first with a null second,
	 * the state getBackend needs to build its map on first use.
	 */
	public ServiceHolder(Context context, int kind) {
		this.kind = kind;
		switch (kind) {
			case 23: {
				Objects2.requireNonNull(context);
				Resources resources = context.getResources();
				this.first = resources;
				this.second = resources.getResourcePackageName(R.string.common_google_play_services_unknown_issue);
				return;
			}
			default:
				this.second = null;
				this.first = context;
				return;
		}
	}

	/**
	 * Kind 21 gives fetchSettings its config in first and its data client in second.
	 */
	public ServiceHolder(CrashlyticsContext crashlyticsContext, Config config) {
		this.kind = 21;
		this.second = crashlyticsContext;
		this.first = config;
	}

	/**
	 * Kind 29 converts both platform bounds once, here, for toString.
	 */
	public ServiceHolder(WindowInsetsAnimation.Bounds bounds) {
		this.kind = 29;
		this.first = InsetValues.of(bounds.getLowerBound());
		this.second = InsetValues.of(bounds.getUpperBound());
	}

	/**
	 * second stays null.
	 */
	public ServiceHolder(int kind, Object firstVal) {
		this.kind = kind;
		this.first = firstVal;
	}

	// Appends a "name=value" entry that toString() lists.
	public void addEntry(Object obj, String valStr) {
		int keyLen = valStr.length();
		String objStr = String.valueOf(obj);
		int objStrLen = objStr.length();
		// The builder is sized exactly for name, '=' and value; addEntry(42, "size") adds
		// "size=42". A null obj is written as "null".
		String combined = StringFormat.appendAll(new StringBuilder(keyLen + 1 + objStrLen), valStr, "=", objStr);
		ArrayList<String> list = (ArrayList<String>) this.first;
		list.add(combined);
	}

	/**
	 * On failure, each stream is closed with the pending error passed along, and then the error is
	 * rethrown. On success the output is closed before the input. The parent directory of
	 * outputFile must already exist.
	 */
	public static void copyAsset(AssetManager assetManager, String assetPath, File outputFile) throws IOException {
		InputStream inputStream = assetManager.open(assetPath);
		try {
			FileOutputStream fos = new FileOutputStream(outputFile);
			try {
				Objects2.copyTo(inputStream, fos);
			} catch (Throwable error) {
				ResourceUtils.closeFinally(fos, error);
				throw error;
			}
			fos.close();
		} catch (Throwable error) {
			ResourceUtils.closeFinally(inputStream, error);
			throw error;
		}
		inputStream.close();
	}

	/**
	 * An empty listing means assetPath is itself a file, so it is copied into outputDir under its
	 * last name segment. Otherwise the directory's contents go straight into outputDir, not into a
	 * subfolder named after it. For example, "m" holding a.bin and s/b.bin yields outputDir/a.bin
	 * and outputDir/s/b.bin.
	 */
	public static void copyAssetDir(AssetManager assetManager, String assetPath, File outputDir) throws IOException {
		String[] assets = assetManager.list(assetPath);
		if (assets != null) {
			int assetCount = assets.length;
			if (assetCount == 0) {
				File outputPath = new File(outputDir, new File(assetPath).getName());
				copyAsset(assetManager, assetPath, outputPath);
			} else {
				for (int k = 0; k < assetCount; k++) {
					String asset = assets[k];
					String newAssetPath = assetPath + "/" + asset;
					File newOutputPath = new File(outputDir, asset);
					String[] subAssets = assetManager.list(newAssetPath);
					boolean isLeaf = (subAssets == null || subAssets.length == 0);
					if (isLeaf) {
						copyAsset(assetManager, newAssetPath, newOutputPath);
					} else {
						newOutputPath.mkdirs();
						copyAssetDir(assetManager, newAssetPath, newOutputPath);
					}
				}
			}
		}
	}

	/**
	 * A linear scan under the holder's lock. A key with no entry, or one mapped to null, gives
	 * null.
	 */
	public SavedStateProvider getSavedStateProvider(String key) {
		SavedStateHolder savedStateHolder = (SavedStateHolder) this.first;
		synchronized (savedStateHolder.lock) {
			Iterator iterator = savedStateHolder.providers.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry entry = (Map.Entry) iterator.next();
				String entryKey = (String) entry.getKey();
				SavedStateProvider entryValue = (SavedStateProvider) entry.getValue();
				boolean keysMatch = Objects2.areEqual(entryKey, key);
				if (keysMatch && entryValue != null) {
					return entryValue;
				}
			}
			return null;
		}
	}

	/**
	 * Reads count bytes into the array in first at the offset held in intArr[0], then advances
	 * that offset so the next call appends. The offset moves only if the read returns normally.
	 * The source is closed on every path.
	 */
	@Override
	public void readInto(ByteSource buffer, int count) throws IOException {
		byte[] arr = (byte[]) this.first;
		int[] intArr = (int[]) this.second;
		try {
			buffer.read(arr, intArr[0], count);
			intArr[0] += count;
		} finally {
			buffer.close();
		}
	}

	/**
	 * Sorts the pending nodes, copies them into scratch and clears the vector before dispatching,
	 * so nodes queued during dispatch form a new batch. second is null during the pass, so a
	 * nested call allocates its own scratch instead of overwriting this one. It is restored at the
	 * end.
	 */
	public void flushSorted() {
		NodeVector vec = (NodeVector) this.first;
		Ordering ordering = Ordering.DEFAULT;
		Object[] objArr = vec.content;
		int size0 = vec.size;
		Arrays.sort(objArr, 0, size0, ordering);

		int vecSize = vec.size;
		LayoutNode[] scratch = (LayoutNode[]) this.second;
		if (scratch == null || scratch.length < vecSize) {
			// The scratch array has at least 16 slots: 3 nodes get 16 slots and 40 nodes get 40.
			int newSize = Math.max(16, vecSize);
			scratch = new LayoutNode[newSize];
		}
		this.second = null;

		for (int i = 0; i < vecSize; i++) {
			scratch[i] = (LayoutNode) vec.content[i];
		}
		vec.clear();

		int loopStart = vecSize - 1;
		// Walks from the last sorted node to the first, nulling each slot so the kept scratch
		// array holds no node references afterwards.
		for (int i = loopStart; ; i--) {
			if (-1 >= i) {
				this.second = scratch;
				return;
			}
			LayoutNode node = scratch[i];
			node.getClass();
			boolean needsRender = node.needsRender;
			if (needsRender) {
				dispatchDirtyTree(node);
			}
			scratch[i] = null;
		}
	}

	/**
	 * Only nodes with drawModifierCount > 0 are handled, and only they recurse; a count of 0
	 * prunes that whole subtree. The modifier chain is walked only for an idle, placed, active
	 * node with no layout or measure pending.
	 */
	public static void dispatchDirtyTree(LayoutNode root) {
		int mDrawModifierCacheCount = root.drawModifierCount;
		if (mDrawModifierCacheCount > 0) {
			LifecycleState state = root.layoutDelegate.state;
			LifecycleState idle = LifecycleState.Idle;
			boolean idleState = state == idle;
			if (idleState && !root.isLayoutPending() && !root.isMeasurePending() && !root.isDeactivated && root.isPlaced()) {
				// 256 is the kind bit of the nodes notified here
				int mask = 256;
				BaseProcessor headNode = (BaseProcessor) root.nodes.head;
				int kindSet = headNode.aggregateKindSet;
				boolean maskMatch = (kindSet & mask) != 0;
				// aggregateKindSet covers the whole chain from this node on, so a missing bit
				// means no node here has it and the walk is skipped.
				if (maskMatch) {
					BaseProcessor currentNode = headNode;
					while (true) {
						if (currentNode == null) {
							break;
						}
						int kindSetCurrent = currentNode.kindSet;
						maskMatch = (kindSetCurrent & mask) != 0;
						if (maskMatch) {
							BaseProcessor traversalNode = currentNode;
							NodeVector pendingChildren = null;
							while (traversalNode != null) {
								boolean isDrawModifier = traversalNode instanceof DrawModifierNode;
								if (isDrawModifier) {
									DrawModifierNode drawModifierNode = (DrawModifierNode) traversalNode;
									drawModifierNode.onPositioned(Dispatcher.requireCoordinator(drawModifierNode, mask));
								} else {
									int traversalKindSet = traversalNode.kindSet;
									maskMatch = (traversalKindSet & mask) != 0;
									if (maskMatch && traversalNode instanceof ModifierNodeContainer) {
										ModifierNodeContainer containerNode = (ModifierNodeContainer) traversalNode;
										BaseProcessor containerGuts = containerNode.delegate;
										BaseProcessor containerChild = containerGuts;
										int childMatchCount = 0;
										while (containerChild != null) {
											int childKindSet = containerChild.kindSet;
											maskMatch = (childKindSet & mask) != 0;
											if (maskMatch) {
												childMatchCount++;
												// A container with one matching delegate makes it
												// the next traversal node. With two or more, the
												// first is moved from traversalNode into
												// pendingChildren along with the rest. For example,
												// delegates A (match), B (no match) and C (match)
												// leave A and C pending.
												if (childMatchCount == 1) {
													traversalNode = containerChild;
												} else {
													if (pendingChildren == null) {
														NodeVector tmpList = new NodeVector(new BaseProcessor[16]);
														pendingChildren = tmpList;
													}
													if (traversalNode != null) {
														pendingChildren.add(traversalNode);
														traversalNode = null;
													}
													pendingChildren.add(containerChild);
												}
											}
											containerChild = containerChild.child;
										}
										if (childMatchCount == 1) {
											// Re-enters the loop with the single delegate and
											// skips popping; containers with zero or several
											// matches fall through to the pop below.
											continue;
										}
									}
								}
								traversalNode = Dispatcher.popOrNull(pendingChildren);
							}
						}
						// Stops once no node further down the chain carries the bit.
						int nextStop = currentNode.aggregateKindSet;
						maskMatch = (nextStop & mask) != 0;
						if (!maskMatch) {
							break;
						}
						currentNode = currentNode.child;
					}
				}
			}
			// Cleared for every node whose drawModifierCount is positive, whether or not any
			// onPositioned calls were made.
			root.needsRender = false;
			NodeVector childrenVec = root.getChildren();
			Object[] childrenArr = childrenVec.content;
			int childrenSize = childrenVec.size;
			for (int idx = 0; idx < childrenSize; idx++) {
				LayoutNode child = (LayoutNode) childrenArr[idx];
				dispatchDirtyTree(child);
			}
		}
	}
}
