/*
 * Single-instance enum that picks the step-with-result model matching a step's type: manual steps
 * first, then assertable steps, then a generic model for anything else.
 */
package com.ixtaren.firefly.model;

import com.eviware.soapui.impl.wsdl.teststeps.ManualTestStep;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;

public enum StepWithResultFactory {
    THE_INSTANCE;

    public StepWithResultModel<? extends TestStep, ? extends TestStepResult> create(TestStep testStep, TestStepResult result, TestCaseRunContext runContext) {
        // The manual check comes before the assertable one, so a step of both types becomes a
        // ManualStepWithResult.
        if (testStep instanceof ManualTestStep) {
            return new ManualStepWithResult((ManualTestStep) testStep, result, runContext);
        } else if (testStep instanceof Assertable) {
            return new AssertableStepWithResult<>((Assertable) testStep, result, runContext);
        } else {
            return new StepWithResultModel<>(testStep, result, runContext);
        }
    }
}
