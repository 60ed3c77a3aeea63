package com.ixtaren.firefly.mapping;

import com.eviware.soapui.model.TestModelItem;

/**
 * Answers the overwrite and delete confirmations in place of the dialogs.
 */
public class Answers implements MappingChangeHandlerImpl.UserConfirmationProvider {
    private final boolean overwrite;
    private final boolean delete;

    private Answers(boolean overwrite, boolean delete) {
        this.overwrite = overwrite;
        this.delete = delete;
    }

    /** A change handler whose user answers each question the same way, without "apply to all". */
    public static MappingChangeHandler handler(boolean overwrite, boolean delete) {
        return new MappingChangeHandlerImpl(new Answers(overwrite, delete));
    }

    @Override
    public MappingChangeHandlerImpl.UserResponse getConfirmationForOverwrite(TestModelItem modelItem, String propertyName,
            String newDefaultValue) {
        return new MappingChangeHandlerImpl.UserResponse(overwrite, false);
    }

    @Override
    public MappingChangeHandlerImpl.UserResponse getConfirmationForDeletion(MappingEntry entry) {
        return new MappingChangeHandlerImpl.UserResponse(delete, false);
    }
}
