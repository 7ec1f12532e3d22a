package common;

import flutter.location.plugin.PluginHost;
import flutter.location.plugin.ResultReply;

// Passes each call on a map view's channel to that view's controller (host.payload).
public class MapCallHandler implements messaging.CallHandler {
    public final int tag;
    public final PluginHost host;

    public MapCallHandler(int tag, PluginHost host) {
        this.tag = tag;
        this.host = host;
    }

    @Override
    public void onCall(PluginHost call, ResultReply result) {
        ((messaging.CallHandler) host.payload).onCall(call, result);
    }
}
