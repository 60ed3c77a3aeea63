package com.ixtaren.firefly.testrail.api;

import com.ixtaren.firefly.testrail.model.Status;
import com.ixtaren.firefly.testrail.model.StepWithResult;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of a result's "custom_step_results" array; the status is stored as its id, with 0
 * meaning no status.
 */
public class StepWithResultBean extends StepBean implements StepWithResult {

	private String actual;
	@SerializedName("status_id")
	private int statusId;

	public StepWithResultBean() {
	}

	/**
	 * Copies every property of the given step.
	 */
	public StepWithResultBean(StepWithResult step) {
		adoptProperties(step);
	}

	@Override
	public String getActual() {
		return actual;
	}

	@Override
	public void setActual(String actual) {
		this.actual = actual;
	}

	@Override
	public Status getStatus() {
		return statusId <= 0 ? null : Status.fromId(statusId);
	}

	@Override
	public void setStatus(Status status) {
		statusId = status == null ? 0 : status.getStatusId();
	}
}
