// Stand-in for the native map view: keeps each call's arguments by method name.
package mapview;

import java.util.HashMap;

import flutter.location.plugin.PluginHost;
import flutter.location.plugin.ResultReply;

public class MapController implements messaging.CallHandler {
    public final HashMap<String, Object> calls = new HashMap<>();

    @Override
    public void onCall(PluginHost call, ResultReply result) {
        calls.put((String) call.holder, call.payload);
        result.success(null);
    }
}
