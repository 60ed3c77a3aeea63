package com.ixtaren.firefly.utils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * A modal confirmation dialog with a confirm button, a cancel button and an "Apply to all" check
 * box. Subclasses give the title, the central panel and the button names, and call
 * {@link #buildUI()} once the fields these use are set.
 */
public abstract class AbstractConfirmDialog extends JDialog {
    private static final long serialVersionUID = 1L;
    private static final String APPLY_TO_ALL_LABEL = "Apply to all";

    private boolean confirmed;
    private boolean applyToAll;

    protected AbstractConfirmDialog() {
        super((Frame) null, true);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setResizable(false);
    }

    /**
     * Lays the dialog out. Closing the window without a button counts as cancel without "Apply to
     * all".
     */
    protected void buildUI() {
        setTitle(createTitle());
        setIconImage(Toolkit.getDefaultToolkit().getImage(ImageUtils.getFirefly16IconURL()));

        JPanel centralPanel = new JPanel();
        fillCentralPanel(centralPanel);
        getContentPane().add(centralPanel, BorderLayout.CENTER);

        JCheckBox applyToAllCheckBox = new JCheckBox(APPLY_TO_ALL_LABEL);
        JButton confirmButton = new JButton(getConfirmButtonName());
        confirmButton.addActionListener(e -> close(true, applyToAllCheckBox.isSelected()));
        JButton cancelButton = new JButton(getCancelButtonName());
        cancelButton.addActionListener(e -> close(false, applyToAllCheckBox.isSelected()));

        JPanel southPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        southPanel.add(applyToAllCheckBox);
        southPanel.add(confirmButton);
        southPanel.add(cancelButton);
        getContentPane().add(southPanel, BorderLayout.SOUTH);

        getRootPane().setDefaultButton(confirmButton);
        pack();
        setLocationRelativeTo(null);
    }

    /**
     * @return true when the confirm button was pressed
     */
    public boolean isConfirmed() {
        return confirmed;
    }

    /**
     * @return true when "Apply to all" was ticked as a button was pressed
     */
    public boolean isApplyToAll() {
        return applyToAll;
    }

    protected abstract String createTitle();

    protected abstract void fillCentralPanel(JPanel centralPanel);

    protected abstract String getConfirmButtonName();

    protected abstract String getCancelButtonName();

    private void close(boolean confirmed, boolean applyToAll) {
        this.confirmed = confirmed;
        this.applyToAll = applyToAll;
        dispose();
    }
}
