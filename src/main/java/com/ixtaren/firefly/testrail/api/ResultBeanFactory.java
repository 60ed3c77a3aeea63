/*
 * Turns any Result into a ResultBean copy, step results included, through one shared enum
 * instance.
 */
package com.ixtaren.firefly.testrail.api;

import com.ixtaren.firefly.testrail.model.Result;

public enum ResultBeanFactory implements BeanFactory<Result> {

    THE_INSTANCE;

    @Override
    public Result create(Result parameter) {
        ResultBean bean = new ResultBean();
        bean.adoptProperties(parameter);
        return bean;
    }

}
