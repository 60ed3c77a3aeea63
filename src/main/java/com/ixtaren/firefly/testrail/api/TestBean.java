package com.ixtaren.firefly.testrail.api;

import com.ixtaren.firefly.testrail.model.Test;
import com.google.gson.annotations.SerializedName;

/**
 * JSON form of a test, i.e. a case inside a run; filled only by Gson.
 */
public class TestBean extends BaseEntity implements Test {

	@SerializedName("case_id")
	private int caseId;

	@Override
	public int getCaseId() {
		return caseId;
	}
}
