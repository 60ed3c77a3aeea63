/*
 * Adapts a SoapUI test suite into the leaf section of a TestRail section tree. Identity, name and
 * description are read from the wrapped suite, and the id and name are written back to it. The
 * case list is held separately and is filled in by the section factory after construction. Run
 * name, plan name and milestone path are looked up through SoapUiUtils.getPropertyValue with the
 * suite and its project.
 */
package com.ixtaren.firefly.model;

import com.ixtaren.firefly.PropertyNames;
import com.ixtaren.firefly.ProjectProperty;
import com.ixtaren.firefly.SuiteProperty;
import com.ixtaren.firefly.testrail.model.Case;
import com.ixtaren.firefly.testrail.model.Section;
import com.ixtaren.firefly.utils.SoapUiUtils;
import com.eviware.soapui.model.testsuite.TestSuite;

import java.util.List;

import org.apache.commons.lang.math.NumberUtils;

public class SectionModel extends IntermediateSectionModel implements Section {
    private final TestSuite suite;
    /**
     * Null until setCases is called, which the factory does right after construction; getCases
     * returns null before that.
     */
    private List<Case<?>> cases;

    SectionModel(SectionParent parent, TestSuite suite) {
        // The superclass is given the suite name at construction, but getName here reads the suite
        // directly, and setName renames the suite itself.
        super(parent, suite.getName());
        this.suite = suite;
    }

    @Override
    public int getId() {
        return SoapUiUtils.getTestRailId(suite);
    }

    @Override
    public void setId(int id) {
        SoapUiUtils.setTestRailId(suite, id);
    }

    @Override
    public String getName() {
        return suite.getName();
    }

    @Override
    public void setName(String name) {
        suite.setName(name);
    }

    @Override
    public List<Case<?>> getCases() {
        return cases;
    }

    @Override
    public String getDescription() {
        return suite.getDescription();
    }

    /**
     * Ignored, because getDescription always reads the description from the suite.
     */
    @Override
    public void setDescription(String description) {
        // Do nothing.
    }

    @Override
    public int getSuiteId() {
        // NumberUtils.toInt returns 0 when TR_SUITE_ID is missing or not numeric; for example,
        // "12" gives 12 and "abc" gives 0.
        return NumberUtils.toInt(suite.getPropertyValue(PropertyNames.TR_SUITE_ID), 0);
    }

    @Override
    public void setSuiteId(int suiteId) {
        suite.setPropertyValue(PropertyNames.TR_SUITE_ID, String.valueOf(suiteId));
    }

    public void setCases(List<Case<?>> cases) {
        this.cases = cases;
    }

    @Override
    public String getRunName() {
        return SoapUiUtils.getPropertyValue(suite, suite.getProject(), SuiteProperty.TR_RUN_NAME.getPropertyName());
    }

    @Override
    public String getPlanName() {
        return SoapUiUtils.getPropertyValue(suite, suite.getProject(), SuiteProperty.TR_PLAN_NAME.getPropertyName());
    }

    @Override
    public String getMilestonePath() {
        return SoapUiUtils.getPropertyValue(suite, suite.getProject(), ProjectProperty.TR_MILESTONE.getPropertyName());
    }
}
