/*
 * Test run bean mapped to and from JSON by Gson, with SerializedName linking snake_case keys to
 * fields and plain accessors implementing Run.
 */
package com.ixtaren.firefly.testrail.api;

import com.ixtaren.firefly.testrail.model.Run;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RunBean extends BaseEntity implements Run {

	private String name;
	@SerializedName("suite_id")
	private int suiteId;
	private String description;
	@SerializedName("case_ids")
	private List<Integer> caseIds;
	@SerializedName("milestone_id")
	private int milestoneId;
	@SerializedName("include_all")
	private final boolean includeAll = false;
	/**
	 * Only a getter exists, so the value comes solely from deserialized JSON.
	 */
	private String url;

	@Override
	public String getName() {
		return name;
	}

	@Override
	public int getSuiteId() {
		return suiteId;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public List<Integer> getCaseIds() {
		return caseIds;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public void setSuiteId(int suiteId) {
		this.suiteId = suiteId;
	}

	@Override
	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public void setCaseIds(List<Integer> caseIds) {
		this.caseIds = caseIds;
	}

	@Override
	public int getMilestoneId() {
		return milestoneId;
	}

	@Override
	public void setMilestoneId(int milestoneId) {
		this.milestoneId = milestoneId;
	}

	@Override
	public String getUrl() {
		return url;
	}
}
