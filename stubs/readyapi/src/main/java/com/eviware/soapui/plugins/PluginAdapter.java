// Stand-in for ReadyAPI's PluginAdapter type, not the real product.
package com.eviware.soapui.plugins;

/**
 * Base of a plug-in's entry class. The host creates the plug-in class and calls initialize().
 */
public class PluginAdapter {
    public void initialize() {
    }
}
