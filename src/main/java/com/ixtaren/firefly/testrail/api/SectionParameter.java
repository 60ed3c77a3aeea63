/*
 * Mutable pair of project and suite ids with value equality, usable as a key in hash-based
 * collections.
 */
package com.ixtaren.firefly.testrail.api;

public class SectionParameter {

	private int projectId;
	private int suiteId;

	public SectionParameter(int projectId, int suiteId) {
		this.projectId = projectId;
		this.suiteId = suiteId;
	}

	public int getProjectId() {
		return projectId;
	}

	public int getSuiteId() {
		return suiteId;
	}

	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}

	public void setSuiteId(int suiteId) {
		this.suiteId = suiteId;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + projectId;
		result = prime * result + suiteId;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof SectionParameter))
			return false;
		SectionParameter other = (SectionParameter) obj;
		if (projectId != other.projectId)
			return false;
		if (suiteId != other.suiteId)
			return false;
		return true;
	}


}
