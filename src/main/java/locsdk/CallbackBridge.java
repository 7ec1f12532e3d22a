/*
 * Answers a text-processing query with the installed activities that accept ACTION_PROCESS_TEXT
 * for plain text, keyed by activity class name, with each value being the activity's label.
 */
package locsdk;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.HashMap;

import flutter.location.plugin.PluginHost;
import flutter.location.plugin.ResultReply;

// The flutter/processtext handler (target the tag-4 host, whose holder is the PackageManager); as a
// font callback its target is a messaging.Reply.
public class CallbackBridge implements messaging.CallHandler {
    public final Object target;
    public Object handler;

    public CallbackBridge(Object target) {
        this.target = target;
    }

    @Override
    public void onCall(PluginHost call, ResultReply result) {
        // Every other method name gets notImplemented.
        if (!"ProcessText.queryTextActions".equals(call.holder)) {
            result.notImplemented();
            return;
        }
        PackageManager packageManager = (PackageManager) ((PluginHost) target).holder;
        Intent intent = new Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain");
        HashMap actions = new HashMap<>();
        for (ResolveInfo info : packageManager.queryIntentActivities(intent, 0)) {
            // Activities that share a class name overwrite earlier entries, and when no activity
            // matches, the reply is an empty map.
            actions.put(info.activityInfo.name, info.loadLabel(packageManager).toString());
        }
        result.success(actions);
    }
}
