/*
 * Feeds encoded messages through EngineExecutor.dispatch and decodes the replies. Method channels
 * turn success, error, unimplemented methods and thrown exceptions into codec envelopes, and a
 * message channel round-trips binary values. An event stream's sink, editing-state encoding,
 * map-view routing and a settings queue reply are also checked.
 */
package flutter.location.plugin;

import static org.junit.Assert.*;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import channels.Channel;
import dart.EngineExecutor;
import messaging.BinaryCodec;
import messaging.JsonCodec;
import messaging.StandardCodec;

@RunWith(RobolectricTestRunner.class)
public class MessagingTest {
    private final EngineExecutor executor = new EngineExecutor();
    private ByteBuffer reply;

    private void dispatch(String channel, ByteBuffer message) throws Exception {
        // reply starts as a one-byte buffer, so a null afterwards shows the callback ran with
        // null; reading it right after dispatch needs the answer before dispatch returns.
        reply = ByteBuffer.allocate(1);
        executor.dispatch(channel, message, answer -> reply = answer);
    }

    private static ByteBuffer json(String text) {
        return ByteBuffer.wrap(text.getBytes(StandardCharsets.UTF_8));
    }

    private JSONArray jsonReply() throws Exception {
        return new JSONArray(StandardCharsets.UTF_8.decode(reply).toString());
    }

    private static ByteBuffer call(String method, Object args) {
        // Builds the [method, args] list that StandardCodec.decodeCall reads.
        ByteBuffer message = BinaryCodec.INSTANCE.encode(Arrays.asList(method, args));
        message.rewind();
        return message;
    }

    private List standardReply() {
        // Rewinding lets a buffer that was already read be decoded from its start.
        reply.rewind();
        return (List) BinaryCodec.INSTANCE.decode(reply);
    }

    @Test
    public void methodChannelRepliesThroughTheChannelCodec() throws Exception {
        new Channel(executor, "json", JsonCodec.INSTANCE, null, 6).setHandler((messaging.CallHandler) (call, result) -> {
            switch ((String) call.holder) {
                case "ok": result.success(((JSONObject) call.payload).optInt("n") + 1); break;
                case "fail": result.error("bad", "details"); break;
                case "throw": throw new IllegalStateException("boom");
                default: result.notImplemented();
            }
        });
        dispatch("json", json("{\"method\":\"ok\",\"args\":{\"n\":41}}"));
        // Args {"n":41} give 41 + 1 = 42, the only item of the success array.
        assertEquals(42, jsonReply().getInt(0));
        dispatch("json", json("{\"method\":\"fail\",\"args\":null}"));
        assertEquals("[\"error\",\"bad\",\"details\"]", jsonReply().toString());
        dispatch("json", json("{\"method\":\"other\"}"));
        // An unknown method goes to notImplemented, which answers with a null reply rather than an
        // envelope.
        assertNull(reply);
        dispatch("json", json("{\"method\":\"throw\"}"));
        JSONArray error = jsonReply();
        assertEquals("boom", error.getString(1));
        // A thrown exception becomes an error envelope with its message at index 1 and details
        // naming the exception class at index 2.
        assertTrue(error.getString(2).contains("IllegalStateException"));
        // Malformed JSON makes dispatch itself throw instead of replying.
        assertThrows(Exception.class, () -> dispatch("json", json("not json")));

        new Channel(executor, "std", StandardCodec.INSTANCE, null, 6).setHandler((messaging.CallHandler) (call, result) -> {
            if (call.holder.equals("ok")) result.success(call.payload); else result.error("bad", null);
        });
        dispatch("std", call("ok", Arrays.asList(1, 2L, 3.5, "x", true, null)));
        // Integer 1 and Long 2 keep their types through the binary codec, so the echo equals the
        // input wrapped in one more list.
        assertEquals(Arrays.asList(Arrays.asList(1, 2L, 3.5, "x", true, null)), standardReply());
        dispatch("std", call("fail", null));
        // Null details stay null in the third envelope slot.
        assertEquals(Arrays.asList("error", "bad", null), standardReply());
    }

    @Test
    public void basicMessageChannelDecodesAndEncodes() throws Exception {
        new Channel(executor, "basic", BinaryCodec.INSTANCE, null, 6).setHandler((messaging.MessageHandler) (message, answer) -> {
            // A thrown exception here ends in a null reply, not the error envelope a method
            // channel gives.
            if (message == null) throw new IllegalStateException("no message");
            answer.reply("got " + message);
        });
        ByteBuffer message = BinaryCodec.INSTANCE.encode("hi");
        message.rewind();
        dispatch("basic", message);
        reply.rewind();
        assertEquals("got hi", BinaryCodec.INSTANCE.decode(reply));
        message = BinaryCodec.INSTANCE.encode(null);
        message.rewind();
        dispatch("basic", message);
        assertNull(reply);
    }

    @Test
    public void eventStreamKeepsTheSinkWhileListening() {
        PluginHost stream = new PluginHost(0, (Object) null, (Object) null);
        messaging.EventSink sink = new messaging.EventSink() { };
        // onListen keeps the sink in holder, and onCancel sets holder back to null.
        stream.onListen(null, sink);
        assertSame(sink, stream.holder);
        stream.onCancel();
        assertNull(stream.holder);
    }

    @Test
    public void encodeEditingStateGivesTextAndRanges() {
        assertEquals("{composingBase=-1, composingExtent=-1, selectionBase=1, selectionExtent=2, text=abc}",
                new java.util.TreeMap(PluginHost.encodeEditingState("abc", 1, 2, -1, -1)).toString());
    }

    @Test
    public void mapViewCallsReachOnlyTheirController() throws Exception {
        common.PluginBinding binding = new common.PluginBinding(executor);
        mapview.MapController first = new mapview.MapController();
        mapview.MapController second = new mapview.MapController();
        // Controllers are registered as 3 and 4 on one binding; a call on the channel ending in _4
        // reaches only the second and succeeds with [null].
        new PluginHost(3, binding, first);
        new PluginHost(4, binding, second);
        dispatch("plugins.flutter.dev/tencent_map_flutter_4", call("move", 7));
        assertEquals(Arrays.asList((Object) null), standardReply());
        assertEquals(7, second.calls.get("move"));
        assertTrue(first.calls.isEmpty());
    }

    @Test
    public void settingsReplyRemovesItsGeneration() {
        config.ConfigQueue queue = new config.ConfigQueue();
        ConfigGeneration kept = new ConfigGeneration(1);
        queue.enqueue(kept);
        // enqueue returns the generation it adds, and replying to generation 2 removes it, leaving
        // only generation 1.
        queue.enqueue(new ConfigGeneration(2)).reply(null);
        assertEquals(Arrays.asList(kept), Arrays.asList(((java.util.Queue) queue.queue).toArray()));
    }
}
