// Stand-in for ReadyAPI's SoapUI type, not the real product.
package com.eviware.soapui;

import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.plugins.ListenerRegistry;
import com.eviware.soapui.support.log.Log4JMonitor;

/**
 * The host's global state: graphical mode, its log, its log monitor, its listeners and its
 * workspace.
 */
public class SoapUI {
    /**
     * System property that turns on graphical mode when set to "true"; off by default.
     */
    public static final String GRAPHICAL_PROPERTY = "soapui.graphical";

    private static final ListenerRegistry LISTENER_REGISTRY = new ListenerRegistry();
    private static final WorkspaceImpl WORKSPACE = new WorkspaceImpl();
    private static Log4JMonitor logMonitor;

    public static boolean usingGraphicalEnvironment() {
        return Boolean.getBoolean(GRAPHICAL_PROPERTY);
    }

    public static void log(Object message) {
        System.out.println("[SoapUI] " + message);
    }

    public static void logError(Throwable t) {
        System.err.println("[SoapUI] Error: " + t);
        t.printStackTrace();
    }

    /**
     * @return the log monitor in graphical mode, else null
     */
    public static synchronized Log4JMonitor getLogMonitor() {
        if (!usingGraphicalEnvironment()) {
            return null;
        }
        if (logMonitor == null) {
            logMonitor = new Log4JMonitor();
        }
        return logMonitor;
    }

    public static ListenerRegistry getListenerRegistry() {
        return LISTENER_REGISTRY;
    }

    public static WorkspaceImpl getWorkspace() {
        return WORKSPACE;
    }
}
