/*
 * Drives the system channels through EngineExecutor.dispatch. SystemChrome calls on
 * flutter/platform must change a real activity's orientation, system UI flags and bar colors.
 * Hosts for the other system channels must register with the right codec. PluginHost's static
 * decoders must map orientation names, UI modes, overlays and chrome styles as tabled in the last
 * test.
 */
package flutter.location.plugin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.Window;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dart.EngineExecutor;
import messaging.BinaryCodec;

@RunWith(RobolectricTestRunner.class)
public class PlatformChannelTest {
    private final EngineExecutor executor = new EngineExecutor();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private ByteBuffer reply;

    private String platform(String method, String args) throws Exception {
        // reply is cleared first, so a null result means no reply or a null one.
        reply = null;
        executor.dispatch("flutter/platform", ByteBuffer.wrap(("{\"method\":\"" + method + "\",\"args\":" + args + "}")
                .getBytes(StandardCharsets.UTF_8)), answer -> reply = answer);
        return reply == null ? null : StandardCharsets.UTF_8.decode(reply).toString();
    }

    private Object standard(String channel, String method) throws Exception {
        // Starting from a one-byte buffer, only a real null reply returns null; rewind is cast
        // where it is typed as returning Buffer.
        reply = ByteBuffer.allocate(1);
        ByteBuffer message = BinaryCodec.INSTANCE.encode(Arrays.asList(method, null));
        message.rewind();
        executor.dispatch(channel, message, answer -> reply = answer);
        return reply == null ? null : ((List) BinaryCodec.INSTANCE.decode((ByteBuffer) reply.rewind())).get(0);
    }

    @Test
    public void systemChromeChangesTheActivity() throws Exception {
        new PluginHost(executor, 1).payload = activity;
        View decor = activity.getWindow().getDecorView();
        // A single landscapeLeft gives SCREEN_ORIENTATION_LANDSCAPE and a success reply of [null];
        // an empty list gives -1.
        assertEquals("[null]", platform("SystemChrome.setPreferredOrientations", "[\"DeviceOrientation.landscapeLeft\"]"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        platform("SystemChrome.setPreferredOrientations", "[]");
        assertEquals(-1, activity.getRequestedOrientation());
        // An unknown orientation name answers an error envelope with the message and null details.
        assertEquals("[\"error\",\"No such DeviceOrientation: DeviceOrientation.sideways\",null]",
                platform("SystemChrome.setPreferredOrientations", "[\"DeviceOrientation.sideways\"]"));

        platform("SystemChrome.setEnabledSystemUIOverlays", "[\"SystemUiOverlay.bottom\"]");
        // Enabling only the bottom overlay leaves FULLSCREEN as the only visibility flag.
        assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN, decor.getSystemUiVisibility());
        platform("SystemChrome.setEnabledSystemUIMode", "\"SystemUiMode.immersiveSticky\"");
        // immersiveSticky sets fullscreen, hidden navigation and sticky immersive together.
        assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY,
                decor.getSystemUiVisibility());

        platform("SystemChrome.setEnabledSystemUIMode", "\"SystemUiMode.edgeToEdge\"");
        platform("SystemChrome.setSystemUIOverlayStyle", "{\"statusBarColor\":-16776961,\"systemNavigationBarColor\":-65536,"
                + "\"statusBarIconBrightness\":\"Brightness.dark\",\"systemNavigationBarIconBrightness\":\"Brightness.light\"}");
        Window window = activity.getWindow();
        assertEquals(-16776961, window.getStatusBarColor());
        assertEquals(-65536, window.getNavigationBarColor());
        // Masking both light-icon flags shows that dark status icons set LIGHT_STATUS_BAR while
        // light navigation icons leave LIGHT_NAVIGATION_BAR clear.
        assertEquals(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, decor.getSystemUiVisibility()
                & (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR));
        // An unrecognized SystemChrome method yields a null reply.
        assertNull(platform("SystemChrome.other", "null"));
    }

    @Test
    public void otherSystemChannelsAnswer() throws Exception {
        // These hosts register the channels checked below, each keeping its Channel in holder.
        new PluginHost(executor, 2);
        new PluginHost(executor, 3);
        new PluginHost(executor, 6);
        new PluginHost(executor, 0);
        for (String channel : new String[] {"flutter/platform_views", "flutter/platform_views_2"}) {
            assertSame(messaging.StandardCodec.INSTANCE, ((channels.Channel) ((PluginHost) executor.handlers.get(channel)).holder).codec);
            // Both platform view channels use the standard codec and answer create with null as
            // the first item.
            assertNull(standard(channel, "create"));
        }
        for (String channel : new String[] {"flutter/textinput", "flutter/localization"}) {
            assertSame(messaging.JsonCodec.INSTANCE, ((channels.Channel) ((PluginHost) executor.handlers.get(channel)).holder).codec);
        }

        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example";
        info.activityInfo.name = "com.example.Translate";
        info.nonLocalizedLabel = "Translate";
        // One activity is registered for ACTION_PROCESS_TEXT on text/plain; queryTextActions maps
        // its class name to its label.
        shadowOf(packageManager).addResolveInfoForIntent(new Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain"), info);
        new PluginHost(executor, packageManager);
        assertEquals(Map.of("com.example.Translate", "Translate"), standard("flutter/processtext", "ProcessText.queryTextActions"));
    }

    @Test
    public void decodersFollowTheirRules() throws Exception {
        // Each row is an orientation mask and the value decodeOrientations must give for it.
        int[][] cases = {{1, 1}, {4, 9}, {2, 0}, {8, 8}, {5, 12}, {10, 11}, {15, 13}};
        String[] names = {"portraitUp", "portraitDown", "landscapeLeft", "landscapeRight"};
        for (int[] c : cases) {
            JSONArray array = new JSONArray();
            for (int bit = 0; bit < 4; bit++) {
                // Names go in the order portraitUp, portraitDown, landscapeLeft, landscapeRight
                // when mask bits 1, 4, 2, 8 are set; for example, mask 10 lists both landscapes
                // and must give 11.
                if ((c[0] & new int[] {1, 4, 2, 8}[bit]) != 0) array.put("DeviceOrientation." + names[bit]);
            }
            assertEquals("mask " + c[0], c[1], PluginHost.decodeOrientations(null, array));
        }
        // portraitDown then landscapeLeft gives 9, the same as portraitDown alone.
        assertEquals(9, PluginHost.decodeOrientations(null, new JSONArray("[\"DeviceOrientation.portraitDown\",\"DeviceOrientation.landscapeLeft\"]")));
        assertThrows(NoSuchFieldException.class, () -> PluginHost.decodeUiMode(null, "SystemUiMode.none"));
        // Unknown UI mode and overlay names throw NoSuchFieldException.
        assertThrows(NoSuchFieldException.class, () -> PluginHost.decodeOverlays(null, new JSONArray("[\"SystemUiOverlay.left\"]")));
        SystemChromeStyle style = PluginHost.decodeChromeStyle(null, new JSONObject("{\"statusBarColor\":5}"));
        assertEquals(Integer.valueOf(5), style.statusBarColor);
        assertNull(style.navigationBarColor);
        assertNull(style.navigationBarContrastEnforced);
        // A style with only statusBarColor leaves the other color and the contrast flag null, and
        // icon brightness at 0.
        assertEquals(0, style.statusBarIconBrightness);
    }
}
