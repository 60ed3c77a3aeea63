/*
 * Builds TestRail case models under a section, either for every case of a ReadyAPI test suite or
 * for a single test case.
 */
package com.ixtaren.firefly.model;

import com.ixtaren.firefly.testrail.model.Case;
import com.ixtaren.firefly.testrail.model.Section;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestSuite;

import java.util.List;

public interface CaseModelsFactory {

    List<Case<?>> create(Section parentSection, TestSuite parentSuite);

    Case<?> create(Section parentSection, TestCase testCase);
}
