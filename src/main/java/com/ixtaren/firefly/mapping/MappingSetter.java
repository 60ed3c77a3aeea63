package com.ixtaren.firefly.mapping;

import com.ixtaren.firefly.utils.Mutable;
import com.eviware.soapui.impl.wsdl.MutableTestPropertyHolder;
import com.eviware.soapui.model.TestModelItem;
import com.eviware.soapui.model.testsuite.TestProperty;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * <p>
 * Sets custom properties based on mappings between TestRail fields and custom properties of test suites, test cases and test steps
 * 
 */

class MappingSetter
{
    private static final Logger LOGGER = Logger.getLogger( MappingSetter.class );

    /**
     * Called only in ASK mode to decide about overwriting a value the user has changed.
     */
    private final MappingChangeHandlerImpl.UserConfirmationProvider userConfirmationProvider;

    /**
     * The mode is shared and mutable, so an "apply to all" answer carries over to later properties
     * and later calls.
     */
    private final Mutable<MappingChangeHandlerImpl.UpdateMode> setMode;

    /**
     * Creates an instance
     * 
     * @param setMode
     *            action to perform when field update occurs: ask, always update, never update
     * @param userConfirmationProvider
     *            asks user if ask mode is selected
     */
    MappingSetter(Mutable<MappingChangeHandlerImpl.UpdateMode> setMode, MappingChangeHandlerImpl.UserConfirmationProvider userConfirmationProvider) {
        this.setMode = setMode;
        this.userConfirmationProvider = userConfirmationProvider;
    }

    /**
     * Sets mapped properties of specified {@code modelItem} by given TestRail field values
     * 
     * @param modelItem
     *            item to set properties of
     * @param oldMappings
     *            previous mappings list
     * @param newMappings
     *            new mappings
     * @param mappingsToDelete
     *            mappings that should be deleted
     */
    void setMappings(TestModelItem modelItem, List<MappingEntry> oldMappings, List<MappingEntry> newMappings, List<MappingEntry> mappingsToDelete) {
        // Keyed by TestRail label; if old labels repeat, the last entry wins. A new entry whose
        // label is missing here counts as a brand-new mapping.
        Map<String, MappingEntry> oldMappingsMap = new HashMap<String, MappingEntry>();
        oldMappings.forEach(oldEntry -> {
            oldMappingsMap.put(oldEntry.getTestRailLabel(), oldEntry);
        });

        for (MappingEntry newEntry : newMappings) {
            setMapping(modelItem, oldMappingsMap.get(newEntry.getTestRailLabel()), newEntry);
        }

        // Deletion runs after all values are set, so a property named by both a new entry and a
        // deleted entry ends up removed.
        deleteObsoleteProperties(modelItem, mappingsToDelete);
    }

    // deletes properties that are no longer needed since mapping has been deleted
    private void deleteObsoleteProperties(TestModelItem modelItem, List<MappingEntry> entriesToDelete) {
        // Only mutable holders can drop properties; otherwise the properties stay and a warning is
        // logged.
        if (!MutableTestPropertyHolder.class.isInstance(modelItem)) {
            LOGGER.warn("Could not delete properties of " + modelItem);
            return;
        }

        MutableTestPropertyHolder holder = (MutableTestPropertyHolder)modelItem;
        for (MappingEntry mappingEntry : entriesToDelete) {
            holder.removeProperty(mappingEntry.getSoapUiName());
        }
    }

    // sets property of the given {@code modelItem} according to its old and new mapping entries
    private void setMapping(TestModelItem modelItem, MappingEntry oldEntry, MappingEntry newEntry) {
        String newDefaultValue = newEntry.getDefaultValue();

        // The old default passed is null, so an existing non-empty value never matches it and the
        // update mode decides.
        if (oldEntry == null) {
            setPropertyValue(modelItem, newEntry.getSoapUiName(), null, newDefaultValue);
            // set new value

        } else {
            String oldDefaultValue = oldEntry.getDefaultValue();

            String oldField = oldEntry.getSoapUiName();
            String newField = newEntry.getSoapUiName();
            // Same name means update in place; a different name means the property is renamed
            // first so its current value carries over.
            if (oldField.equals(newField)) {
                setPropertyValue(modelItem, newField, oldDefaultValue, newDefaultValue);

            } else {
                renameField(modelItem, oldField, newField, oldDefaultValue, newDefaultValue);
            }
        }
    }

    // Sets property's value to {@code newDefaultValue} if:
    /* 1) property's current value is the same as the old default value
       2) property's current value is blank */
    // Otherwise the update mode decides, asking the user if needed.
    private void setPropertyValue(TestModelItem modelItem, String name, String oldDefaultValue, String newDefaultValue) {

        TestProperty property = modelItem.getProperty(name);
        // A missing property is created with the new default without asking.
        if (property == null) {
            modelItem.setPropertyValue(name, newDefaultValue);
            return;
        }

        String oldValue = property.getValue();

        // StringUtils.equals is null-safe; two nulls count as equal.
        if (StringUtils.equals(oldValue, newDefaultValue)) {
            return; // nothing to do
        }

        // A null or empty current value is overwritten without asking.
        if (StringUtils.isNotEmpty(oldValue)) {
            // A value still equal to the old default counts as untouched and is replaced silently.
            if (StringUtils.equals(oldDefaultValue, oldValue)) {
                modelItem.setPropertyValue(name, newDefaultValue);

                // Old field contained some value -> ask user if it must be overwritten
            } else {
                // SKIP and any other mode leave the user's value unchanged.
                switch (setMode.get()) {
                case APPLY:
                    modelItem.setPropertyValue(name, newDefaultValue);
                    break;
                case ASK:
                    MappingChangeHandlerImpl.UserResponse response = userConfirmationProvider.getConfirmationForOverwrite(modelItem, name, newDefaultValue);
                    boolean overwrite = response.isApplyChanges();
                    // "Apply to all" turns this answer into the mode for every remaining property.
                    if (response.isApplyToAll()) {
                        setMode.set(overwrite ? MappingChangeHandlerImpl.UpdateMode.APPLY : MappingChangeHandlerImpl.UpdateMode.SKIP);
                    }

                    if (overwrite) {
                        modelItem.setPropertyValue(name, newDefaultValue);
                    }
                    break;
                default:
                    // do nothing
                }
            }
        } else {
            // if old field is blank, then set without asking
            modelItem.setPropertyValue(name, newDefaultValue);
        }
    }

    // Renames field and sets value according to rules described at setPropertyValue
    private void renameField(TestModelItem modelItem, String oldFieldName, String newFieldName, String oldDefaultValue, String newDefaultValue) {
        // rename field with old value keeping
        if (!MutableTestPropertyHolder.class.isInstance(modelItem)) {
            // setPropertyValue below then finds no property under the new name and creates it with
            // the new default; the old property stays.
            LOGGER.warn("Could not rename property: " + oldFieldName + " of " + modelItem.getName() + ". Adding new property: " + newFieldName);
        } else {
            MutableTestPropertyHolder mutableItem = (MutableTestPropertyHolder)modelItem;
            // The renamed property keeps its value, which setPropertyValue then compares with the
            // old and new defaults.
            mutableItem.renameProperty(oldFieldName, newFieldName);
        }

        // set value according to general rules
        setPropertyValue(modelItem, newFieldName, oldDefaultValue, newDefaultValue);
    }
}
