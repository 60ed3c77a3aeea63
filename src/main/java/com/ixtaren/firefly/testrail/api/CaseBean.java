/*
 * Holds one test case as Gson maps it to and from JSON, storing the template in wire form and
 * converting it at the accessors. Gson fills an instance through the protected no-argument
 * constructor. The id-based constructor gives a bare reference, and adoptProperties copies another
 * case into the bean, rebuilding every step as a StepBean. The step list and the custom field map
 * are created on first read, so callers can add to the returned collections directly and the
 * additions stay in this bean.
 */
package com.ixtaren.firefly.testrail.api;

import com.ixtaren.firefly.testrail.model.Case;
import com.ixtaren.firefly.testrail.model.Step;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class CaseBean extends BaseEntity implements com.ixtaren.firefly.testrail.model.Case<StepBean> {

    @SerializedName("created_by")
    private int createdBy;

    @SerializedName("created_on")
    private Date createdOn;
    private String estimate;

    @SerializedName("estimate_forecast")
    private String estimateForecast;

    @SerializedName("milestone_id")
    private int milestoneId;

    @SerializedName("priority_id")
    private int priorityId;

    private String refs;

    @SerializedName("section_id")
    private int sectionId;

    @SerializedName("suite_id")
    private int suiteId;

    /**
     * Kept as the raw numeric id; getTemplate and setTemplate convert to and from Template, with 0
     * standing for no template.
     */
    @SerializedName("template_id")
    private int templateId;

    @SerializedName("title")
    private String name;

    @SerializedName("type_id")
    private int typeId;

    @SerializedName("updated_by")
    private int updatedBy;

    @SerializedName("updated_on")
    private Date updatedOn;

    /**
     * Custom field values by key; left null until getCustomFieldsValues first creates it.
     */
    private Map<String, String> customFields;

    /**
     * Holds StepBean instances, since adoptProperties converts every source step before storing
     * it.
     */
    @SerializedName("custom_steps_separated")
    private List<StepBean> steps;

    /**
     * Copies the given case, including its steps, into this new bean through adoptProperties.
     */
    public CaseBean(Case<?> _case) {
        adoptProperties(_case);
    }

    /**
     * Creates a bare case reference carrying only its id and section id, with every other field
     * left at its default.
     */
    public CaseBean(int sectionId, int id) {
        super(id);
        this.sectionId = sectionId;
    }

    /**
     * Used by CaseBeanFactory, which fills the fields afterwards through adoptProperties.
     */
    protected CaseBean() {
    }

    @Override
    public int getCreatedBy() {
        return this.createdBy;
    }

    @Override
    public Date getCreatedOn() {
        return createdOn;
    }

    @Override
    public String getEstimate() {
        return estimate;
    }

    @Override
    public String getEstimateForecast() {
        return estimateForecast;
    }

    @Override
    public int getMilestoneId() {
        return milestoneId;
    }

    @Override
    public int getPriorityId() {
        return priorityId;
    }

    @Override
    public String getRefs() {
        return refs;
    }

    @Override
    public int getSectionId() {
        return sectionId;
    }

    @Override
    public int getSuiteId() {
        return suiteId;
    }

    @Override
    public Template getTemplate() {
        return Template.fromId(templateId);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getTypeId() {
        return typeId;
    }

    @Override
    public Date getUpdatedOn() {
        return updatedOn;
    }

    @Override
    public void setCreatedOn(Date value) {
        this.createdOn = value;
    }

    @Override
    public void setEstimate(String estimate) {
        this.estimate = estimate;
    }

    @Override
    public void setEstimateForecast(String value) {
        this.estimateForecast = value;
    }

    @Override
    public void setMilestoneId(int value) {
        this.milestoneId = value;
    }

    @Override
    public void setPriorityId(int value) {
        this.priorityId = value;
    }

    @Override
    public void setRefs(String value) {
        this.refs = value;
    }

    @Override
    public void setSectionId(int value) {
        this.sectionId = value;
    }

    @Override
    public void setSuiteId(int value) {
        this.suiteId = value;
    }

    @Override
    public void setTemplate(Template value) {
        // A null template is stored as 0, so after setTemplate(null) the getter passes 0 to
        // Template.fromId.
        this.templateId = value != null ? value.getId() : 0;
    }

    @Override
    public void setName(String value) {
        this.name = value;
    }

    @Override
    public void setTypeId(int value) {
        this.typeId = value;
    }

    @Override
    public void setUpdatedOn(Date value) {
        this.updatedOn = value;
    }

    @Override
    public List<StepBean> getSteps() {
        // Created lazily so the returned list is never null and is the live field: adding a step
        // to it changes this case.
        if (this.steps == null) {
            this.steps = new ArrayList<>();
        }
        return this.steps;
    }

    @Override
    public int getUpdatedBy() {
        return this.updatedBy;
    }

    @Override
    public void setCreatedBy(int createdBy) {
        this.createdBy = createdBy;
    }

    @Override
    public void setUpdatedBy(int updatedBy) {
        this.updatedBy = updatedBy;
    }

    @Override
    public void setSteps(List<StepBean> steps) {
        this.steps = steps;
    }

    @Override
    public void adoptProperties(Case<?> source) {
        // The interface default copies the plain properties first; the steps are handled here
        // because they must become StepBean copies to fit the field's type.
        Case.super.adoptProperties(source);
        List<? extends Step> sourceSteps = source.getSteps();
        // A source without steps leaves this case's current steps untouched instead of clearing
        // them.
        if (sourceSteps == null) {
            return;
        }
        setSteps(sourceSteps.stream()
                .map(step -> {
                    // Each step is copied into a fresh StepBean, so this case shares no step
                    // objects with the source.
                    StepBean stepBean = new StepBean();
                    stepBean.adoptProperties(step);
                    return stepBean;
                })
                .collect(Collectors.toList()));
    }

    @Override
    public Map<String, String> getCustomFieldsValues() {
        // Lazy creation gives callers a non-null map they can put values into directly.
        if (customFields == null) {
            customFields = new HashMap<>();
        }
        return customFields;
    }

    @Override
    public void setCustomFieldsValues(Map<String, String> values) {
        this.customFields = values;
    }

    @Override
    public String getPropertyValue(String propertyId) {
        return null;
    }

}
