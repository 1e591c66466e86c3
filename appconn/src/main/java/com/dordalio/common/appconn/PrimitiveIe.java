package com.dordalio.common.appconn;

/**
 * Base class of the information elements that hold a single value.
 */
public abstract class PrimitiveIe implements Ie {

    protected final int code;

    protected PrimitiveIe(int code) {
        this.code = code;
    }

    @Override
    public int getCode() {
        return code;
    }
}
