/*
 * Contract for building the section chain for one test suite by consuming the remaining path
 * tokens, optionally limited to a single test case.
 */
package com.ixtaren.firefly.model;

import com.ixtaren.firefly.testrail.model.Section;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestSuite;

import java.util.StringTokenizer;

public interface SectionModelFactory {

    Section createSection(SectionParent parent, TestSuite testSuite, StringTokenizer pathTokenizer, TestCase testCase);

}
