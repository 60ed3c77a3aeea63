/*
 * Shared contract for a TestRail case across its implementations. It has getters and setters for
 * each case field, a step list typed by T, custom field values and a lookup into the case's source
 * properties. The default adoptProperties copies every plain field from one case to another,
 * whatever the step types of the two cases. That lets a case with plain steps fill a case with
 * result steps, or the other way round.
 */
package com.ixtaren.firefly.testrail.model;

import com.ixtaren.firefly.testrail.api.Identifiable;
import com.ixtaren.firefly.testrail.api.Template;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * @param <T> the type of the case's steps
 */
public interface Case<T extends Step> extends Identifiable, HasName {

    void setName(String name);

    int getCreatedBy();

    void setCreatedBy(int createdBy);

    Date getCreatedOn();

    void setCreatedOn(Date createdOn);

    String getEstimate();

    void setEstimate(String estimate);

    String getEstimateForecast();

    void setEstimateForecast(String estimateForecast);

    int getMilestoneId();

    void setMilestoneId(int milestoneId);

    int getPriorityId();

    void setPriorityId(int priorityId);

    String getRefs();

    void setRefs(String refs);

    int getSectionId();

    void setSectionId(int sectionId);

    int getSuiteId();

    void setSuiteId(int suiteId);

    Template getTemplate();

    void setTemplate(Template template);

    int getTypeId();

    void setTypeId(int typeId);

    int getUpdatedBy();

    void setUpdatedBy(int updatedBy);

    Date getUpdatedOn();

    void setUpdatedOn(Date updatedOn);

    /**
     * T lets a case that carries results hold StepWithResult entries while a plain case holds Step
     * entries.
     */
    List<T> getSteps();

    void setSteps(List<T> steps);

    /**
     * Custom field values keyed by TestRail system name, e.g. "custom_preconds".
     */
    Map<String, String> getCustomFieldsValues();

    void setCustomFieldsValues(Map<String, String> values);

    /**
     * Value of a property of the case's source, or null when it has none.
     */
    String getPropertyValue(String propertyName);

    /**
     * Fixed for all cases, so implementations need not override it.
     */
    @Override
    default ObjectType getType() {
        return ObjectType.CASE;
    }

    /**
     * Copies everything but the steps, whose type differs between implementations.
     */
    default void adoptProperties(Case<?> source) {
        // getPropertyValue has no setter, so after this copy the target still answers property
        // lookups from its own source.
        setId(source.getId());
        setName(source.getName());
        setCreatedBy(source.getCreatedBy());
        setCreatedOn(source.getCreatedOn());
        setEstimate(source.getEstimate());
        setEstimateForecast(source.getEstimateForecast());
        setMilestoneId(source.getMilestoneId());
        setPriorityId(source.getPriorityId());
        setRefs(source.getRefs());
        setSectionId(source.getSectionId());
        setSuiteId(source.getSuiteId());
        setTemplate(source.getTemplate());
        setTypeId(source.getTypeId());
        setUpdatedBy(source.getUpdatedBy());
        setUpdatedOn(source.getUpdatedOn());
        setCustomFieldsValues(source.getCustomFieldsValues());
    }
}
