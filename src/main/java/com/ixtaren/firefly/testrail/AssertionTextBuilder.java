/*
 * Builds a multi-line text from soapUI test assertions, one assertion label per line, optionally
 * followed by ": " and the assertion's status. Calls to append can be chained, and build returns
 * the text gathered so far.
 */
package com.ixtaren.firefly.testrail;

import com.eviware.soapui.model.testsuite.TestAssertion;

import java.util.List;

public class AssertionTextBuilder {

  private final StringBuilder builder = new StringBuilder();
  private final boolean addStatus;

  public AssertionTextBuilder(boolean addStatus) {
    this.addStatus = addStatus;
  }

  public AssertionTextBuilder append(TestAssertion assertion) {

    // A line break goes only between entries, so the text never starts or ends with one, and an
    // empty list adds nothing.
    if (builder.length() > 0) {
      builder.append(System.lineSeparator());
    }
    builder.append(assertion.getLabel());
    if (addStatus) {
      builder.append(": " + assertion.getStatus());
    }
    return this;
  }

  public AssertionTextBuilder append(List<TestAssertion> assertions) {

    for (TestAssertion testAssertion : assertions) {
      append(testAssertion);
    }
    return this;
  }

  public String build() {
    return builder.toString();
  }
}
