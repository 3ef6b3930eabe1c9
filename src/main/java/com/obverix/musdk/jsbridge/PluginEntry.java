/*
 * A mutable holder with no checks. The name and class string are set first, and getPlugin gives
 * null until setPlugin stores an instance, so callers must not assume one exists.
 */
package com.obverix.musdk.jsbridge;

import com.obverix.musdk.jsbridge.plugin.MuPlugin;

/**
 * One plugin of obverix/Properties.xml: its name, its class and, once created, its instance.
 */
public class PluginEntry {
    private String mPluginName;
    private String mPluginClass;
    private MuPlugin mPlugin;

    public String getPluginName() {
        return mPluginName;
    }

    public void setPluginName(String pluginName) {
        mPluginName = pluginName;
    }

    public String getPluginClass() {
        return mPluginClass;
    }

    public void setPluginClass(String pluginClass) {
        mPluginClass = pluginClass;
    }

    public MuPlugin getPlugin() {
        return mPlugin;
    }

    public void setPlugin(MuPlugin plugin) {
        mPlugin = plugin;
    }
}
