package com.dordalio.common.appconn;

/**
 * Keeps track of registered objects.
 * @param <T> the type of the registered objects.
 */
public interface Registrar<T> {
    /**
     * Adds a registered object.
     * @param t the object.
     */
    public void add(T t);

    /**
     * Removes a registered object.
     * @param t the object.
     */
    public void remove(T t);
}
