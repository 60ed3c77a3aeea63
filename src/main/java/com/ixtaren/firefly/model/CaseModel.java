/*
 * Adapts a ReadyAPI test case to the TestRail case contract. Its id and name are read from and
 * written to the wrapped test case, and its section and suite ids are read from and written to the
 * parent section. The remaining metadata, steps and custom field values live only in this object's
 * fields. Callers fill in the step list and custom field values after construction.
 */
package com.ixtaren.firefly.model;

import com.ixtaren.firefly.testrail.api.Template;
import com.ixtaren.firefly.testrail.model.Case;
import com.ixtaren.firefly.testrail.model.Section;
import com.ixtaren.firefly.utils.SoapUiUtils;
import com.eviware.soapui.model.testsuite.TestCase;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The link between a ReadyAPI TestCase and a TestRail case.
 */
public class CaseModel<T extends StepModel<?>> implements Case<T> {
    /**
     * Backing store for the id, the name and property lookups; it is not replaced after
     * construction.
     */
    private final TestCase testCase;
    /**
     * The same section object is passed for every case of a suite by CasesWithResultFactory, so
     * the section and suite id setters change what each of those cases reports.
     */
    private final Section parent;

    private int createdBy;
    private Date createdOn;
    private String estimate;
    private String estimateForecast;
    private int milestoneId;
    private int priority;
    private String refs;
    private Template template;
    private int typeId;
    private int updatedBy;
    private Date updatedOn;
    
    /**
     * Null until setSteps is called; getSteps returns whatever list was set.
     */
    private List<T> steps;
    /**
     * Created lazily by getCustomFieldsValues, so callers can put values into the returned map
     * directly.
     */
    private Map<String, String> customFields;

    /**
     * @param parent   The parent section object
     * @param testCase The SoapUI test case object to tie to.
     */
    public CaseModel(Section parent, TestCase testCase) {
        this.testCase = testCase;
        this.parent = parent;
    }

    @Override
    public int getId() {
        // The TestRail id is not cached here; each call reads it from the wrapped test case
        // through SoapUiUtils, the same place setId writes to.
        return SoapUiUtils.getTestRailId(testCase);
    }

    @Override
    public int getCreatedBy() {
        return createdBy;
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
        return priority;
    }

    @Override
    public String getRefs() {
        return refs;
    }

    @Override
    public int getSectionId() {
        // Read through the parent section, so a later change to that section's id is seen here
        // without touching this case.
        return parent.getId();
    }

    @Override
    public int getSuiteId() {
        return parent.getSuiteId();
    }

    @Override
    public Template getTemplate() {
        return template;
    }

    @Override
    public String getName() {
        return testCase.getName();
    }

    @Override
    public int getTypeId() {
        return typeId;
    }

    @Override
    public int getUpdatedBy() {
        return updatedBy;
    }

    @Override
    public Date getUpdatedOn() {
        return updatedOn;
    }

    public void setId(int id) {
        SoapUiUtils.setTestRailId(testCase, id);
    }

    public void setCreatedBy(int createdBy) {
        this.createdBy = createdBy;
    }

    public void setCreatedOn(Date createdOn) {
        this.createdOn = createdOn;
    }

    public void setEstimate(String estimate) {
        this.estimate = estimate;
    }

    public void setEstimateForecast(String estimateForecast) {
        this.estimateForecast = estimateForecast;
    }

    public void setMilestoneId(int milestoneId) {
        this.milestoneId = milestoneId;
    }

    public void setPriorityId(int priorityId) {
        this.priority = priorityId;
    }

    public void setRefs(String refs) {
        this.refs = refs;
    }

    public void setSectionId(int sectionId) {
        // Writes to the parent section, not to this case, so every case holding the same section
        // object sees the new id.
        this.parent.setId(sectionId);
    }

    public void setSuiteId(int suiteId) {
        this.parent.setSuiteId(suiteId);
    }

    public void setTemplate(Template template) {
        this.template = template;
    }

    public void setName(String name) {
        // Renames the ReadyAPI test case itself, because getName reads the name from there.
        this.testCase.setName(name);
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setUpdatedBy(int updatedBy) {
        this.updatedBy = updatedBy;
    }

    public void setUpdatedOn(Date updatedOn) {
        this.updatedOn = updatedOn;
    }

    @Override
	public void setSteps(List<T> steps) {
		this.steps = steps;
	}

	@Override
	public List<T> getSteps() {
		return this.steps;
	}

	@Override
	public Map<String, String> getCustomFieldsValues() {
		// A null map, whether it was never set or was passed to setCustomFieldsValues, is replaced
		// with a new empty HashMap on the next read.
		if (this.customFields == null) {
			this.customFields = new HashMap<>();
		}
		return this.customFields;
	}

	@Override
	public void setCustomFieldsValues(Map<String, String> values) {
		this.customFields = values;
	}

	@Override
	public String getPropertyValue(String propertyName) {
		// Property lookups go straight to the ReadyAPI test case.
		return this.testCase.getPropertyValue(propertyName);
	}

	public TestCase getTestCase() {
        return testCase;
    }

}
