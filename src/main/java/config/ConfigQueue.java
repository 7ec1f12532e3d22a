package config;

import java.util.concurrent.ConcurrentLinkedQueue;

import flutter.location.plugin.ConfigGeneration;
import flutter.location.plugin.PluginHost;

// Settings generations sent and not yet answered.
public class ConfigQueue {
    public Object queue = new ConcurrentLinkedQueue<ConfigGeneration>();

    // Returns the reply to pass with the settings message.
    public PluginHost enqueue(ConfigGeneration generation) {
        ((ConcurrentLinkedQueue) queue).add(generation);
        return new PluginHost(5, this, generation);
    }
}
