package flutter.location.plugin;

import messaging.CallCodec;

// The reply to one method call, encoded with the codec of the channel that took it.
public final class ResultReply {
    public final int tag;
    public final PluginHost host;
    public final dart.ReplyCallback reply;

    public ResultReply(int tag, PluginHost host, dart.ReplyCallback reply) {
        this.tag = tag;
        this.host = host;
        this.reply = reply;
    }

    public void success(Object result) {
        reply.reply(((CallCodec) ((channels.Channel) host.holder).codec).encodeSuccess(result));
    }

    public void error(String message, String details) {
        reply.reply(((CallCodec) ((channels.Channel) host.holder).codec).encodeError(message, details));
    }

    public void notImplemented() {
        reply.reply(null);
    }
}
