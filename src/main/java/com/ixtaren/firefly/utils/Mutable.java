package com.ixtaren.firefly.utils;

/**
 * A holder of one value that can be read and replaced, for state shared between collaborators.
 *
 * @param <T> type of the held value
 */
public class Mutable<T> {
    private T value;

    public Mutable(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        this.value = value;
    }
}
