/*
 * An information element holding a signed 64-bit value, encoded as ten octets (type, code, eight
 * big-endian value octets) and written in decimal in XML.
 */
package com.dordalio.common.appconn;

import java.nio.ByteBuffer;

public class LongIe extends PrimitiveIe {

    private final long value;

    public LongIe(int code, long value) {
        super(code);
        this.value = value;
    }

    LongIe(int code, byte[] value) {
        super(code);
        // Only an eight-octet array is accepted, read big-endian, so 00 00 01 00 00 00 00 00 gives
        // 1L << 40.
        if (value != null && value.length == 8) {
            ByteBuffer bb = ByteBuffer.wrap(value);
            this.value = bb.getLong();
        } else {
            throw new IllegalArgumentException("illegal value");
        }
    }

    @Override
    public byte getType() {
        return TYPE.LONG.getType();
    }

    @Override
    public byte[] getBytes() {
        // The absolute putLong writes octets 2 to 9 of b in place without moving the buffer
        // position, so b is returned already filled.
        byte[] b = new byte[2+8];
        b[0] = TYPE.LONG.getType();
        b[1] = (byte) code;
        ByteBuffer bb = ByteBuffer.wrap(b);
        bb.putLong(2, value);
        return b;
    }

    @Override
    public String toXML() {
        StringBuilder sb = new StringBuilder("<").append(TYPE.LONG.getName())
                .append(" code=\"").append(getCode()).append("\" value=\"")
                .append(value).append("\"/>").append(LINE_SEPARATOR);
        return sb.toString();
    }

    public long getValue() {
        return value;
    }
}
