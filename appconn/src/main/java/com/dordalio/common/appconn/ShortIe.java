/*
 * An information element holding a signed 16-bit value, encoded as four octets (type, code, two
 * big-endian value octets) and written in decimal in XML.
 */
package com.dordalio.common.appconn;

import java.nio.ByteBuffer;

public class ShortIe extends PrimitiveIe {

    private final short value;

    public ShortIe(int code, short value) {
        super(code);
        this.value = value;
    }

    ShortIe(int code, byte[] value) {
        super(code);
        // Only a two-octet array is accepted, read big-endian, so 01 2C gives 300.
        if (value != null && value.length == 2) {
            ByteBuffer bb = ByteBuffer.wrap(value);
            this.value = bb.getShort();
        } else {
            throw new IllegalArgumentException("illegal value");
        }
    }

    @Override
    public byte getType() {
        return TYPE.SHORT.getType();
    }

    @Override
    public byte[] getBytes() {
        // putShort at index 2 fills the last two octets big-endian, so 300 becomes 01 2C and -3
        // becomes FF FD.
        byte[] b = new byte[2+2];
        b[0] = TYPE.SHORT.getType();
        b[1] = (byte) code;
        ByteBuffer bb = ByteBuffer.wrap(b);
        bb.putShort(2, value);
        return b;
    }

    @Override
    public String toXML() {
        StringBuilder sb = new StringBuilder("<").append(TYPE.SHORT.getName())
                .append(" code=\"").append(getCode()).append("\" value=\"")
                .append(value).append("\"/>").append(LINE_SEPARATOR);
        return sb.toString();
    }

    public short getValue() {
        return value;
    }
}
