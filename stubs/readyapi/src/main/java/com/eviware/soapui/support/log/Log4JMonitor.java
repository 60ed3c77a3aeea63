// Stand-in for ReadyAPI's Log4JMonitor type, not the real product.
package com.eviware.soapui.support.log;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.spi.LoggingEvent;

/**
 * The host's log tabs: one text area per logger name, fed by a log4j appender on that logger.
 */
public class Log4JMonitor extends JTabbedPane {
    private final Map<String, JScrollPane> logAreas = new LinkedHashMap<>();

    public boolean hasLogArea(String loggerName) {
        return logAreas.containsKey(loggerName);
    }

    /**
     * Adds a tab titled title that shows what loggerName logs; the last flag is not used.
     */
    public JTextArea addLogArea(String title, String loggerName, boolean isDefault, boolean unused) {
        JTextArea area = new JTextArea();
        area.setEditable(false);
        JScrollPane pane = new JScrollPane(area);
        logAreas.put(loggerName, pane);
        addTab(title, pane);
        Logger.getLogger(loggerName).addAppender(new TextAreaAppender(area));
        if (isDefault) {
            setSelectedComponent(pane);
        }
        return area;
    }

    /**
     * Selects the log area of the given logger name or tab title.
     */
    public void selectLogArea(String name) {
        JScrollPane pane = logAreas.get(name);
        if (pane != null) {
            setSelectedComponent(pane);
        } else if (indexOfTab(name) >= 0) {
            setSelectedIndex(indexOfTab(name));
        }
    }

    public JTextArea getLogArea(String loggerName) {
        JScrollPane pane = logAreas.get(loggerName);
        return pane == null ? null : (JTextArea) pane.getViewport().getView();
    }

    private static class TextAreaAppender extends AppenderSkeleton {
        private final JTextArea area;

        TextAreaAppender(JTextArea area) {
            this.area = area;
            setLayout(new PatternLayout("%d{ABSOLUTE} %-5p [%c{1}] %m%n"));
        }

        @Override
        protected void append(LoggingEvent event) {
            String text = getLayout().format(event);
            SwingUtilities.invokeLater(() -> area.append(text));
        }

        @Override
        public boolean requiresLayout() {
            return true;
        }

        @Override
        public void close() {
        }
    }
}
