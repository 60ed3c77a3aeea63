package com.ixtaren.firefly.utils;

import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.JDialog;

import org.apache.log4j.Logger;

/**
 * Makes a label act as a link: a click opens the URI with the desktop's mail action for mailto:
 * URIs and its browse action otherwise, and the dialog shows a hand cursor while the mouse is
 * over the label.
 */
public class HyperLinkLabelMouseListener extends MouseListenerAdapter {
    private static final Logger LOGGER = Logger.getLogger(HyperLinkLabelMouseListener.class);
    private static final String MAILTO_SCHEME = "mailto";

    private final URI uri;
    private final JDialog dialog;

    /**
     * @param uri    the link target
     * @param dialog the dialog that holds the label
     * @throws URISyntaxException when uri is not a valid URI
     */
    public HyperLinkLabelMouseListener(String uri, JDialog dialog) throws URISyntaxException {
        this.uri = new URI(uri);
        this.dialog = dialog;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (!Desktop.isDesktopSupported()) {
            LOGGER.warn("Desktop is not supported, cannot open " + uri);
            return;
        }
        Desktop desktop = Desktop.getDesktop();
        try {
            if (MAILTO_SCHEME.equalsIgnoreCase(uri.getScheme())) {
                desktop.mail(uri);
            } else {
                desktop.browse(uri);
            }
        } catch (IOException | UnsupportedOperationException | SecurityException ex) {
            LOGGER.error("Cannot open " + uri + ": " + ex.getMessage(), ex);
        }
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        dialog.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    @Override
    public void mouseExited(MouseEvent e) {
        dialog.setCursor(Cursor.getDefaultCursor());
    }
}
