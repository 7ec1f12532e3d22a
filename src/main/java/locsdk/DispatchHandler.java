package locsdk;

import flutter.location.plugin.PluginHost;
import flutter.location.plugin.ResultReply;

// Handler of flutter/platform_views_2 (14), flutter/textinput (16) and a view's callback bridge (18);
// the program implements none of their methods. DrEngine also keeps its capability as the target.
public class DispatchHandler implements messaging.CallHandler {
    public final int tag;
    public final Object target;

    public DispatchHandler(int tag, Object target) {
        this.tag = tag;
        this.target = target;
    }

    @Override
    public void onCall(PluginHost call, ResultReply result) {
        result.notImplemented();
    }
}
