/*
 * Plain holder of a step's action text and expected text, read and written by Gson through its
 * fields.
 */
package com.ixtaren.firefly.testrail.api;

import com.ixtaren.firefly.testrail.model.Step;

/**
 * One entry of a case's "custom_steps_separated" array.
 */
public class StepBean implements Step {

	/**
	 * The field names match the JSON keys, so no SerializedName is needed.
	 */
	private String content;
	private String expected;

	@Override
	public String getContent() {
		return content;
	}

	@Override
	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public String getExpected() {
		return expected;
	}

	@Override
	public void setExpected(String expected) {
		this.expected = expected;
	}
}
