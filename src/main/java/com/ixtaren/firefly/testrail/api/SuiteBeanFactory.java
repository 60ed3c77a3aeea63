/*
 * Singleton factory returning a new SuiteBean that has adopted the properties of the given Suite.
 */
package com.ixtaren.firefly.testrail.api;

import com.ixtaren.firefly.testrail.model.Suite;

public enum SuiteBeanFactory implements BeanFactory<Suite> {
	THE_INSTANCE;

	@Override
	public Suite create(Suite suite) {
		SuiteBean suiteBean = new SuiteBean();
		suiteBean.adoptProperties(suite);
		return suiteBean;
	}
}
