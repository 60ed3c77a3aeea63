// Stand-in for ReadyAPI's UISupport type, not the real product.
package com.eviware.soapui.support;

import com.eviware.soapui.SoapUI;

import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

public class UISupport {
    private static final Logger LOGGER = Logger.getLogger(UISupport.class);

    private static Frame mainFrame;

    /**
     * The host sets its main window here.
     */
    public static void setMainFrame(Frame frame) {
        mainFrame = frame;
    }

    /**
     * @return the host's main window in graphical mode, else null
     */
    public static Frame getMainFrame() {
        return SoapUI.usingGraphicalEnvironment() ? mainFrame : null;
    }

    /**
     * Shows the dialog; returns when a modal dialog is closed.
     */
    public static void showDialog(JDialog dialog) {
        dialog.setLocationRelativeTo(getMainFrame());
        dialog.setVisible(true);
    }

    public static void showErrorMessage(String message) {
        if (SoapUI.usingGraphicalEnvironment()) {
            JOptionPane.showMessageDialog(getMainFrame(), message, "Error", JOptionPane.ERROR_MESSAGE);
        } else {
            LOGGER.error(message);
        }
    }
}
