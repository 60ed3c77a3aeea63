/*
 * Wraps a SoapUI test step as a TestRail step. The content starts as the step name, and the
 * expected text is derived once at construction from the step's type. Both can then be overwritten
 * through the setters without touching the wrapped step.
 */
package com.ixtaren.firefly.model;

import com.ixtaren.firefly.testrail.AssertionTextBuilder;
import com.ixtaren.firefly.testrail.model.Step;
import com.eviware.soapui.impl.wsdl.teststeps.ManualTestStep;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.TestStep;

/**
 *
 * @param <T> - The type of the wrapped test step.
 */
public class StepModel<T extends TestStep> implements Step {
    private final T testStep;
    private String content;
    private String expected;

    StepModel(T testStep) {
        this.testStep = testStep;
        this.content = testStep.getName();
        // getExpectedValue is private, so subclasses cannot change how this initial expected text
        // is derived.
        this.expected = getExpectedValue(testStep);
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public String getExpected() {
        return expected;
    }

    @Override
    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public void setExpected(String expected) {
        this.expected = expected;
    }

    /**
     * Manual steps supply their expected-result text, assertable steps get text built from their
     * assertion list, and any other step has a null expected value. The manual check comes first,
     * so it wins for a step that matches both types.
     */
    private String getExpectedValue(TestStep step) {
        if (step instanceof ManualTestStep) {
            return ((ManualTestStep) step).getExpectedResult();
        } else if (step instanceof Assertable) {
            return new AssertionTextBuilder(false)
                    .append(((Assertable) step).getAssertionList())
                    .build();
        } else {
            return null;
        }
    }

    public T getTestStep() {
        return testStep;
    }
}
