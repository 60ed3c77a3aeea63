// Stand-in for ReadyAPI's TestProperty type, not the real product.
package com.eviware.soapui.model.testsuite;

public interface TestProperty {
    String getName();

    String getValue();
}
