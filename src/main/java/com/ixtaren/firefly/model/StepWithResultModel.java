/*
 * Extends a step model with the outcome of one run. The status is converted from the SoapUI result
 * status, and the actual text is built once at construction. That text joins the error stack
 * trace, a fail reason stored in the run context, and the result's messages. Subclasses can
 * override the protected error and fail-reason getters, but those run from this constructor before
 * any subclass fields are assigned.
 */
package com.ixtaren.firefly.model;

import com.ixtaren.firefly.testrail.model.Status;
import com.ixtaren.firefly.testrail.model.StepWithResult;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import org.apache.log4j.Logger;

public class StepWithResultModel<T extends TestStep, R extends TestStepResult> extends StepModel<T> implements StepWithResult {
    private static final Logger LOGGER = Logger.getLogger(StepWithResultModel.class);
    private Status status;
    private final R result;
    private final TestCaseRunContext runContext;
    /**
     * Fixed at construction, and setActual ignores its argument, so later changes to the result or
     * run context are not reflected.
     */
    private final String actual;

    StepWithResultModel(T testStep, R result, TestCaseRunContext runContext) {
        super(testStep);
        this.result = result;
        // result and runContext must both be assigned before getActualString runs, because it
        // reads both of them.
        this.runContext = runContext;
        // result must not be null here; its status is converted immediately.
        status = ReadyApiToTestRailStatusConverter.THE_INSTANCE.convert(result.getStatus());
        actual = getActualString();
    }

    @Override
    public Status getStatus() {
        return status;
    }

    @Override
    public void setStatus(Status status) {
        this.status = status;
    }

    public TestStepResult getResult() {
        return result;
    }

    @Override
    public String getActual() {
        return actual;
    }

    @Override
    public void setActual(String actual) {
        // Do nothing
    }

    /**
     * Joins up to three parts, each added only when it is non-null, with line breaks between them.
     * For example, an error and messages without a fail reason give "Error:", the trace, then
     * "SoapUI Messages:" and the messages. With nothing present, the result is an empty string,
     * not null.
     */
    protected String getActualString() {
        StringBuilder builder = new StringBuilder();
        String exception = getErrorText();
        if (exception != null) {
            builder.append("Error:")
                    .append(System.lineSeparator())
                    .append(exception);
        }
        String failReason = getFailReason();
        if (failReason != null) {
            // The separator is added only when something precedes it, so the text never starts
            // with an empty line.
            if (builder.length() > 0) {
                builder.append(System.lineSeparator());
            }
            builder.append("Failed:")
                    .append(System.lineSeparator())
                    .append(failReason);
        }
        String messages = getMessages();
        if (messages != null) {
            if (builder.length() > 0) {
                builder.append(System.lineSeparator());
            }
            builder.append(messages);
        }
        return builder.toString();
    }

    protected String getErrorText() {
        final Throwable t = getResult().getError();
        if (t == null) {
            return null;
        }
        try {
            // Renders the full stack trace into a string; a null error returns null earlier, so
            // the Error part is skipped.
            try (StringWriter writer = new StringWriter()) {
                t.printStackTrace(new PrintWriter(writer));
                return writer.toString();
            }
        } catch (IOException ex) {
            LOGGER.error("Exception during serializing exception stack trace to string: " + ex.getMessage(), ex);
            return null;
        }
    }

    protected String getFailReason() {
        // The reason is looked up under fail_reason_ plus the step id; for example, step id 42
        // reads fail_reason_42. Any non-null value becomes text through String.valueOf.
        Object failReason = runContext.getProperty("fail_reason_" + getTestStep().getId());
        return failReason == null ? null : String.valueOf(failReason);
    }

    private String getMessages() {
        String[] messages = result.getMessages();
        // A null or empty message array adds nothing; otherwise a header line is followed by one
        // line per message.
        if (messages == null || messages.length == 0) {
            return null;
        }
        StringBuilder builder = new StringBuilder("SoapUI Messages:");
        for (String message : messages) {
            builder.append(System.lineSeparator());
            builder.append(message);
        }
        return builder.toString();
    }

    protected TestCaseRunContext getRunContext() {
        return runContext;
    }
}
