// Stand-in for the common part of ReadyAPI's runners, not the real product.
package com.eviware.soapui.impl.wsdl.run;

import com.eviware.soapui.model.testsuite.TestRunContext;
import com.eviware.soapui.model.testsuite.TestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * A run's context, its results in order, its status, the reason it failed and its time taken.
 *
 * @param <R> the type of one result
 */
abstract class AbstractRunner<R> implements TestRunner {
    final WsdlRunContext runContext;
    final List<R> results = new ArrayList<>();
    Status status = Status.INITIALIZED;
    String reason;
    private long start;
    private long timeTaken;

    /**
     * @param parentContext the context of the run that holds this one, or null
     */
    AbstractRunner(TestRunContext parentContext) {
        runContext = new WsdlRunContext(parentContext);
    }

    void started() {
        start = System.currentTimeMillis();
        status = Status.RUNNING;
    }

    /**
     * The run ends FINISHED unless it failed.
     */
    void ended() {
        if (status != Status.FAILED) {
            status = Status.FINISHED;
        }
        timeTaken = System.currentTimeMillis() - start;
    }

    public List<R> getResults() {
        return new ArrayList<>(results);
    }

    public WsdlRunContext getRunContext() {
        return runContext;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    @Override
    public String getReason() {
        return reason;
    }

    @Override
    public long getTimeTaken() {
        return timeTaken;
    }
}
