package com.ixtaren.firefly.utils;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * The modal window shown while an action's worker runs: a label and an indeterminate bar.
 * Closing it by hand is left to the window listeners the action adds.
 */
public class ProgressBar extends JDialog {
    private static final long serialVersionUID = 1L;
    private static final String TITLE = "Firefly";

    /**
     * Like any window, it needs a display: it throws java.awt.HeadlessException in a headless
     * JVM.
     *
     * @param label the text shown above the bar
     */
    public ProgressBar(String label) {
        super((Frame) null, TITLE, true);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setResizable(false);
        setIconImage(Toolkit.getDefaultToolkit().getImage(ImageUtils.getFirefly16IconURL()));

        JPanel panel = new JPanel(new BorderLayout(0, 10));
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panel.add(new JLabel(label), BorderLayout.NORTH);
        JProgressBar bar = new JProgressBar();
        bar.setIndeterminate(true);
        panel.add(bar, BorderLayout.CENTER);
        getContentPane().add(panel);
        pack();
        setLocationRelativeTo(null);
    }
}
