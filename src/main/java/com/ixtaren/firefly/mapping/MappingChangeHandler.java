package com.ixtaren.firefly.mapping;

import com.eviware.soapui.impl.wsdl.WsdlProject;

import java.io.IOException;
import java.util.List;

/**
 * Is in charge of applying changes in {@link MappingEntry}'s to all test cases in soapUI project
 *
 */
public interface MappingChangeHandler {
    
    /**
     * Applies {@link MappingEntry}-s taken from the configuration Wizard to all test cases of the soapUI project
     * and saves the project.
     * 
     * @param project The soapUI project
     * @param oldMappings The list of {@link MappingEntry}-s which now exist in soapUI project
     * @param newMappings The list of {@link MappingEntry}-s with which the previous mappings should be replaced
     * @throws IOException if project cannot be saved after applying the changes
     */
    public void applyChanges(WsdlProject project, List<MappingEntry> oldMappings, List<MappingEntry> newMappings) 
            throws IOException;

}
