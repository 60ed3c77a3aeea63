/*
 * Turns any Case into a CaseBean copy, including its steps, through one shared enum instance.
 */
package com.ixtaren.firefly.testrail.api;

import com.ixtaren.firefly.testrail.model.Case;

public enum CaseBeanFactory implements BeanFactory<Case<?>>{

    THE_INSTANCE;

    @Override
    public Case<?> create(Case<?> _case) {
        CaseBean bean = new CaseBean();
        bean.adoptProperties(_case);
        return bean;
    }

}
