// Stand-in for ReadyAPI's TestRunner type, not the real product.
package com.eviware.soapui.model.testsuite;

public interface TestRunner {
    enum Status {
        INITIALIZED, RUNNING, FINISHED, FAILED
    }

    Status getStatus();

    /**
     * @return why the run failed, or null
     */
    String getReason();

    /**
     * @return the run's length in milliseconds
     */
    long getTimeTaken();
}
