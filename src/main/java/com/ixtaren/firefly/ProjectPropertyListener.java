/*
 * Reacts to edits of a project's TestRail properties. A newly typed password is encrypted with
 * CryptoHelper and written back over the plain value. Changing the TestRail project name resets
 * TR_id to its default, so the stored id cannot point at the old project.
 */
package com.ixtaren.firefly;

import com.ixtaren.firefly.utils.CryptoHelper;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.support.TestPropertyListenerAdapter;

import org.apache.commons.lang.StringUtils;

public class ProjectPropertyListener extends TestPropertyListenerAdapter {
    private final Project project;

    public ProjectPropertyListener(Project project) {
        this.project = project;
    }

    public void propertyValueChanged(String name, String oldValue, String newValue) {
        // An unchanged value is ignored; a null new value always passes through to the checks
        // below.
        if (newValue != null && newValue.equals(oldValue)) {
            return;
        }
        if (ProjectProperty.TR_PASSWORD.getPropertyName().equals(name)) {
            // Empty or default passwords are not encrypted and stay as typed.
            if (StringUtils.isEmpty(newValue) || ProjectProperty.TR_PASSWORD.getDefaultValue().equals(newValue)) {
                return;
            }
            try {
                // The listener detaches itself first, because writing the encrypted value fires
                // this listener again and would encrypt the encrypted text.
                project.removeTestPropertyListener(this);
                project.setPropertyValue(ProjectProperty.TR_PASSWORD.getPropertyName(), new CryptoHelper().encrypt(newValue));
            } finally {
                // Reattached in finally, so the listener stays registered even if encryption
                // throws.
                project.addTestPropertyListener(this);
            }
        } else if (ProjectProperty.TR_PROJECT.getPropertyName().equals(name)) {
            // reset TR_ID if TR_PROJECT has been changed
            project.setPropertyValue(ProjectProperty.TR_ID.getPropertyName(), ProjectProperty.TR_ID.getDefaultValue());
        }

    }

}
