/*
 * Test suite bean mapped to and from JSON by Gson, with SerializedName giving the snake_case keys;
 * it implements Suite with plain field access, except for the section list.
 */
package com.ixtaren.firefly.testrail.api;

import com.ixtaren.firefly.testrail.model.Section;
import com.ixtaren.firefly.testrail.model.Suite;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class SuiteBean extends BaseEntity implements Suite {

	@SerializedName("completed_on")
	private Date completedOn;
	private String description;
	@SerializedName("is_baseline")
	private boolean isBaseline;
	@SerializedName("is_completed")
	private boolean isCompleted;
	@SerializedName("is_master")
	private boolean isMaster;
	private String name;
	/**
	 * Stays 0 when neither the JSON nor a constructor or setter supplies it.
	 */
	@SerializedName("project_id")
	private int projectId;
	private String url;


	/**
	 * Creates an empty bean for callers that fill it afterwards, as SuiteBeanFactory does with
	 * adoptProperties.
	 */
	protected SuiteBean() {
	}

	/**
	 * Passes id to the BaseEntity constructor and sets only the project id; every other field
	 * keeps its default of null or false.
	 */
	public SuiteBean(int projectId, int id) {
		super(id);
		this.projectId = projectId;
	}

	@Override
	public Date getCompletedOn() {
		return completedOn;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public boolean isBaseline() {
		return isBaseline;
	}

	@Override
	public boolean isCompleted() {
		return isCompleted;
	}

	@Override
	public boolean isMaster() {
		return isMaster;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public int getProjectId() {
		return projectId;
	}

	@Override
	public String getUrl() {
		return url;
	}

	@Override
	public void setCompletedOn(Date completedOn) {
		this.completedOn = completedOn;
	}

	@Override
	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public void setBaseline(boolean isBaseline) {
		this.isBaseline = isBaseline;
	}

	@Override
	public void setCompleted(boolean isCompleted) {
		this.isCompleted = isCompleted;
	}

	@Override
	public void setMaster(boolean isMaster) {
		this.isMaster = isMaster;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}

	@Override
	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public List<Section> getSections() {
		throw new UnsupportedOperationException();
	}
}
