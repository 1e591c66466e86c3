package com.dordalio.common.appconn;

/**
 * An object that reports its own add and remove to a registrar.
 * @param <T> the type of the registered objects.
 */
public interface Registrable<T> {
    /**
     * Sets the registrar to report to.
     * @param registrar the registrar.
     */
    public void setRegistrar(Registrar<T> registrar);
}
