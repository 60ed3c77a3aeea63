package com.ixtaren.firefly.testrail.api;

import com.ixtaren.firefly.model.SectionParent;
import com.ixtaren.firefly.testrail.model.Case;
import com.ixtaren.firefly.testrail.model.Section;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * JSON form of a TestRail section; SerializedName maps fields to the API's snake_case keys.
 */
public class SectionBean extends BaseEntity implements Section {

	private String name;
	private int depth;
	private String description;
	@SerializedName("parent_id")
	private int parentId;
	@SerializedName("suite_id")
	private int suiteId;

	/**
	 * No-arg form for SectionBeanFactory and Gson, which fill fields afterwards.
	 */
	protected SectionBean() {
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public int getDepth() {
		return depth;
	}

	@Override
	public void setDepth(int depth) {
		this.depth = depth;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public int getParentId() {
		return parentId;
	}

	@Override
	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	@Override
	public int getSuiteId() {
		return suiteId;
	}

	@Override
	public void setSuiteId(int suiteId) {
		this.suiteId = suiteId;
	}

	/**
	 * The bean knows its parent only by parentId, so this is always null.
	 */
	@Override
	public SectionParent getParent() {
		return null;
	}

	/**
	 * This bean holds no sections; every call throws UnsupportedOperationException.
	 */
	@Override
	public List<Section> getSections() {
		throw new UnsupportedOperationException();
	}

	/**
	 * This bean holds no cases; every call throws UnsupportedOperationException.
	 */
	@Override
	public List<Case<?>> getCases() {
		throw new UnsupportedOperationException();
	}
}
