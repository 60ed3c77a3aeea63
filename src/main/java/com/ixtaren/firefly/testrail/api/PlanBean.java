package com.ixtaren.firefly.testrail.api;

import com.ixtaren.firefly.testrail.model.Plan;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON form of a test plan; SerializedName maps fields to TestRail's snake_case keys.
 */
public class PlanBean extends BaseEntity implements Plan {

	private String name;
	@SerializedName("milestone_id")
	private int milestoneId;
	/**
	 * No setter; filled only when Gson reads a response.
	 */
	private List<PlanEntryBean> entries;

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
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
	public List<PlanEntryBean> getEntries() {
		// Created on first access and stored, like the lists of the other beans.
		if (this.entries == null) {
			this.entries = new ArrayList<>();
		}
		return entries;
	}
}
