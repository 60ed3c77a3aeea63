/*
 * Applies an edited list of mapping entries to every test case of a soapUI project and then saves
 * the project. Before touching any test case, it works out which old entries are obsolete and asks
 * the user, through the confirmation provider, which of them to delete. A single MappingSetter
 * with one mutable update mode, starting at ASK, then runs over each test case of each suite, so
 * any mode it stores carries from one test case to the next. The provider is the only place that
 * shows dialogs, and the package-level constructor lets a different one be passed in.
 */
package com.ixtaren.firefly.mapping;

import com.ixtaren.firefly.utils.Mutable;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.TestModelItem;
import com.eviware.soapui.support.UISupport;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The implementation of {@link MappingChangeHandler}
 *
 */
public class MappingChangeHandlerImpl implements MappingChangeHandler {

    private static final Logger LOGGER = Logger.getLogger(MappingChangeHandlerImpl.class);
    private final UserConfirmationProvider confirmationProvider;

    /**
     * The public constructor uses the dialog-based provider.
     */
    public MappingChangeHandlerImpl() {
        this(new UserConfirmationProviderImpl());
    }

    /**
     * Package-level ctor used for testing, in order to avoid showing confirmation dialogs.
     * 
     * @param confirmationProvider provider of user confirmations
     */
    MappingChangeHandlerImpl(UserConfirmationProvider confirmationProvider) {
        this.confirmationProvider = confirmationProvider;       
    }

    @Override
    public void applyChanges(WsdlProject project, List<MappingEntry> oldMappings, List<MappingEntry> newMappings)
            throws IOException {
        LOGGER.debug("Applying changes in custom fields configuration to the project: " + project.getName());
        // Obsolete entries, with any deletion prompts, are settled before any test case is
        // changed.
        List<MappingEntry> obsoleteMappings = gatherObsoleteMappings(oldMappings, newMappings);
        MappingSetter setter = new MappingSetter(new Mutable<>(UpdateMode.ASK), confirmationProvider);
        project.getTestSuiteList().forEach(suite -> 
            suite.getTestCaseList().forEach(testCase -> 
                        setter.setMappings(testCase, oldMappings, newMappings, obsoleteMappings)));

        // The project is saved once, after all test cases; an IOException here goes to the caller.
        project.save();
        LOGGER.debug("Changes applied");
    }

    /**
     * Returns the old entries whose TestRail label has no equal among the new labels and whose
     * deletion the user did not decline.
     */
    private List<MappingEntry> gatherObsoleteMappings(List<MappingEntry> oldMappings, List<MappingEntry> newMappings) {
        List<MappingEntry> obsoleteMappings = new ArrayList<>();
        oldMappings.forEach(oldEntry -> {
            MappingEntry match = newMappings.parallelStream().filter(newEntry -> {
                // The comparison is case-sensitive, so old "Area" and new "area" do not match and
                // "Area" counts as obsolete.
                return oldEntry.getTestRailLabel().equals(newEntry.getTestRailLabel());
            }).findFirst().orElse(null);
            
            if(match == null) {
                obsoleteMappings.add(oldEntry);
            }
        });

        // ASK prompts once per entry. An apply-to-all answer switches the mode to APPLY, which
        // keeps every remaining entry without prompting, or to SKIP, which drops every remaining
        // entry.
        UpdateMode deleteMode = UpdateMode.ASK;
        Iterator<MappingEntry> it = obsoleteMappings.iterator();
        while (it.hasNext()) {
            MappingEntry mappingEntry = it.next();
            if (UpdateMode.SKIP == deleteMode) {
                it.remove();
                continue;
            }
            if (UpdateMode.ASK == deleteMode) {
                UserResponse response = confirmationProvider.getConfirmationForDeletion(mappingEntry);
                boolean delete =  response.isApplyChanges();
                // Example: with three obsolete entries, answering Skip with apply-to-all on the
                // first removes it here, and the SKIP branch removes the other two, so the
                // returned list is empty.
                if (response.isApplyToAll()) {
                    deleteMode = delete ? UpdateMode.APPLY
                            : UpdateMode.SKIP;
                }
                if (!delete) {
                    LOGGER.info("Property will not be deleted: " + mappingEntry.getSoapUiName());
                    it.remove();
                }
            }
        }
        
        return obsoleteMappings;
    }
    
    static class UserConfirmationProviderImpl implements UserConfirmationProvider {

        @Override
        public UserResponse getConfirmationForOverwrite(TestModelItem modelItem, String propertyName,
                String newDefaultValue) {
            ConfirmOverwriteDialog dialog = new ConfirmOverwriteDialog(modelItem, propertyName, newDefaultValue);
            UISupport.showDialog(dialog);

            // The dialog's confirmed and apply-to-all flags are read once showDialog returns.
            return new UserResponse(dialog.isConfirmed(), dialog.isApplyToAll());
        }

        @Override
        public UserResponse getConfirmationForDeletion(MappingEntry entry) {
            ConfirmDeleteDialog confirmDeletionDalog = new ConfirmDeleteDialog(entry);
            UISupport.showDialog(confirmDeletionDalog);

            return new UserResponse(confirmDeletionDalog.isConfirmed(), confirmDeletionDalog.isApplyToAll());
        }
        
    }

    /**
     * APPLY makes the change without asking, SKIP leaves the value as it is, and ASK prompts the
     * user.
     */
    static enum UpdateMode {
        APPLY, SKIP, ASK;

    }

    interface UserConfirmationProvider {
        
        /**
         * @return the user's response telling whether overwrite is to take place
         */
        UserResponse getConfirmationForOverwrite(TestModelItem modelItem, String propertyName, String newDefaultValue);

        /**
         * @return the user's response telling whether deletion is to take place
         */
        UserResponse getConfirmationForDeletion(MappingEntry entry);
    }
    
    static class UserResponse {
        private boolean applyToAll;
        private boolean applyChanges;
        
        /**
         * With the no-arg constructor, both flags stay false, which reads as "don't change, don't
         * apply to all".
         */
        public UserResponse() {
        }
        
        public UserResponse(boolean applyChanges, boolean applyToAll) {
            this.applyChanges = applyChanges;
            this.applyToAll = applyToAll;
        }
        
        public boolean isApplyToAll() {
            return applyToAll;
        }
        public boolean isApplyChanges() {
            return applyChanges;
        }
    }   
}
