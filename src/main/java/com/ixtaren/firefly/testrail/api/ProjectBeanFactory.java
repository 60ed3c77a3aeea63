/*
 * Turns any Project into a ProjectBean copy through the single enum constant THE_INTANCE.
 */
package com.ixtaren.firefly.testrail.api;

import com.ixtaren.firefly.testrail.model.Project;

public enum ProjectBeanFactory implements BeanFactory<Project>{

    THE_INTANCE;

    @Override
    public Project create(Project project) {
        ProjectBean bean = new ProjectBean();
        bean.adoptProperties(project);
        return bean;
    }

}
