/*
 * Immutable pair of a numeric plan id and a text entry id, both fixed at construction.
 */
package com.ixtaren.firefly.testrail.api;

public class UpdatePlanEntryParameter {

	private final int planId;
	private final String entryId;

	public UpdatePlanEntryParameter(int planId, String entryId) {
		this.planId = planId;
		this.entryId = entryId;
	}

	public int getPlanId() {
		return planId;
	}

	public String getEntryId() {
		return entryId;
	}
}
