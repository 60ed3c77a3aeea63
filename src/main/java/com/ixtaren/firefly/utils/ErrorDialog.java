package com.ixtaren.firefly.utils;

import java.awt.Frame;
import java.awt.Toolkit;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * A modal dialog that shows an error message with an OK button, which closes it.
 */
public class ErrorDialog extends JDialog {
    private static final long serialVersionUID = 1L;
    private static final String DEFAULT_TITLE = "Firefly error";

    public ErrorDialog(String message) {
        this(message, DEFAULT_TITLE);
    }

    /**
     * @param message the text shown; line breaks in it start new lines
     * @param title   the window title
     */
    public ErrorDialog(String message, String title) {
        super((Frame) null, title, true);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setIconImage(Toolkit.getDefaultToolkit().getImage(ImageUtils.getFirefly16IconURL()));

        JOptionPane optionPane = new JOptionPane(message, JOptionPane.ERROR_MESSAGE);
        // The pane's value changes when OK is pressed.
        optionPane.addPropertyChangeListener(JOptionPane.VALUE_PROPERTY, e -> dispose());
        setContentPane(optionPane);
        pack();
        setLocationRelativeTo(null);
    }
}
