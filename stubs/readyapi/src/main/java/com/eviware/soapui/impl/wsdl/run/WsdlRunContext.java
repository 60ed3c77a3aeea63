// Stand-in for ReadyAPI's run contexts, not the real product.
package com.eviware.soapui.impl.wsdl.run;

import com.eviware.soapui.model.testsuite.ProjectRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestRunContext;
import com.eviware.soapui.model.testsuite.TestSuiteRunContext;

import java.util.HashMap;
import java.util.Map;

/**
 * The properties of one run. A property not set here is looked up in the parent context, the
 * context of the run that holds this one.
 */
public class WsdlRunContext implements TestCaseRunContext, TestSuiteRunContext, ProjectRunContext {
    private final TestRunContext parent;
    private final Map<String, Object> properties = new HashMap<>();

    /**
     * @param parent the context of the run that holds this one, or null
     */
    public WsdlRunContext(TestRunContext parent) {
        this.parent = parent;
    }

    @Override
    public Object getProperty(String name) {
        if (properties.containsKey(name)) {
            return properties.get(name);
        }
        return parent != null ? parent.getProperty(name) : null;
    }

    @Override
    public void setProperty(String name, Object value) {
        properties.put(name, value);
    }
}
