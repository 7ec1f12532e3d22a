/*
 * Acts as one multi-role object whose tag, fixed at construction, decides how the shared payload
 * and holder fields are read. Each constructor stores the objects for one role, and instance
 * methods cast them back on the assumption that the matching constructor ran. Several constructors
 * open Flutter platform channels and register handlers that call back into this instance;
 * onMessage and reply carry that traffic by decoding with the channel's codec and encoding the
 * answer. The location bridge methods delegate to a LocationEngine and DrEngine, and most of them
 * expect init(Context) to have created these first. The rest decode system chrome settings from
 * JSON, register location listeners over a binder, encrypt with an RSA key installed by
 * setPublicKey, keep a foreground notification up to date, and compute the angle between two
 * sample means.
 */
package flutter.location.plugin;

import common.ChannelCallHandler;
import common.MapCallHandler;
import common.PlatformCallHandler;

import registry.HostRegistry;

import notifications.SideChannelManager;

import messaging.StandardCodec;

import util.AppContext;
import util.Bytes;
import util.StateHolder;

import startup.Startup;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.util.Log;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;

import locsdk.Base64Codec;
import locsdk.CallbackBridge;
import locsdk.DispatchHandler;
import locsdk.DrCapability;
import locsdk.DrEngine;
import locsdk.LocationEngine;
import locsdk.NativeLoader;
import locsdk.SceneController;
import locsdk.SdkConfig;
import locsdk.SdkContext;
import locsdk.SdkLog;
import locsdk.TaggedValue;
import locsdk.TimedListener;

import com.google.android.gms.location.LocationRequest;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationBridge;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.map.geolocation.util.SoUtils;

import java.io.ByteArrayOutputStream;
import java.lang.ref.ReferenceQueue;
import java.lang.reflect.Constructor;
import java.nio.ByteBuffer;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;

import org.json.JSONArray;
import org.json.JSONObject;

// Instance fields:
// - int tag  — selects which role an instance plays
// - Object payload — handler / target / state object
// - Object holder  — secondary reference (optional)

public final class PluginHost implements messaging.BinaryMessageHandler, bridge.Bridge, messaging.Reply, apicalls.RemoteInvocation,
        TencentLocationBridge, messaging.StreamHandler, com.google.android.gms.internal.clearcut.e {
    public static HostRegistry registry;
    /**
     * Fixed for the life of the instance; reply and onMessage switch on it, and the other instance
     * methods assume the constructor that set it also stored the objects they cast payload and
     * holder to.
     */
    public final int tag;
    /**
     * Its type changes with the role: for example a LocationEngine after init, a
     * NotificationBuilder for tag 29, or an AtomicBoolean for tag 14. A method called on the wrong
     * role fails with ClassCastException.
     */
    public Object payload;
    public Object holder;

    /**
     * Stores both references as given. onMessage relies on this form with tag 8, passing itself as
     * payload and the reply callback as holder.
     */
    public PluginHost(int tag, Object payload, Object holder) {
        this.tag = tag;
        this.payload = payload;
        this.holder = holder;
    }

    /**
     * Leaves payload and holder null, so a later call such as init(Context) must fill them before
     * the bridge methods can use them.
     */
    public PluginHost(int tag, boolean flag) {
        this.tag = tag;
    }

    /**
     * Same stores as the three-argument form, but the holder argument comes before the payload
     * argument.
     */
    public PluginHost(Object holder, Object payload, int tag, boolean flag) {
        this.tag = tag;
        this.holder = holder;
        this.payload = payload;
    }

    /**
     * The fields are assigned before Startup.ensureInitialized runs, so any startup work sees a
     * fully built instance.
     */
    public PluginHost(config.ConfigQueue queue) {
        this.tag = 19;
        this.payload = new StateHolder();
        this.holder = queue;
        Startup.ensureInitialized();
    }

    /**
     * The counter starts at -1, and holder is a logging client built for the telemetry config
     * named by the string passed here.
     */
    public PluginHost(Context context) {
        this.tag = 17;
        this.payload = new AtomicLong(-1L);
        this.holder = new logging.LoggingClient(context, logging.LoggingClient.API, new settings.TelemetryConfig("mlkit:vision"),
                api.ApiSettings.DEFAULT);
    }

    /**
     * Tag 27 gets a concurrent map (initial capacity 16, load factor 0.75, concurrency level 10)
     * and a reference queue. Every other tag gets a Handler on the main looper, which
     * onFontRequestResult posts its results to.
     */
    public PluginHost(int tag) {
        this.tag = tag;
        switch (tag) {
            case 27:
                this.holder = new ConcurrentHashMap<>(16, 0.75F, 10);
                this.payload = new ReferenceQueue<>();
                return;
            default:
                this.payload = new Handler(Looper.getMainLooper());
                return;
        }
    }

    /**
     * The channel name ends with the view id, so maps with ids 0 and 1 get separate channels
     * ending in _0 and _1 and never see each other's calls.
     */
    public PluginHost(int viewId, common.PluginBinding binding, mapview.MapController controller) {
        this.tag = 28;
        this.payload = controller;
        channels.Channel channel = new channels.Channel((messaging.Messenger) binding.messenger,
                "plugins.flutter.dev/tencent_map_flutter_" + viewId,
                new StandardCodec(mapview.MapCodec.INSTANCE), null, 6);
        this.holder = channel;
        // The handler is registered only after holder holds the channel, so an incoming call that
        // reaches back into this instance finds the channel already stored.
        channel.setHandler(new MapCallHandler(20, this));
    }

    /**
     * Points the bridge's handler back at this instance, so the bridge and this host refer to each
     * other for as long as both are kept.
     */
    public PluginHost(input.ViewTarget target, CallbackBridge callbackBridge) {
        this.tag = 13;
        this.holder = target;
        this.payload = callbackBridge;
        callbackBridge.handler = new DispatchHandler(18, this);
    }

    /**
     * Holder must be the Context and payload the builder before updateForegroundNotification runs,
     * because it casts both fields. Passing false only fills the builder and posts nothing.
     */
    public PluginHost(Context context, foreground.NotificationOptions options) {
        this.tag = 29;
        this.holder = context;
        notifications.NotificationBuilder builder = new notifications.NotificationBuilder(context, "geolocator_channel_01");
        builder.priority = Notification.PRIORITY_HIGH;
        this.payload = builder;
        this.updateForegroundNotification(options, false);
    }

    /**
     * Holds the bridge target together with a tagged value built from 28 and a zero byte.
     */
    public PluginHost(bridge.BridgeTarget target) {
        this.tag = 7;
        this.holder = target;
        this.payload = new TaggedValue(28, (byte) 0);
    }

    /**
     * Every getViewModel call goes through this factory with these default extras.
     */
    public PluginHost(ViewModelStore store, ViewModelProvider.Factory factory, CreationExtras defaultCreationExtras) {
        this.tag = 20;
        this.holder = factory;
        this.payload = defaultCreationExtras;
    }

    /**
     * The tag selects one channel: 1 is flutter/platform with the JSON codec, 2 is
     * platform_views_2, 3 is platform_views (both with the standard codec), 6 is textinput with
     * JSON, and any other tag is localization with JSON. In each case the handler is created first
     * and attached only after holder stores the channel.
     */
    public PluginHost(dart.EngineExecutor executor, int tag) {
        this.tag = tag;
        switch (tag) {
            case 1: {
                PlatformCallHandler handler = new PlatformCallHandler(15, this);
                channels.Channel channel = new channels.Channel(executor, "flutter/platform", messaging.JsonCodec.INSTANCE, null, 6);
                this.holder = channel;
                channel.setHandler(handler);
                return;
            }
            case 2: {
                DispatchHandler handler = new DispatchHandler(14, this);
                channels.Channel channel = new channels.Channel(executor, "flutter/platform_views_2", StandardCodec.INSTANCE, null, 6);
                this.holder = channel;
                channel.setHandler(handler);
                return;
            }
            case 3: {
                ChannelCallHandler handler = new ChannelCallHandler(12, this);
                channels.Channel channel = new channels.Channel(executor, "flutter/platform_views", StandardCodec.INSTANCE, null, 6);
                this.holder = channel;
                channel.setHandler(handler);
                return;
            }
            case 6: {
                DispatchHandler handler = new DispatchHandler(16, this);
                channels.Channel channel = new channels.Channel(executor, "flutter/textinput", messaging.JsonCodec.INSTANCE, null, 6);
                this.holder = channel;
                channel.setHandler(handler);
                return;
            }
            // Every tag other than 1, 2, 3 and 6, including 0, ends up with the localization
            // channel.
            default: {
                ChannelCallHandler handler = new ChannelCallHandler(11, this);
                channels.Channel channel = new channels.Channel(executor, "flutter/localization", messaging.JsonCodec.INSTANCE, null, 6);
                this.holder = channel;
                channel.setHandler(handler);
                return;
            }
        }
    }

    /**
     * The channel is never stored in a field; this instance keeps only the package manager, in
     * holder, while the bridge built from this instance becomes the channel's handler.
     */
    public PluginHost(dart.EngineExecutor executor, PackageManager packageManager) {
        this.tag = 4;
        CallbackBridge handler = new CallbackBridge(this);
        this.holder = packageManager;
        new channels.Channel(executor, "flutter/processtext", StandardCodec.INSTANCE, null, 6).setHandler(handler);
    }

    /**
     * The flag starts false and is set by createExtractor once the extension class turns out to be
     * absent.
     */
    public PluginHost(extensions.ExtensionLoader loader) {
        this.tag = 14;
        this.holder = loader;
        this.payload = new AtomicBoolean(false);
    }

    // Combines the requested orientations into a single screen orientation value.
    public static int decodeOrientations(PluginHost host, JSONArray array) {
        try {
            int index = 0;
            int requested = 0;
            int first = 0;
            // Each array entry must match one of the four encoded names; an unknown name leaves
            // the inner loop and throws NoSuchFieldException, which is rethrown unchecked.
            outer: while (index < array.length()) {
                String name = array.getString(index);
                for (int value : enums.EnumValues.values(4)) {
                    String encoded;
                    if (value != 1) {
                        if (value != 2) {
                            if (value != 3) {
                                if (value != 4) {
                                    throw null;
                                }
                                encoded = "DeviceOrientation.landscapeRight";
                            } else {
                                encoded = "DeviceOrientation.landscapeLeft";
                            }
                        } else {
                            encoded = "DeviceOrientation.portraitDown";
                        }
                    } else {
                        encoded = "DeviceOrientation.portraitUp";
                    }
                    if (encoded.equals(name)) {
                        int ordinal = enums.EnumValues.ordinal(value);
                        // Each orientation sets its own bit: ordinal 0 sets 1, ordinal 1 sets 4,
                        // ordinal 2 sets 2 and ordinal 3 sets 8. A name repeated in the array sets
                        // the same bit again and changes nothing.
                        if (ordinal != 0) {
                            if (ordinal != 1) {
                                if (ordinal != 2) {
                                    if (ordinal == 3) {
                                        requested |= 8;
                                    }
                                } else {
                                    requested |= 2;
                                }
                            } else {
                                requested |= 4;
                            }
                        } else {
                            requested |= 1;
                        }
                        // Right after the first match, requested holds only that entry's bit, so
                        // first keeps the bit of the first listed orientation while later matches
                        // keep adding to requested.
                        if (first == 0) {
                            first = requested;
                        }
                        index++;
                        continue outer;
                    }
                }
                throw new NoSuchFieldException(common.ChannelUtils.concat("No such DeviceOrientation: ", name));
            }
            // An empty array leaves requested at 0 and yields UNSPECIFIED. A single bit maps to
            // its own orientation, while the listed mixed masks use the first listed bit instead.
            // For example, if the first match sets bit 2 and a later one sets bit 1, requested is
            // 3 and first is 2, so the result is LANDSCAPE.
            if (requested != 0) {
                switch (requested) {
                    case 2:
                        return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    case 3:
                    case 6:
                    case 7:
                    case 9:
                    case 12:
                    case 13:
                    case 14:
                        // If first is 1, none of these returns fires and the break falls through
                        // to PORTRAIT. Requested 1 takes the same path through the default case.
                        if (first != 2) {
                            if (first != 4) {
                                if (first != 8) {
                                    break;
                                }
                                return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                            }
                            return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                        }
                        return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    case 4:
                        return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    case 5:
                        return ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT;
                    case 8:
                        return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    case 10:
                        return ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
                    case 11:
                        return ActivityInfo.SCREEN_ORIENTATION_USER;
                    case 15:
                        return ActivityInfo.SCREEN_ORIENTATION_FULL_USER;
                    default:
                        break;
                }
                return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }
            return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Decodes each array entry to the matching overlay constant. Only ordinal 0 (top) and ordinal
     * 1 (bottom) are added; a matching constant with any other ordinal adds nothing. An empty
     * array gives an empty list, a repeated name is added twice, and an unknown name throws
     * NoSuchFieldException unchecked.
     */
    public static ArrayList decodeOverlays(PluginHost host, JSONArray array) {
        try {
            ArrayList list = new ArrayList<>();
            int index = 0;
            outer: while (index < array.length()) {
                String name = array.getString(index);
                for (SystemUiOverlay overlay : SystemUiOverlay.values()) {
                    if (overlay.encodedName.equals(name)) {
                        int ordinal = overlay.ordinal();
                        if (ordinal != 0) {
                            if (ordinal == 1) {
                                list.add(SystemUiOverlay.BOTTOM_OVERLAYS);
                            }
                        } else {
                            list.add(SystemUiOverlay.TOP_OVERLAYS);
                        }
                        index++;
                        continue outer;
                    }
                }
                throw new NoSuchFieldException(common.ChannelUtils.concat("No such SystemUiOverlay: ", name));
            }
            return list;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Maps the matched name's ordinal to a mode number: ordinal 0 gives 1, 1 gives 2, 2 gives 3,
     * and any higher ordinal gives 4. A string matching none of the four names throws
     * NoSuchFieldException unchecked.
     */
    public static int decodeUiMode(PluginHost host, String mode) {
        try {
            for (int value : enums.EnumValues.values(4)) {
                String encoded;
                if (value != 1) {
                    if (value != 2) {
                        if (value != 3) {
                            if (value != 4) {
                                throw null;
                            }
                            encoded = "SystemUiMode.edgeToEdge";
                        } else {
                            encoded = "SystemUiMode.immersiveSticky";
                        }
                    } else {
                        encoded = "SystemUiMode.immersive";
                    }
                } else {
                    encoded = "SystemUiMode.leanBack";
                }
                if (encoded.equals(mode)) {
                    int ordinal = enums.EnumValues.ordinal(value);
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            if (ordinal != 2) {
                                return 4;
                            }
                            return 3;
                        }
                        return 2;
                    }
                    return 1;
                }
            }
            throw new NoSuchFieldException(common.ChannelUtils.concat("No such SystemUiMode: ", mode));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * JSONObject.isNull is true both for a missing key and for an explicit JSON null. Either way,
     * a color or contrast field becomes null and a brightness field becomes 0. A present value of
     * the wrong type makes a getter throw JSONException, which is rethrown unchecked.
     */
    public static SystemChromeStyle decodeChromeStyle(PluginHost host, JSONObject object) {
        try {
            Integer statusBarColor = !object.isNull("statusBarColor") ? Integer.valueOf(object.getInt("statusBarColor")) : null;
            int statusBarIconBrightness = !object.isNull("statusBarIconBrightness")
                    ? common.ChannelUtils.parseBrightness(object.getString("statusBarIconBrightness")) : 0;
            Boolean statusBarContrastEnforced = !object.isNull("systemStatusBarContrastEnforced")
                    ? Boolean.valueOf(object.getBoolean("systemStatusBarContrastEnforced")) : null;
            Integer navigationBarColor = !object.isNull("systemNavigationBarColor")
                    ? Integer.valueOf(object.getInt("systemNavigationBarColor")) : null;
            int navigationBarIconBrightness = !object.isNull("systemNavigationBarIconBrightness")
                    ? common.ChannelUtils.parseBrightness(object.getString("systemNavigationBarIconBrightness")) : 0;
            Integer navigationBarDividerColor = !object.isNull("systemNavigationBarDividerColor")
                    ? Integer.valueOf(object.getInt("systemNavigationBarDividerColor")) : null;
            Boolean navigationBarContrastEnforced = !object.isNull("systemNavigationBarContrastEnforced")
                    ? Boolean.valueOf(object.getBoolean("systemNavigationBarContrastEnforced")) : null;
            return new SystemChromeStyle(statusBarColor, statusBarIconBrightness, statusBarContrastEnforced, navigationBarColor,
                    navigationBarIconBrightness, navigationBarDividerColor, navigationBarContrastEnforced);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds the map sent for a text editing state: the text plus the selection and composing
     * ranges, each pair written by putRange under its two keys.
     */
    public static HashMap encodeEditingState(String text, int selectionBase, int selectionExtent, int composingBase, int composingExtent) {
        HashMap map = new HashMap<>();
        map.put("text", text);
        common.ChannelUtils.putRange("selectionBase", "selectionExtent", selectionBase, selectionExtent, map);
        common.ChannelUtils.putRange("composingBase", "composingExtent", composingBase, composingExtent, map);
        return map;
    }

    @Override
    public Object a() {
        com.google.android.gms.internal.clearcut.b_2 flag = (com.google.android.gms.internal.clearcut.b_2) this.holder;
        com.google.android.gms.internal.clearcut.a_2 source = (com.google.android.gms.internal.clearcut.a_2) this.payload;
        Map map;
        // When the debug flag lookup is enabled and reports true, the map is reloaded on every
        // call and the cache is neither read nor written.
        if (com.google.android.gms.internal.clearcut.b_2.d()
                ? ((Boolean) com.google.android.gms.internal.clearcut.b_2.b(new flags.FlagLookup("gms:phenotype:phenotype_flag:debug_disable_caching",
                2))).booleanValue() : false) {
            map = source.a();
        } else {
            map = source.e;
        }
        // Double-checked load: the cached map is read again under the lock so that two threads
        // arriving together load it only once, and the loaded map is stored for later calls.
        if (map == null) {
            synchronized (source.d) {
                map = source.e;
                if (map == null) {
                    HashMap loaded = source.a();
                    map = loaded;
                    source.e = loaded;
                }
            }
        }
        // A map that is still null after loading is treated as empty, so the lookup then returns
        // null rather than throwing.
        return (String) (map == null ? Collections.EMPTY_MAP : map).get(flag.b);
    }

    /**
     * Registers location updates for one listener key with the location client. The key lookup and
     * the map update happen under the client's listener lock, so two registrations for the same
     * key cannot both add a transport.
     */
    @Override
    public void accept(Object client, Object completion) {
        tasks.TaskSource taskSource = (tasks.TaskSource) completion;
        locationclient.LocationClient locationClient = (locationclient.LocationClient) client;
        listeners.ListenerReference reference = (listeners.ListenerReference) this.holder;
        LocationRequest request = (LocationRequest) this.payload;
        apicalls.ListenerHolder listenerHolder = reference.getHolder();
        apicalls.ListenerKey key = (apicalls.ListenerKey) listenerHolder.key;
        Objects.requireNonNull(key);
        // Callback-style registration is used only when the client reports the feature named
        // location_updates_with_callback at version 1 or above. A null feature list, or no such
        // entry, selects the older request form.
        features.ApiFeature[] available = locationClient.getFeatures();
        int callbackSupported = 0;
        if (available != null) {
            int index = 0;
            features.ApiFeature feature;
            while (true) {
                if (index >= available.length) {
                    feature = null;
                    break;
                }
                feature = available[index];
                if ("location_updates_with_callback".equals(feature.name)) {
                    break;
                }
                index++;
            }
            if (feature != null && feature.getVersion() >= 1L) {
                callbackSupported = 1;
            }
        }
        synchronized (locationClient.listeners) {
            locationclient.ListenerTransport existing = (locationclient.ListenerTransport) locationClient.listeners.getOrDefault(key, null);
            locationclient.ListenerTransport transport;
            // Without callback support, an existing transport is reused. If it points at a
            // different listener holder, the old holder's listener and key are cleared and the
            // transport is repointed at the new one. Existing is then set to null, so the later
            // request does not also carry it as a previous transport.
            if (existing != null && callbackSupported == 0) {
                listeners.ListenerReference existingReference = existing.holderRef;
                synchronized (existingReference) {
                    apicalls.ListenerHolder current = (apicalls.ListenerHolder) existingReference.holder;
                    if (current != listenerHolder) {
                        current.listener = null;
                        current.key = null;
                        existingReference.holder = listenerHolder;
                    }
                    transport = existing;
                    existing = null;
                }
            } else {
                // With callback support, or when the key has no transport yet, a new transport
                // replaces any map entry. In the callback case the old transport, if any, is still
                // in existing and goes into the update request next to the new one.
                transport = new locationclient.ListenerTransport(reference);
                locationClient.listeners.put(key, transport);
            }
            if (callbackSupported != 0) {
                binder.ProxyBase proxy = locationClient.getService();
                // The tag joins the key type and the listener's identity hash, such as a type of
                // "X" and hash 1234 giving "X@1234".
                String listenerTag = key.type + "@" + System.identityHashCode(key.listener);
                locationclient.CallbackUpdateRequest update = new locationclient.CallbackUpdateRequest(2, existing, transport, null, listenerTag);
                locationclient.StatusCallback callback = new locationclient.StatusCallback(null, taskSource);
                Parcel parcel = proxy.obtainData();
                locationclient.ParcelWriter.write(parcel, update);
                locationclient.ParcelWriter.write(parcel, request);
                parcel.writeStrongBinder(callback);
                proxy.transact(parcel, 88);
            } else {
                binder.ProxyBase proxy = locationClient.getService();
                // The older form wraps the request in options with Long.MAX_VALUE as the last
                // argument and reports completion through a callback that holds both the task
                // source and the transport.
                locationclient.RequestOptions options = new locationclient.RequestOptions(request, null, false, false, false, false, Long.MAX_VALUE);
                locationclient.TaskCallback callback = new locationclient.TaskCallback(taskSource, transport);
                String listenerTag = key.type + "@" + System.identityHashCode(key.listener);
                locationclient.LocationUpdateRequest update = new locationclient.LocationUpdateRequest(1, options, null, transport, null, callback, listenerTag);
                Parcel parcel = proxy.obtainData();
                locationclient.ParcelWriter.write(parcel, update);
                proxy.transact(parcel, 59);
            }
        }
    }

    /**
     * Holder and payload serve as scratch vectors of at least three entries and are zeroed on each
     * call. samples is indexed [axis][index]. The first vector becomes the mean of [start, middle)
     * and the second the mean of [start, end), and the result is the angle between them in
     * radians, from 0 to π. For start 0 and end 4, middle is 2, so the first two samples are
     * averaged against all four. The range needs at least two samples, or firstCount is 0 and the
     * mean becomes NaN or infinite.
     */
    public double computeSplitAngle(double[][] samples, int start, int end) {
        double[] firstHalf = (double[]) this.holder;
        Arrays.fill(firstHalf, 0.0);
        double[] whole = (double[]) this.payload;
        Arrays.fill(whole, 0.0);
        int middle = (start + end) / 2;
        int firstCount = middle - start;
        int wholeCount = end - start;
        for (int index = start; index < end; ++index) {
            for (int axis = 0; axis < 3; ++axis) {
                if (index < middle) {
                    firstHalf[axis] += samples[axis][index];
                }

                whole[axis] += samples[axis][index];
            }
        }

        for (int axis = 0; axis < 3; ++axis) {
            firstHalf[axis] /= firstCount;
            whole[axis] /= wholeCount;
        }

        double dot = 0.0;
        // The dot product and the norms loop over every element of the arrays, but elements past
        // index 2 stay 0 after the fill and add nothing.
        for (int axis = 0; axis < firstHalf.length; ++axis) {
            dot += firstHalf[axis] * whole[axis];
        }

        double firstNorm = 0.0;
        for (double value : firstHalf) {
            firstNorm += value * value;
        }

        firstNorm = Math.sqrt(firstNorm);
        double wholeNorm = 0.0;
        for (double value : whole) {
            wholeNorm += value * value;
        }

        return Math.acos(dot / (Math.sqrt(wholeNorm) * firstNorm));
    }

    public void applyDefaultKey() {
        // Installs the built-in encoded key under a four-character id, which passes the length
        // check in setPublicKey.
        this.setPublicKey("0000", Base64Codec.decode("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDMi0gKCzapHg05OXTOlWf9sT20tJJ8C+h41HJZI+nGU2h4sdirRTUB7wdwRR1w604QZJmn55p4S9xBRVCZWIXX2kWmekr90vvvpQow55PYk1JyGXKz7a+yzQxmyEIsD4mtw+M7G76YQrgrjD42EcGH453xTUTdJGwjrn/eCJng6QIDAQAB"));
    }

    @Override
    public void reply(Object message) {
        switch (tag) {
            // Tag 5 removes its config generation from the shared queue once the reply arrives,
            // and logs when entries are still waiting after the removal.
            case 5: {
                config.ConfigQueue configQueue = (config.ConfigQueue) this.payload;
                ConcurrentLinkedQueue queue = (ConcurrentLinkedQueue) configQueue.queue;
                ConfigGeneration generation = (ConfigGeneration) this.holder;
                queue.remove(generation);
                if (!queue.isEmpty()) {
                    Log.e("SettingsChannel",
                            "The queue becomes empty after removing config generation " + generation.generation);
                }
                return;
            }
            default:
                ((dart.ReplyCallback) this.holder).reply(((messaging.ValueCodec) ((channels.Channel) ((PluginHost) this.payload).payload).codec).encode(message));
                return;
        }
    }

    // Encrypts in 117-byte blocks, the largest a 1024-bit key takes with PKCS#1 padding.
    public void encryptRsaChunks(ByteArrayOutputStream stream, byte[] data) {
        // Runs on the key-holding instance that setPublicKey fills: holder is a byte array used as
        // the lock and payload is the public key. Taking the same lock keeps encryption from
        // overlapping a key swap. For 300 bytes the chunks are 117, 117 and 66, each written as
        // its own cipher block. Any exception, including a key that is not yet set, is swallowed,
        // and blocks already written stay in the stream.
        int remaining = data.length;
        synchronized ((byte[]) this.holder) {
            try {
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.ENCRYPT_MODE, (PublicKey) this.payload);
                synchronized ((byte[]) this.holder) {
                    int offset = 0;
                    int chunk;
                    for (; remaining > 0; remaining -= chunk) {
                        chunk = Math.min(remaining, 117);
                        stream.write(cipher.doFinal(data, offset, chunk));
                        offset += chunk;
                    }
                }
            } catch (Throwable ignored) {}
            return;
        }
    }

    public void setPublicKey(String keyId, byte[] keyBytes) {
        int length = keyBytes.length;
        // Accepts only an id of exactly four characters together with non-empty key bytes;
        // anything else installs the built-in default key instead.
        if (keyId.length() == 4 && !Bytes.isNullOrEmpty(keyBytes)) {
            // The id is stored before the key is parsed. If parsing throws, the error is
            // swallowed, so the new id stays paired with the previously installed key.
            this.payload = keyId;
            PluginHost keyHolder = (PluginHost) this.holder;
            // Locks on the same byte array that encryptRsaChunks holds, so the key is never
            // replaced while a message is being encrypted.
            synchronized ((byte[]) keyHolder.holder) {
                try {
                    keyHolder.payload = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
                } catch (Throwable ignored) {}
                return;
            }
        }

        this.applyDefaultKey();
    }

    @Override  // com.tencent.map.geolocation.TencentLocationBridge
    public String getBuild() {
        return "220803";
    }

    /**
     * Reads the engine that init(Context) created. This and the other engine-backed bridge methods
     * fail before init has run.
     */
    @Override  // com.tencent.map.geolocation.TencentLocationBridge
    public int getCoordinateType() {
        return ((LocationEngine) this.payload).coordinateType;
    }

    @Override  // com.tencent.map.geolocation.TencentLocationBridge
    public TencentLocation getLastKnownLocation() {
        LocationEngine engine = (LocationEngine) this.payload;
        // The cached fix is refreshed and returned only when the last status is 0; any other
        // status returns null.
        if (engine.lastStatus == 0) {
            engine.refresh(engine.lastLocation);
            return engine.lastLocation;
        }
        return null;
    }

    @Override  // com.tencent.map.geolocation.TencentLocationBridge
    public TencentLocation getPosition() {
        // Goes through the DrEngine instance obtained for the SdkContext stored by init.
        return DrEngine.getInstance((SdkContext) this.holder).getPosition();
    }

    @Override  // com.tencent.map.geolocation.TencentLocationBridge
    public String getVersion() {
        return "7.4.9.official_1";
    }

    @Override  // com.tencent.map.geolocation.TencentLocationBridge
    public void init(Context context) {
        // The native libraries are loaded before anything else. Holder must hold the SdkContext
        // before the engine is built, because the engine is constructed from it.
        NativeLoader.load(context);
        this.holder = SdkContext.from(context);
        this.payload = new LocationEngine((SdkContext) this.holder);
    }

    @Override  // com.tencent.map.geolocation.TencentLocationBridge
    public boolean isSupport() {
        // Without a sensor hub the answer is false without consulting the capability; otherwise
        // the capability's supported flag decides.
        DrEngine drEngine = DrEngine.getInstance((SdkContext) this.holder);
        if (((SdkContext) drEngine.sdkContext).sensorHub != null) {
            return ((DrCapability) ((DispatchHandler) drEngine.capability).target).supported;
        }
        return false;
    }

    public Object getField(String key) {
        // A null payload gives null. A Map is read with get; any other payload must be a
        // JSONObject, whose opt returns null for a missing key.
        return this.payload == null ? null : (this.payload instanceof Map ? ((Map) this.payload).get(key) : ((JSONObject) this.payload).opt(key));
    }

    public Object getState() {
        return this.payload;
    }

    public ViewModel getViewModel(Class modelClass, String key) {
        // Each call creates a new model through the stored factory with the stored extras.
        return ((ViewModelProvider.Factory) this.holder).create(modelClass, (CreationExtras) this.payload);
    }

    public extractors.ContainerExtractor createExtractor(Object... args) {
        // The constructor lookup runs under the flag's lock. After the first
        // ClassNotFoundException the flag stays true, and every later call returns null without
        // trying again. Any other lookup failure is wrapped and thrown, and the flag is left
        // unset, so the next call retries.
        AtomicBoolean extensionMissing = (AtomicBoolean) this.payload;
        Constructor constructor;
        synchronized (extensionMissing) {
            if (!extensionMissing.get()) {
                try {
                    constructor = ((extensions.ExtensionLoader) this.holder).getConstructor();
                } catch (ClassNotFoundException e) {
                    extensionMissing.set(true);
                    constructor = null;
                } catch (Exception e) {
                    throw new RuntimeException("Error instantiating extension", e);
                }
            } else {
                constructor = null;
            }
        }
        if (constructor == null) {
            return null;
        }
        try {
            // Instantiation runs outside the lock, so several extractors can be created at the
            // same time once the constructor is known.
            return (extractors.ContainerExtractor) constructor.newInstance(args);
        } catch (Exception e) {
            throw new IllegalStateException("Unexpected error creating extractor", e);
        }
    }

    @Override
    public void onCancel() {
        // Drops the event sink stored by onListen, so whatever reads holder afterwards finds null.
        this.holder = null;
    }

    public void onFontRequestResult(fonts.FontResult result) {
        Handler handler = (Handler) this.payload;
        CallbackBridge callback = (CallbackBridge) this.holder;
        // Status 0 posts the typeface to the callback; any other status posts a failure carrying
        // that status. Both run on the handler's thread, which is the main looper for the
        // constructor that made the Handler.
        if (result.status == 0) {
            handler.post(new runnables.IndexedRunnable(12, callback, result.typeface));
            return;
        }
        handler.post(new fontcallbacks.FontFailureRunnable(callback, result.status));
    }

    public void updateForegroundNotification(foreground.NotificationOptions options, boolean notify) {
        settings.ResourceRef icon = options.icon;
        Context context = (Context) this.holder;
        // Resolves the icon by name, type and package. getIdentifier returns 0 when nothing
        // matches, and the app's launcher mipmap is used instead.
        int identifier = context.getResources().getIdentifier(icon.name, icon.defType, context.getPackageName());
        if (identifier == 0) {
            identifier = context.getResources().getIdentifier("ic_launcher", "mipmap", context.getPackageName());
        }
        notifications.NotificationBuilder builder = (notifications.NotificationBuilder) this.payload;
        // Title and text both pass through limitLength before they are stored on the builder.
        builder.title = notifications.NotificationBuilder.limitLength(options.title);
        builder.notification.icon = identifier;
        builder.text = notifications.NotificationBuilder.limitLength(options.text);
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        PendingIntent activity;
        // Tapping opens the app's launch activity in a new or reset task. The immutable pending
        // intent uses request code 0 and FLAG_UPDATE_CURRENT, so repeated updates refresh the same
        // intent. Without a launch intent the content intent is cleared.
        if (launchIntent != null) {
            launchIntent.setPackage(null);
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            activity = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            activity = null;
        }
        builder.contentIntent = activity;
        Notification notification = builder.notification;
        // FLAG_ONGOING_EVENT follows options.ongoing and is set or cleared on every update, so an
        // update can also turn it off.
        if (options.ongoing) {
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
        } else {
            notification.flags &= ~Notification.FLAG_ONGOING_EVENT;
        }
        this.payload = builder;
        Integer color = options.color;
        // A null color leaves any color set by an earlier update on the builder.
        if (color != null) {
            builder.color = color;
            this.payload = builder;
        }
        // The fixed id 75415 makes each notify replace the previous notification rather than add
        // another one.
        if (notify) {
            notifications.NotificationManagerHelper helper = new notifications.NotificationManagerHelper(context);
            Notification built = builder.build();
            BaseBundle bundle = built.extras;
            // When the built notification asks for the side channel, it is queued to a lazily
            // created, shared SideChannelManager under the helper's lock, and any copy shown
            // directly under the same id is cancelled.
            if (bundle != null && bundle.getBoolean("android.support.useSideChannel")) {
                notifications.NotifyTask task = new notifications.NotifyTask(context.getPackageName(), 75415, built);
                synchronized (notifications.NotificationManagerHelper.LOCK) {
                    if (notifications.NotificationManagerHelper.sideChannel == null) {
                        notifications.NotificationManagerHelper.sideChannel = new SideChannelManager(context.getApplicationContext());
                    }
                    notifications.NotificationManagerHelper.sideChannel.handler.obtainMessage(0, task).sendToTarget();
                }
                helper.notificationManager.cancel(null, 75415);
                return;
            }
            helper.notificationManager.notify(null, 75415, built);
        }
    }

    @Override
    public void onListen(Object arguments, messaging.EventSink events) {
        // Stores the event sink for later events; onCancel clears it again.
        this.holder = events;
    }

    @Override  // com.tencent.map.geolocation.TencentLocationBridge
    public void removeUpdates(TencentLocationListener listener) {
        ((LocationEngine) this.payload).removeListener(listener);
    }

    @Override  // com.tencent.map.geolocation.TencentLocationBridge
    public int requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener, Looper looper) {
        return ((LocationEngine) this.payload).requestUpdates(request, listener, looper);
    }

    @Override  // com.tencent.map.geolocation.TencentLocationBridge
    public int requestLocationWithScene(int scene, TencentLocationListener listener) {
        SceneController controller = SceneController.getInstance(((LocationEngine) this.payload).context);
        SdkContext sdkContext = (SdkContext) controller.sdkContext;
        // Scene 10 asks for one fresh fix through the manager, allowing GPS, preferring it for up
        // to 3000 ms, with request level 3.
        if (scene == 10) {
            TencentLocationRequest request = TencentLocationRequest.create();
            request.setLocMode(10).setAllowGPS(true).setGpsFirst(true).setGpsFirstTimeOut(3000).setRequestLevel(3);
            return TencentLocationManager.getInstance(sdkContext.context).requestSingleFreshLocation(request, listener, Looper.getMainLooper());
        }

        // Scene 12 starts continuous updates every 1000 ms. The second setLocMode call replaces
        // the first, so the request carries mode 12.
        if (scene == 12) {
            TencentLocationRequest request = TencentLocationRequest.create();
            request.setLocMode(10).setAllowGPS(true).setLocMode(12).setInterval(1000L);
            return TencentLocationManager.getInstance(sdkContext.context).requestLocationUpdates(request, listener, Looper.getMainLooper());
        }

        // Scene 11 returns -1 when there is no sensor hub or the capability is not supported. On a
        // start result of 0, the start time is recorded only if none is set yet, so repeated
        // starts keep the first time, and message 1 is scheduled after 1000 ms.
        if (scene == 11) {
            DrEngine drEngine = DrEngine.getInstance(sdkContext);
            if (((SdkContext) drEngine.sdkContext).sensorHub == null || !((DrCapability) ((DispatchHandler) drEngine.capability).target).supported) {
                return -1;
            }

            controller.listener = listener;
            int result = DrEngine.getInstance(sdkContext).start(TencentLocationManager.DR_TYPE_WALK);
            if (result == 0) {
                if (controller.startTime == 0L) {
                    controller.startTime = System.currentTimeMillis();
                }

                ((handlers.SceneHandler) controller.handler).sendEmptyMessageDelayed(1, 1000L);
            }

            return result;
        }

        // Any other scene value starts nothing and reports 0.
        return 0;
    }

    @Override  // com.tencent.map.geolocation.TencentLocationBridge
    public int requestSingleFreshLocation(TencentLocationRequest request, TencentLocationListener listener, Looper looper) {
        LocationEngine engine = (LocationEngine) this.payload;
        int initError = engine.initError;
        // A non-zero init error is returned before the listener is queued anywhere.
        if (initError != 0) {
            return initError;
        }

        // The listener is queued and time-stamped even when the throttle below returns early, so
        // every caller within the window still waits for the next delivered fix.
        if (listener != null) {
            CopyOnWriteArrayList pending = engine.pendingListeners;
            if (pending != null) {
                pending.add(listener);
            }
        }

        if (listener != null) {
            CopyOnWriteArrayList timed = engine.timedListeners;
            if (timed != null) {
                TimedListener timedListener = new TimedListener();
                timedListener.listener = listener;
                timedListener.time = System.currentTimeMillis();
                timed.add(timedListener);
            }
        }

        // Requests closer than 2000 ms to the previous one return 0 without asking the engine
        // again. For calls at t=0 and t=1500, only the first goes on; a call at t=2100 goes on
        // again.
        if (System.currentTimeMillis() - engine.lastSingleRequestTime < 2000L) {
            return 0;
        }

        // The time is recorded before the cache check, so a request answered from the cache also
        // starts a new 2000 ms window.
        engine.lastSingleRequestTime = System.currentTimeMillis();
        // A cached fix is reused only if it suits the mode: GPS-first with mode 10, or mode 12,
        // needs a "gps" fix at most 5000 ms old; mode 11 needs a "network" fix at most 5000 ms
        // old; any other mode, and no request (the default request below has mode 0), takes the
        // cached fix as is. The grouping is (gpsFirst && mode == 10) || mode == 12.
        if (engine.isLastLocationValid(90000L, 30000L)) {
            boolean usable = request == null || (request.isGpsFirst() && request.getLocMode() == 10 || request.getLocMode() == 12
                    ? "gps".equals(engine.lastLocation.provider) && System.currentTimeMillis() - engine.lastLocation.time <= 5000L
                    : request.getLocMode() != 11 ? true : "network".equals(engine.lastLocation.provider) && System.currentTimeMillis() - engine.lastLocation.time <= 5000L);
            if (usable) {
                engine.deliverLocation(engine.lastLocation, engine.lastStatus, 0xC1F);
                return 0;
            }
        }

        // In state 1 the queued listeners get an error delivery instead of a new request.
        if (engine.state == 1) {
            engine.deliverError(0xF9D);
            return 0;
        }

        // The interval is set to 0 for a single fix. A missing request is replaced by a default
        // one that does not allow GPS.
        if (request != null) {
            request.setSmallAppKey(request.getSmallAppKey()).setInterval(0L);
        } else {
            request = TencentLocationRequest.create().setInterval(0L);
            request.setAllowGPS(false);
        }

        return engine.requestUpdates(request, LocationEngine.SINGLE_LISTENER, looper);
    }

    @Override
    public void onMessage(ByteBuffer message, dart.ReplyCallback reply) throws Exception {
        switch (tag) {
            // Tag 9 serves a basic message channel: payload is the channel and holder the message
            // handler. The handler answers through a tag-8 wrapper whose reply method encodes with
            // this channel's codec.
            case 9: {
                channels.Channel channel = (channels.Channel) this.payload;
                try {
                    ((messaging.MessageHandler) this.holder).onMessage(((messaging.ValueCodec) channel.codec).decode(message), new PluginHost(8, this, reply));
                } catch (RuntimeException e) {
                    Log.e("BasicMessageChannel#" + channel.name, "Failed to handle message", e);
                    // If the handler throws a RuntimeException, the failure is logged and the
                    // sender still gets a null reply.
                    reply.reply(null);
                }
                return;
            }
            // Every other tag serves a method channel, with holder as the channel and payload as
            // the call handler.
            default: {
                channels.Channel channel = (channels.Channel) this.holder;
                messaging.CallCodec codec = (messaging.CallCodec) channel.codec;
                PluginHost call = codec.decodeCall(message);
                try {
                    ((messaging.CallHandler) this.payload).onCall(call, new ResultReply(1, this, reply));
                } catch (RuntimeException e) {
                    Log.e("MethodChannel#" + channel.name, "Failed to handle method call", e);
                    // A RuntimeException from the handler is sent back as an encoded error that
                    // carries its message and stack trace.
                    reply.reply(codec.encodeError(e.getMessage(), Log.getStackTraceString(e)));
                }
                return;
            }
        }
    }

    @Override  // com.tencent.map.geolocation.TencentLocationBridge
    public void setCoordinateType(int coordinateType) {
        LocationEngine engine = (LocationEngine) this.payload;
        // Setting the value already in use returns at once, even while listeners are registered.
        if (engine.coordinateType == coordinateType) {
            return;
        }

        synchronized (engine.lock) {
            // Any other change is refused with IllegalStateException while listeners remain, so
            // removeUpdates must run first. Only the check takes the engine lock; the assignment
            // below does not.
            if (engine.listeners != null && !engine.listeners.isEmpty()) {
                throw new IllegalStateException("removeUpdates MUST called before set coordinate type!");
            }
        }

        engine.coordinateType = coordinateType;
    }

    @Override  // com.tencent.map.geolocation.TencentLocationBridge
    public void setDebuggable(boolean debuggable) {
        // The class lock serialises writes to the shared config values.
        synchronized (SdkConfig.class) {
            SdkConfig.values.put("CONF_USER_DEBUGGABLE", debuggable);
        }
    }

    @Override  // com.tencent.map.geolocation.TencentLocationBridge
    public void setDeviceID(Context context, String deviceId) {
        // Writes to the app-wide context's LocationSDK preferences rather than to the context
        // passed in; apply() stores the value in the background.
        SharedPreferences.Editor editor = AppContext.context.getSharedPreferences("LocationSDK", Context.MODE_PRIVATE).edit();
        editor.putString("location_device_id", deviceId);
        editor.apply();
    }

    @Override  // com.tencent.map.geolocation.TencentLocationBridge
    public int startDrEngine(int type) {
        try {
            // Any exception while starting is reported as -999 instead of being thrown.
            return DrEngine.getInstance((SdkContext) this.holder).start(type);
        } catch (Exception e) {
            return -999;
        }
    }

    @Override  // com.tencent.map.geolocation.TencentLocationBridge
    public boolean startIndoorLocation() {
        ((LocationEngine) this.payload).indoorState = 1;
        SdkLog.info("LOC", "start indoor");
        return true;
    }

    @Override  // com.tencent.map.geolocation.TencentLocationBridge
    public boolean stopIndoorLocation() {
        LocationEngine engine = (LocationEngine) this.payload;
        // Only when indoor mode is active: the scanner returns to the settings' default interval
        // and the engine to the interval of its current request.
        if (engine.indoorState > 0) {
            if (engine.scanner != null) {
                engine.scanner.interval = engine.settings.defaultInterval;
            }

            engine.interval = engine.request.getInterval();
            engine.indoorState = 0;
        }

        SdkLog.info("LOC", "stop indoor");
        return true;
    }

    @Override  // com.tencent.map.geolocation.TencentLocationBridge
    public void stopLocationWithScene(int scene, TencentLocationListener listener) {
        SceneController controller = SceneController.getInstance(((LocationEngine) this.payload).context);
        SdkContext sdkContext = (SdkContext) controller.sdkContext;
        // Scene 12 removes the listener from the manager's updates. Scene 11 terminates dead
        // reckoning, drops pending scene messages and resets the start time to 0, so the next
        // start records a new time. Other scenes, including the single-fix scene 10, do nothing.
        if (scene == 12) {
            TencentLocationManager.getInstance(sdkContext.context).removeUpdates(listener);
            return;
        }

        if (scene == 11) {
            DrEngine.getInstance(sdkContext).terminate();
            ((handlers.SceneHandler) controller.handler).removeCallbacksAndMessages(null);
            controller.startTime = 0L;
        }
    }

    @Override  // com.tencent.map.geolocation.TencentLocationBridge
    public void terminateDrEngine() {
        DrEngine.getInstance((SdkContext) this.holder).terminate();
    }

    @Override  // com.tencent.map.geolocation.TencentLocationBridge
    public void triggerCodeGuarder(boolean enabled) {
        SoUtils.fun_x(enabled);
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable propagates unchanged. The
        // RuntimeException return type only lets callers write "throw sneakyThrow(...)" to end a
        // path.
        throw (T) thrown;
    }
}
