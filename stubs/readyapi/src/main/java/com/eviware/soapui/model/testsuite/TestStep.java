// Stand-in for ReadyAPI's TestStep type, not the real product.
package com.eviware.soapui.model.testsuite;

import com.eviware.soapui.model.TestModelItem;

public interface TestStep extends TestModelItem {
    TestCase getTestCase();

    boolean isDisabled();
}
