/*
 * An information element holding one signed octet, encoded as three octets (type, code, value) and
 * written in decimal in XML; the array constructor rebuilds it from a decoded value.
 */
package com.dordalio.common.appconn;

import java.nio.ByteBuffer;

public class ByteIe extends PrimitiveIe {

    private final byte value;

    public ByteIe(int code, byte value) {
        super(code);
        this.value = value;
    }

    ByteIe(int code, byte[] value) {
        super(code);
        // Null or any length other than one is refused with IllegalArgumentException.
        if (value != null && value.length == 1) {
            ByteBuffer bb = ByteBuffer.wrap(value);
            this.value = bb.get();
        } else {
            throw new IllegalArgumentException("illegal value");
        }
    }

    @Override
    public byte getType() {
        return TYPE.BYTE.getType();
    }

    @Override
    public byte[] getBytes() {
        // There are no length octets because the type alone fixes the size, and only the low eight
        // bits of code are kept; a value of -5 becomes the octet 0xFB.
        byte[] b = new byte[2+1];
        b[0] = TYPE.BYTE.getType();
        b[1] = (byte) code;
        ByteBuffer bb = ByteBuffer.wrap(b);
        bb.put(2, value);
        return b;
    }

    @Override
    public String toXML() {
        StringBuilder sb = new StringBuilder("<").append(TYPE.BYTE.getName())
                .append(" code=\"").append(getCode()).append("\" value=\"")
                .append(value).append("\"/>").append(LINE_SEPARATOR);
        return sb.toString();
    }

    public byte getValue() {
        return value;
    }
}
