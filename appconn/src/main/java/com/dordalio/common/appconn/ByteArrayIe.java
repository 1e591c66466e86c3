package com.dordalio.common.appconn;

import java.nio.charset.StandardCharsets;
import java.util.HexFormat;

/**
 * An information element holding an array of bytes, often the UTF-8 octets of a string. Its length
 * octets follow CompositeIe's: none for an empty array, one up to 255 octets, two up to 65535.
 * In XML its value is written as two hex digits an octet.
 */
public class ByteArrayIe extends PrimitiveIe {

    private final byte[] value;

    public ByteArrayIe(int code, byte[] value) {
        super(code);
        if (value == null) {
            throw new IllegalArgumentException("illegal value");
        }
        this.value = value;
    }

    @Override
    public byte getType() {
        return TYPE.BYTE_ARRAY.getType();
    }

    @Override
    public byte[] getBytes() {
        int lLength;
        if (value.length == 0) {
            lLength = 0;
        } else if (value.length <= 255) {
            lLength = 1;
        } else if (value.length <= 65535) {
            lLength = 2;
        } else {
            throw new IndexOutOfBoundsException("illegal length " + value.length);
        }
        // type and length division, code, length octets, value
        byte[] b = new byte[2 + lLength + value.length];
        b[0] = (byte) (TYPE.BYTE_ARRAY.getType() | lLength);
        b[1] = (byte) code;
        if (lLength == 2) {
            b[2] = (byte) ((value.length >> 8) & 0xff);
        }
        if (lLength > 0) {
            b[1 + lLength] = (byte) (value.length & 0xff);
        }
        System.arraycopy(value, 0, b, 2 + lLength, value.length);
        return b;
    }

    @Override
    public String toXML() {
        StringBuilder sb = new StringBuilder("<").append(TYPE.BYTE_ARRAY.getName())
                .append(" code=\"").append(getCode()).append("\" value=\"")
                .append(HexFormat.of().formatHex(value)).append("\"/>").append(LINE_SEPARATOR);
        return sb.toString();
    }

    /**
     * Reads back the value text that {@link #toXML()} writes.
     * @param hex the hex digits, two an octet.
     * @return the octets.
     */
    public static byte[] toByteArray(String hex) {
        return HexFormat.of().parseHex(hex);
    }

    public byte[] getValue() {
        return value;
    }

    /**
     * Gets the value as a string.
     * @return the value decoded as UTF-8.
     */
    public String getString() {
        return new String(value, StandardCharsets.UTF_8);
    }
}
