/*
 * Starts the plug-in's configuration with a temporary home folder and checks two results. The
 * first is the debug log written under the firefly folder. The second is that, in graphical mode,
 * the component added to the host's log monitor is added on the Swing event thread, even though
 * initialize is called from the test thread.
 */
package com.ixtaren.firefly;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.log.Log4JMonitor;

import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The host loads the plug-in.
 */
class PluginStartTest {

    @TempDir
    Path home;

    @Test
    void initializeWritesDebugLogInFireflyFolder() throws Exception {
        // The log file is looked for under user.home, so pointing it at the JUnit temporary folder
        // gives each test its own empty home.
        System.setProperty("user.home", home.toString());

        new FireflyPluginConfig().initialize();

        String log = Files.readString(home.resolve("firefly").resolve("firefly.log"));
        // The log must hold debug-level lines and the running JVM's version, which the assertion
        // reads from the same java.version property.
        assertTrue(log.contains("[DEBUG]"), log);
        assertTrue(log.contains("Java version: " + System.getProperty("java.version")), log);
    }

    @Test
    void graphicalStartOffEventThreadBuildsItsWindowsOnEventThread() throws Exception {
        System.setProperty("user.home", home.toString());
        System.setProperty(SoapUI.GRAPHICAL_PROPERTY, "true");
        try {
            // Graphical mode and a main frame are set before getLogMonitor, which returns null
            // when graphical mode is off.
            UISupport.setMainFrame(new JFrame());
            Log4JMonitor monitor = SoapUI.getLogMonitor();
            // Written from whichever thread adds to the monitor and read from the test thread, so
            // a thread-safe list is used; it gets one entry per component added.
            List<Boolean> onEventThread = new CopyOnWriteArrayList<>();
            monitor.addContainerListener(new ContainerAdapter() {
                @Override
                public void componentAdded(ContainerEvent e) {
                    onEventThread.add(SwingUtilities.isEventDispatchThread());
                }
            });

            new FireflyPluginConfig().initialize();

            // Without a licence the start shows its error dialog once the log tab is there.
            FireflyTestSupport.showingErrorDialog().dispose();
            // Exactly one component must have been added, and on the event thread. An empty list
            // means nothing reached the monitor before the dialog showed.
            assertEquals(List.of(true), onEventThread);
        } finally {
            // Reset in finally so that later tests start without a main frame and outside
            // graphical mode, even after a failed assertion.
            UISupport.setMainFrame(null);
            System.clearProperty(SoapUI.GRAPHICAL_PROPERTY);
        }
    }
}
