package flutter.location.plugin;

import static org.junit.Assert.*;

import com.google.android.gms.internal.clearcut.a_2;
import com.google.android.gms.internal.clearcut.b_2;
import com.google.android.gms.location.LocationRequest;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apicalls.ListenerHolder;
import apicalls.ListenerKey;
import features.ApiFeature;
import listeners.ListenerReference;
import locationclient.LocationClient;
import locationclient.PlayServicesStandIn;
import tasks.TaskSource;

@RunWith(RobolectricTestRunner.class)
public class PlayServicesTest {
    private final PlayServicesStandIn service = new PlayServicesStandIn();
    private final Object listener = new Object();
    private final ListenerKey key = new ListenerKey(listener, "LocationCallback");

    /**
     * Points a new holder at the shared listener and key, then registers it with priority 100 and
     * interval 5000 against the given client, completing the given task.
     */
    private ListenerHolder register(LocationClient client, TaskSource task) {
        ListenerHolder holder = new ListenerHolder();
        holder.listener = listener;
        holder.key = key;
        new PluginHost(0, new LocationRequest(100, 5000), new ListenerReference(holder)).accept(client, task);
        return holder;
    }

    @Test
    public void locationUpdatesGoByTheServiceFeatures() {
        TaskSource task = new TaskSource();
        // Advertising location_updates_with_callback at version 1 sends transaction 88, whose
        // parcel carries the tag built from the listener's identity hash.
        register(new LocationClient(service, new ApiFeature[] {new ApiFeature("location_updates_with_callback", 1)}), task);
        assertEquals(88, service.code);
        assertEquals("LocationCallback@" + System.identityHashCode(listener), service.listenerTag);
        assertEquals(5000, service.interval);
        assertEquals(0, task.result);

        // With no features the same registration goes through transaction 59 instead.
        LocationClient client = new LocationClient(service, null);
        ListenerHolder first = register(client, new TaskSource());
        Object transport = client.listeners.get(key);
        task = new TaskSource();
        ListenerHolder second = register(client, task);
        assertEquals(59, service.code);
        assertEquals(0, task.result);
        // A second registration under the same key keeps the first transport and points it at the
        // new holder, clearing the old holder's listener and key.
        assertSame(transport, client.listeners.get(key));
        assertSame(second, ((locationclient.ListenerTransport) transport).holderRef.holder);
        assertNull(first.listener);
        assertNull(first.key);

        // Zeroing the code first lets the last assertion prove that no transaction reached the
        // service.
        service.code = 0;
        ListenerHolder keyless = new ListenerHolder();
        PluginHost call = new PluginHost(0, new LocationRequest(100, 5000), new ListenerReference(keyless));
        assertThrows(NullPointerException.class, () -> call.accept(client, new TaskSource()));
        assertEquals(0, service.code);
    }

    /**
     * gservices is static, so it is reset after every test to keep one test's settings out of the
     * next.
     */
    @After
    public void clearSettingsStore() {
        b_2.gservices = null;
    }

    @Test
    public void phenotypeFlagReadsTheCacheUnlessCachingIsDisabled() {
        Map<String, String> source = new HashMap<>(Map.of("flag", "on"));
        // a_2 serves a copy of the map as the flag data, and b_2 names the flag to read.
        PluginHost flag = new PluginHost(0, new a_2(source), new b_2("flag"));
        assertEquals("on", flag.a());
        source.put("flag", "off");
        // The first read is cached, so changing the source has no effect yet.
        assertEquals("on", flag.a());
        assertNull(new PluginHost(0, new a_2(source), new b_2("absent")).a());
        // With caching disabled in the settings store, each read goes back to the source: "off",
        // then "again".
        b_2.gservices = Map.of("gms:phenotype:phenotype_flag:debug_disable_caching", "true");
        assertEquals("off", flag.a());
        source.put("flag", "again");
        assertEquals("again", flag.a());
    }
}
