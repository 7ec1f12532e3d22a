/*
 * Handles system-chrome method calls by changing the attached Activity's window: orientation,
 * which system bars show, immersive mode, and bar colours and icon brightness. onCall switches on
 * the method name in call.holder, decodes call.payload with static PluginHost decoders, applies
 * the result, and then replies success with null. Unknown methods reply notImplemented, and any
 * exception from decoding or applying becomes an error reply that carries its message.
 */
package common;

import android.app.Activity;
import android.view.View;
import android.view.Window;

import org.json.JSONArray;
import org.json.JSONObject;

import flutter.location.plugin.PluginHost;
import flutter.location.plugin.ResultReply;
import flutter.location.plugin.SystemChromeStyle;
import flutter.location.plugin.SystemUiOverlay;

// The flutter/platform channel's handler; host.payload is the Activity the embedding attaches.
public class PlatformCallHandler implements messaging.CallHandler {
    public final int tag;
    public final PluginHost host;

    public PlatformCallHandler(int tag, PluginHost host) {
        this.tag = tag;
        this.host = host;
    }

    @Override
    public void onCall(PluginHost call, ResultReply result) {
        // This cast runs before the try, so a payload that is not an Activity throws out of onCall
        // instead of producing an error reply.
        Activity activity = (Activity) host.payload;
        try {
            switch ((String) call.holder) {
                case "SystemChrome.setPreferredOrientations":
                    activity.setRequestedOrientation(PluginHost.decodeOrientations(host, (JSONArray) call.payload));
                    break;
                case "SystemChrome.setEnabledSystemUIOverlays": {
                    java.util.ArrayList overlays = PluginHost.decodeOverlays(host, (JSONArray) call.payload);
                    // Starting from 0 shows both bars, and each overlay missing from the list adds
                    // the flag that hides it. For example, a list holding only TOP_OVERLAYS yields
                    // SYSTEM_UI_FLAG_HIDE_NAVIGATION alone, and an empty list hides both bars.
                    int visibility = 0;
                    if (!overlays.contains(SystemUiOverlay.TOP_OVERLAYS)) {
                        visibility |= View.SYSTEM_UI_FLAG_FULLSCREEN;
                    }
                    if (!overlays.contains(SystemUiOverlay.BOTTOM_OVERLAYS)) {
                        visibility |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                    }
                    // This replaces the whole visibility word, so it also clears any light-bar
                    // flags set earlier by setSystemUIOverlayStyle.
                    activity.getWindow().getDecorView().setSystemUiVisibility(visibility);
                    break;
                }
                case "SystemChrome.setEnabledSystemUIMode": {
                    int mode = PluginHost.decodeUiMode(host, (String) call.payload);
                    int hidden = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                    // Modes 1 to 3 hide both bars, with IMMERSIVE added for 2 and IMMERSIVE_STICKY
                    // for 3. Any other mode hides nothing and only asks for a stable layout that
                    // extends behind the bars.
                    int visibility = mode == 1 ? hidden
                            : mode == 2 ? hidden | View.SYSTEM_UI_FLAG_IMMERSIVE
                            : mode == 3 ? hidden | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            : View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                    activity.getWindow().getDecorView().setSystemUiVisibility(visibility);
                    break;
                }
                case "SystemChrome.setSystemUIOverlayStyle":
                    applyStyle(activity.getWindow(), PluginHost.decodeChromeStyle(host, (JSONObject) call.payload));
                    break;
                default:
                    // Returns here, before the success reply below, so each call gets exactly one
                    // reply.
                    result.notImplemented();
                    return;
            }
        } catch (Exception e) {
            // The decoders throw NoSuchFieldException or JSONException unchecked.
            result.error(e.getMessage(), null);
            return;
        }
        // Reached only when a known method finished without throwing.
        result.success(null);
    }

    /**
     * Merges a style into the window. Brightness 2 sets the light-bar flag, which draws dark
     * icons; 1 clears it; 0 leaves it as it is. Null colours and contrast values are skipped, so
     * only the fields the style sets are changed.
     */
    private static void applyStyle(Window window, SystemChromeStyle style) {
        View decor = window.getDecorView();
        // Reads the current flags first so that the bar-hiding bits from earlier calls survive
        // this update.
        int flags = decor.getSystemUiVisibility();
        // For example, statusBarIconBrightness 2 with navigationBarIconBrightness 0 sets
        // LIGHT_STATUS_BAR and leaves the navigation-bar flag untouched.
        if (style.statusBarIconBrightness == 2) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else if (style.statusBarIconBrightness == 1) {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        if (style.navigationBarIconBrightness == 2) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        } else if (style.navigationBarIconBrightness == 1) {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        decor.setSystemUiVisibility(flags);
        if (style.statusBarColor != null) {
            window.setStatusBarColor(style.statusBarColor);
        }
        if (style.statusBarContrastEnforced != null) {
            window.setStatusBarContrastEnforced(style.statusBarContrastEnforced);
        }
        if (style.navigationBarColor != null) {
            window.setNavigationBarColor(style.navigationBarColor);
        }
        if (style.navigationBarDividerColor != null) {
            window.setNavigationBarDividerColor(style.navigationBarDividerColor);
        }
        if (style.navigationBarContrastEnforced != null) {
            window.setNavigationBarContrastEnforced(style.navigationBarContrastEnforced);
        }
    }
}
