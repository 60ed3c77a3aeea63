/*
 * Singleton factory returning a new SectionBean that has adopted the properties of the given
 * Section.
 */
package com.ixtaren.firefly.testrail.api;

import com.ixtaren.firefly.testrail.model.Section;

public enum SectionBeanFactory implements BeanFactory<Section> {

	THE_INSTANCE;

	@Override
	public Section create(Section parameter) {
		SectionBean bean = new SectionBean();
		bean.adoptProperties(parameter);
		return bean;
	}
}
