/*
 * Builds the actual-result text for a test step that carries assertions by putting the assertion
 * summary ahead of the text the base step model produces, separated by a blank line.
 */
package com.ixtaren.firefly.model;

import com.ixtaren.firefly.testrail.AssertionTextBuilder;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;

import org.apache.commons.lang.StringUtils;

public class AssertableStepWithResult<T extends Assertable & TestStep> extends StepWithResultModel<T, TestStepResult> {

    AssertableStepWithResult(T testStep, TestStepResult result, TestCaseRunContext runContext) {
        super(testStep, result, runContext);
    }

    @Override
    protected String getActualString() {
        // When both parts are present, e.g. assertion text "A" and base text "B", the result is A,
        // two line separators, then B; with no assertion text it is just B, and a null or empty
        // base text leaves only the assertion text.
        StringBuilder builder = new StringBuilder(
                new AssertionTextBuilder(true).append(getTestStep().getAssertionList()).build());
        String actualStr = super.getActualString();
        if (StringUtils.isNotEmpty(actualStr)) {
            if (builder.length() > 0) {
                builder.append(System.lineSeparator()).append(System.lineSeparator());
            }
            builder.append(actualStr);
        }
        return builder.toString();
    }

}
