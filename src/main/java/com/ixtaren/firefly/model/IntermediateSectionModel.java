/*
 * Represents a TestRail section that can hold both nested sections and cases, acting as a section
 * parent as well as a section. Name and parent come from the constructor. Depth, parent id and
 * suite id stay 0 until their setters are called, and the run name is always null.
 */
package com.ixtaren.firefly.model;

import com.ixtaren.firefly.testrail.api.BaseEntity;
import com.ixtaren.firefly.testrail.model.Case;
import com.ixtaren.firefly.testrail.model.Section;

import java.util.ArrayList;
import java.util.List;

public class IntermediateSectionModel extends BaseEntity implements Section, SectionParent {
	private final SectionParent parent;
	private String name;
	private int depth;
	private String description;
	private int parentId;
	private int suiteId;
	/**
	 * Both lists are final and handed out directly by their getters, so children are added by
	 * changing them in place, e.g. through addSection or getCases().add.
	 */
	private final List<Section> sections = new ArrayList<>();
	private final List<Case<?>> cases = new ArrayList<>();

	IntermediateSectionModel(SectionParent parent, String name) {
		this.name = name;
		this.parent = parent;
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public SectionParent getParent() {
		return parent;
	}

	@Override
	public int getDepth() {
		return depth;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public int getParentId() {
		return parentId;
	}

	@Override
	public int getSuiteId() {
		return suiteId;
	}

	@Override
	public void setDepth(int depth) {
		this.depth = depth;
	}

	@Override
	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	@Override
	public void setSuiteId(int suiteId) {
		this.suiteId = suiteId;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public List<Section> getSections() {
		return this.sections;
	}

	@Override
	public List<Case<?>> getCases() {
		return this.cases;
	}

	public void addSection(Section section) {
		this.sections.add(section);
	}

	@Override
	public String getRunName() {
		return null;
	}

}
