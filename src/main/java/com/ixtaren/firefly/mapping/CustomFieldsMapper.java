/*
 * Turns a TestRail project's mapping entries into custom field values on each exported test case.
 * The constructor groups all case fields by project id. Fields with a global context are stored
 * under a -1 key and also appended to each project's list. For each project id, applyMappings
 * builds the list of mappings once by matching TestRail field labels to the entries' labels,
 * checks it and caches it. It then copies each mapped soapUI property value of the test case into
 * a map keyed by the field's system name. A required value that is missing, a required field with
 * no entry, or an entry with no field each ends in a RuntimeException.
 */
package com.ixtaren.firefly.mapping;

import com.ixtaren.firefly.testrail.api.CaseField;
import com.ixtaren.firefly.testrail.model.Case;
import com.ixtaren.firefly.testrail.model.Project;
import com.ixtaren.firefly.testrail.model.Section;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Maps values of {@link MappingEntry}-s stored in soapUI project to the corresponding custom fields stored in TestRail
 *
 */
public class CustomFieldsMapper {
    
    /**
     * Key in projectCaseFields under which fields with a global context are kept; projects with no
     * fields of their own fall back to this list.
     */
    private static final Integer GLOBAL_FIELDS_ID = -1;
    private final Map<Integer, List<CaseField>> projectCaseFields;
    /**
     * Mappings are resolved once per project id and, once checked, reused for later test cases of
     * that project.
     */
    private final Map<Integer, List<Mapping>> projectMappings = new HashMap<>();

    public CustomFieldsMapper(List<CaseField> allCaseFields) {
        projectCaseFields = createCustomFieldsMap(allCaseFields);
    }

    /**
     * Applies mappings to custom fields of the given TestRail test case based on the stored configuration in soapUI project file
     * 
     * @param project The TestRail project to which the test case is mapped
     * @param section The TestRail section to which the test case is mapped
     * @param testCase The TestRail test case
     * @throws RuntimeException In case there is difference between the existing TestRail custom fields and 
     * the configuration stored in soapUI project file.
     */
    public void applyMappings(Project project, Section section, Case<?> testCase) throws RuntimeException {
        // Either the cached list or a freshly built and checked one; building can throw before any
        // field of this test case is set.
        List<Mapping> mappings = getMappings(project);
        Map<String, String> customFields = new HashMap<>();
        
        mappings.forEach(mapping -> {
            // Example: a mapping with soapUiName "Owner" and system name "custom_owner", and a
            // test case whose Owner property is "qa", puts custom_owner -> "qa" into the map.
            String value = testCase.getPropertyValue(mapping.soapUiName);
            if(!StringUtils.isEmpty(value)) {
                customFields.put(mapping.testRailName, value);
            }
            else if(mapping.isRequired && !StringUtils.isNotEmpty(mapping.testRailDefaultValue)) {
                throw new RuntimeException("TestCase: '" + section.getName() + "\\" 
                        + testCase.getName() + "' does not have a value for '" 
                        + mapping.soapUiName + "' property which is mapped to the required TestRail field: " 
                        + mapping.testRailLabel + " (" + mapping.testRailName + "). Please set correct value to '"
                        + mapping.soapUiName + "' field and re-export.");
            }
        });
        
        // The map is passed whole and holds only the fields whose property value was non-empty.
        testCase.setCustomFieldsValues(customFields);
    }
    
    private List<Mapping> getMappings(Project project) {
        int projectId = project.getId();
        List<Mapping> mappings = projectMappings.get(projectId);
        if(mappings != null) {
            return mappings;
        }
        
        List<CaseField> projectFields = getFieldsForProject(project);
        mappings = new ArrayList<>(projectFields.size());
        List<MappingEntry> entries = new ArrayList<>(project.getMappings());
        List<String> nonExistingFieldNames = new ArrayList<>();
        for(CaseField caseField : projectFields) {
            String label = caseField.getLabel();
            // The required flag and the default value come from the field's config for this
            // project id.
            CaseField.Config conf = caseField.getConfig(projectId);
            CaseField.Options options = conf.getOptions();
            boolean isRequired = options.isRequired();
            String defaultValue = options.getDefaultValue();
            
            // Labels match case-insensitively and the first matching entry wins, so field label
            // "Priority" matches entry "priority".
            MappingEntry entry = entries.stream()
                    .filter(e -> label.equalsIgnoreCase(e.getTestRailLabel()))
                    .findFirst()
                    .orElse(null);
            if(entry != null) {
                mappings.add(new Mapping(
                        caseField.getSystemName(), 
                        label, 
                        defaultValue, 
                        entry.getSoapUiName(), 
                        isRequired));
                // Removing the matched entry leaves in entries only the configured labels that
                // found no TestRail field, which feeds the second check below; it also keeps one
                // entry from matching two fields that share a label.
                entries.remove(entry);
            }
            else {
                // A field with no entry is accepted when it is optional or when TestRail supplies
                // a default; only required fields without a default are collected as errors.
                if(isRequired && StringUtils.isEmpty(defaultValue)) {
                    nonExistingFieldNames.add(label + " (" + caseField.getSystemName() + ")");
                }
                entries.remove(entry);
            }
        }
        
        // The missing-required-field error is raised before the leftover-entry error, so when both
        // apply only this one is reported.
        if(nonExistingFieldNames.size() > 0) {
            throw new RuntimeException("TestRail project has required custom field(s): " 
                    + StringUtils.join(nonExistingFieldNames, ", ") 
                    + ", but project '" + project.getName() 
                    + "' does not have mappings for them. Please check custom field configuration");
        }
        // Example: entries "area" and "Owner" against a single field "Area" leave only "Owner"
        // here, so the message lists Owner.
        if(entries.size() > 0) {
            StringBuilder trNames = new StringBuilder();
            entries.forEach(entry -> {
                if(trNames.length() > 0) {
                    trNames.append(", ");
                }
                trNames.append(entry.getTestRailLabel());
            });
            throw new RuntimeException("Project '" + project.getName() 
                    + "' has the following field(s) defined in custom configuration but TestRail project does" 
                    + " not have such fields: " + trNames.toString() + ". Please check custom fields configuration");
        }
        // Only checked mappings are kept, so a project that failed is checked again on the next call.
        projectMappings.put(projectId, mappings);
        return mappings;
    }
    
    /**
     * A project with no fields of its own gets the global list; a project that does have its own
     * list already has the global fields appended to it.
     */
    private List<CaseField> getFieldsForProject(Project project) {
        int projectId = project.getId();
        List<CaseField> projectFields = projectCaseFields.get(projectId);
        
        return projectFields != null ? projectFields : projectCaseFields.get(GLOBAL_FIELDS_ID);
    }
    
    private Map<Integer, List<CaseField>> createCustomFieldsMap(List<CaseField> allFields) {
        List<CaseField> globalFields = new ArrayList<>();
        Map<Integer, List<CaseField>> projectFields = new HashMap<>();
        // Each config of a field is handled separately, so one field can land in the global list
        // and in several project lists.
        allFields.forEach(field -> {            
            field.getConfigs().forEach(config -> {
                CaseField.Context context = config.getContext();
                if(context.isGlobal()) {
                    globalFields.add(field);
                    return;
                }
                
                List<Integer> projectIds = context.getProjectIds();
                // A non-global context without project ids adds the field nowhere.
                if(projectIds == null) {
                    return;
                }
                projectIds.forEach(id -> {
                    List<CaseField> fields = projectFields.get(id);
                    if(fields == null) {
                        fields = new ArrayList<>();
                        projectFields.put(id, fields);
                    }
                    fields.add(field);
                });
            });
        });
        
        // The global list is stored even when it is empty, so a project with no fields of its own
        // still finds a list here.
        projectFields.put(GLOBAL_FIELDS_ID, globalFields);
        if(globalFields.size() > 0) {
            // Example: field A global and field B for projects 3 and 5 give {3: [B, A], 5: [B, A],
            // -1: [A]}.
            projectFields.entrySet().forEach(entry -> {
                if(entry.getKey() == GLOBAL_FIELDS_ID) {
                    return;
                }
                
                entry.getValue().addAll(globalFields);
            });
        }
        return projectFields;
    }
    
    /**
     * One resolved pairing of a TestRail field (its system name, label, default and required flag)
     * with the soapUI property name that supplies its value.
     */
    private class Mapping {
        private final String testRailName;
        private final String testRailLabel;
        private final String testRailDefaultValue;
        private final String soapUiName;
        private final boolean isRequired;
        
        public Mapping(String testRailName, String testRailLabel, String testRailDefaultValue, 
                String soapUiName, boolean isRequired) {
            this.testRailName = testRailName;
            this.testRailLabel = testRailLabel;
            this.testRailDefaultValue = testRailDefaultValue;
            this.soapUiName = soapUiName;
            this.isRequired = isRequired;
        }
    }
}
