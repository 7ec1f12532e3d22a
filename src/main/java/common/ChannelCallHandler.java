package common;

import flutter.location.plugin.PluginHost;
import flutter.location.plugin.ResultReply;

// Handler of flutter/localization (11) and flutter/platform_views (12); the program implements none
// of their methods.
public class ChannelCallHandler implements messaging.CallHandler {
    public final int tag;
    public final Object target;

    public ChannelCallHandler(int tag, Object target) {
        this.tag = tag;
        this.target = target;
    }

    @Override
    public void onCall(PluginHost call, ResultReply result) {
        result.notImplemented();
    }
}
