/*
 * Receives a decoded method call and answers it through a result reply.
 */
package messaging;

import flutter.location.plugin.PluginHost;
import flutter.location.plugin.ResultReply;

public interface CallHandler {
    void onCall(PluginHost call, ResultReply result);
}
