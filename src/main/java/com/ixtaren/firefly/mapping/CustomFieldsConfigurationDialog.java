/*
 * Shows the mapping entries in an application-modal table dialog and records whether the user left
 * it through a successful Save. Save runs the AWT layout pass and then asks both the dialog and
 * its table panel whether they are valid. If either is not, it shows an error and keeps the dialog
 * open. If both are, it sets the saved flag and disposes the dialog. Cancel and the window close
 * button dispose without setting the flag, so callers should check hasSaved() before taking the
 * entries.
 */
package com.ixtaren.firefly.mapping;

import com.ixtaren.firefly.utils.ErrorDialog;
import com.ixtaren.firefly.utils.ImageUtils;
import com.eviware.soapui.support.UISupport;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Dialog for User to create and configure Custom Mappings configurations for custom fields on TestRail Test Case.
 * 
 *
 */
public class CustomFieldsConfigurationDialog extends JDialog {

    private static final long serialVersionUID = -9111136802005931273L;

    private static final String TITLE = "TestRail Custom Property Configuration Wizard";

    private final MappingTablePanel tablePanel;

    /**
     * The flag which tells if the user has pressed the Save button
     */
    private boolean hasSaved;

    public CustomFieldsConfigurationDialog(List<MappingEntry> entries) {
        setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
        setResizable(false);
        setIconImage(Toolkit.getDefaultToolkit().getImage(ImageUtils.getFirefly16IconURL()));
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle(TITLE);

        JPanel centalPanel = new JPanel();
        getContentPane().add(centalPanel, BorderLayout.CENTER);
        tablePanel = new MappingTablePanel(entries, "TestRail \"Test Case\" Custom Mapping");
        centalPanel.add(tablePanel);

        JPanel southPanel = new JPanel();
        getContentPane().add(southPanel, BorderLayout.SOUTH);

        JButton saveButton = new JButton("Save");
        saveButton.addActionListener(e -> {
            // validate() is the AWT layout pass for the dialog; the overridden isValid() below
            // then adds the table panel's own check.
            validate();
            if (!isValid()) {
                UISupport.showDialog(new ErrorDialog("Please check if fields are filled correctly"));
                return;
            }
            // The flag is set only once validation passes, so a later Cancel saves nothing.
            hasSaved = true;
            dispose();
        });
        southPanel.add(saveButton);

        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                CustomFieldsConfigurationDialog.this.dispose();
            }
        });
        southPanel.add(cancelButton);
        
        pack();
    }

    /**
     * Reads the rows straight from the table panel held in a field, so the edited entries can
     * still be fetched after the dialog has been disposed.
     */
    public List<MappingEntry> getMappingEtries() {
    	return tablePanel.getMappings();
    }

    public boolean hasSaved() {
        return hasSaved;
    }

    /**
     * If the dialog's own AWT validity is false, the table panel is never consulted; otherwise the
     * table panel's isValid() alone decides.
     */
    @Override
    public boolean isValid() {
        boolean isValid = super.isValid();

        if (!isValid) {
            return isValid;
        }
        
        return tablePanel.isValid();
    }
    
}
