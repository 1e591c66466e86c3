/*
 * Holds one int under a code, built directly or from four big-endian bytes, and writes it as a
 * six-byte record or one XML line.
 */
package com.dordalio.common.appconn;

import java.nio.ByteBuffer;

public class IntIe extends PrimitiveIe {

    private final int value;

    public IntIe(int code, int value) {
        super(code);
        this.value = value;
    }

    IntIe(int code, byte[] value) {
        super(code);
        // A null array or one not exactly four bytes long is rejected; ByteBuffer reads big-endian
        // by default.
        if (value != null && value.length == 4) {
            ByteBuffer bb = ByteBuffer.wrap(value);
            this.value = bb.getInt();
        } else {
            throw new IllegalArgumentException("illegal value");
        }
    }

    @Override
    public byte getType() {
        return TYPE.INT.getType();
    }

    @Override
    public byte[] getBytes() {
        // type byte, code byte, 4-byte value
        byte[] b = new byte[2+4];
        b[0] = TYPE.INT.getType();
        // Only the code's low eight bits are kept, so code 300 is written as 44.
        b[1] = (byte) code;
        ByteBuffer bb = ByteBuffer.wrap(b);
        // Absolute put at index 2, so value 1 fills bytes 2 to 5 as 00 00 00 01.
        bb.putInt(2, value);
        return b;
    }

    @Override
    public String toXML() {
        // Code 5 with value 7 gives <int code="5" value="7"/> followed by CRLF.
        StringBuilder sb = new StringBuilder("<").append(TYPE.INT.getName())
                .append(" code=\"").append(getCode()).append("\" value=\"")
                .append(value).append("\"/>").append(LINE_SEPARATOR);
        return sb.toString();
    }

    public int getValue() {
        return value;
    }
}
