/*
 * Creates a T from a given T, where T is Identifiable.
 */
package com.ixtaren.firefly.testrail.api;

public interface BeanFactory<T extends Identifiable> {
    T create(T tObject);
}
