/*
 * Describes an information element: a one-byte type tag, an integer code, a binary encoding and a
 * one-line XML form; TYPE pairs each tag with its XML element name.
 */
package com.dordalio.common.appconn;

public interface Ie {

    enum TYPE {
        BYTE((byte) 0b0000_0000, "byte"),
        SHORT((byte) 0b0001_0000, "short"),
        INT((byte) 0b0010_0000, "int"),
        LONG((byte) 0b0011_0000, "long"),
        BYTE_ARRAY((byte) 0b1000_0000, "byteArray"),
        COMPOSITE((byte) 0b1111_0000, "composite");

        private final byte type;
        private final String name;

        TYPE(byte type, String name) {
            this.type = type;
            this.name = name;
        }

        byte getType() {
            return type;
        }

        String getName() {
            return name;
        }
    }

    byte L_LENGTH = 3;

    byte L_LENGTH_0 = 0;
    byte L_LENGTH_1 = 1;
    byte L_LENGTH_2 = 2;

    /**
     * Selects the high four bits, where each TYPE tag sits; every tag's low four bits are zero.
     */
    byte IE_TYPE = (byte)0b11110000;

    String LINE_SEPARATOR = "\r\n";

    byte getType();
    int getCode();

    byte[] getBytes();

    String toXML();
}
