/*
 * Presents a suite as a top-level section so SectionExporterImpl can export it into the master
 * suite. The id, name and description read and write through to the wrapped suite, so the setId(0)
 * applied to a new section resets the suite's id too. The suite id is fixed to the master suite's
 * id. Depth and parent id always read 0, and their setters ignore input.
 */
package com.ixtaren.firefly.testrail;

import com.ixtaren.firefly.model.SectionParent;
import com.ixtaren.firefly.testrail.model.Case;
import com.ixtaren.firefly.testrail.model.Section;
import com.ixtaren.firefly.testrail.model.Suite;

import java.util.Collections;
import java.util.List;

public class SuiteToSectionAdapter implements Section {

	private final Suite suite;
	private final int parentSuiteId;

	public SuiteToSectionAdapter(Suite suite, int parentSuiteId) {
		this.suite = suite;
		this.parentSuiteId = parentSuiteId;
	}

	@Override
	public int getId() {
		return suite.getId();
	}

	@Override
	public void setId(int id) {
		suite.setId(id);
	}

	@Override
	public int getDepth() {
		return 0;
	}

	@Override
	public void setDepth(int depth) {
	}

	@Override
	public String getDescription() {
		return suite.getDescription();
	}

	@Override
	public void setDescription(String description) {
		suite.setDescription(description);
	}

	@Override
	public int getParentId() {
		return 0;
	}

	@Override
	public void setParentId(int parentId) {
	}

	@Override
	public String getName() {
		return suite.getName();
	}

	@Override
	public void setName(String name) {
		suite.setName(name);
	}

	@Override
	public int getSuiteId() {
		return parentSuiteId;
	}

  /**
   * Ignored, because the suite id passed in by SectionExporterImpl is already the master suite's
   * id.
   */
  @Override
	public void setSuiteId(int suiteId) {
	}

	@Override
	public List<Section> getSections() {
		return suite.getSections();
	}

	@Override
	public List<Case<?>> getCases() {
		return  Collections.emptyList();
	}

	@Override
	public SectionParent getParent() {
		return null;
	}

	@Override
	public String getRunName() {
		return null;
	}
}
