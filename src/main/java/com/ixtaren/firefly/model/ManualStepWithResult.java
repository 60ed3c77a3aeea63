/*
 * Derives the actual-result text of a manual test step from its run result.
 */
package com.ixtaren.firefly.model;

import com.eviware.soapui.impl.wsdl.teststeps.ManualTestStep;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestStepResult;

public class ManualStepWithResult extends StepWithResultModel<ManualTestStep, TestStepResult> {

    ManualStepWithResult(ManualTestStep testStep, TestStepResult result, TestCaseRunContext runContext) {
        super(testStep, result, runContext);
    }

    @Override
    protected String getActualString() {
        // The first non-null message that does not start with URL is used, e.g. messages null,
        // then a URL line, then Done give Done; if none qualifies, the step's Result property is
        // used.
        for (String message : getResult().getMessages()) {
            if (message != null && !message.startsWith("URL")) {
                return message;
            }
        }
        return getTestStep().getPropertyValue("Result");
    }

}
