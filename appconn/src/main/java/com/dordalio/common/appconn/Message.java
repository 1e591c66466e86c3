/*
 * Extends the composite element with a message header. The header holds a version and a type octet
 * whose bits mark sync or async and call or return. Sync messages also carry an id, and sync calls
 * a time to live. getBytes writes only the header fields the type calls for, then the length and
 * the children encoded as in the parent. toXML lists the same fields as attributes.
 */
package com.dordalio.common.appconn;

import java.util.ArrayList;
import java.util.List;

public class Message extends CompositeIe {

    /**
     * Bit 0x20 of the type selects sync (set) or async (clear); bit 0x10 selects return (set) or
     * call (clear).
     */
    static final byte IO_TYPE = (byte) 0b00100000;
    static final byte ASYNC = (byte) 0b00000000;
    static final byte SYNC = (byte) 0b00100000;
    static final byte MESSAGE_TYPE = (byte) 0b00010000;
    static final byte CALL = (byte) 0b00000000;
    static final byte RET = (byte) 0b00010000;
    /**
     * setTimeToLive accepts any value from 1 to 255, not only these; the default is 4.
     */
    public static final short TIME_TO_LIVE_1S = (short) 0b00000001;
    public static final short TIME_TO_LIVE_2S = (short) 0b00000010;
    public static final short TIME_TO_LIVE_4S = (short) 0b00000100;
    public static final short TIME_TO_LIVE_8S = (short) 0b00001000;
    private static final short DEFAULT_TIME_TO_LIVE = TIME_TO_LIVE_4S;
    private final byte version;
    private final byte type;
    /**
     * Null until setId. getBytes and toXML read it on sync messages, and getBytes unboxes it, so
     * it must be set before encoding such a message.
     */
    private Integer id;
    /**
     * Null means unset; getTimeToLive then stores the default and returns it.
     */
    private Short timeToLive;

    Message(byte version, byte type, int code, Ie... ies) {
        super(code, ies);
        this.version = version;
        this.type = type;
        id = null;
        timeToLive = null;
    }

    /**
     * Used when decoding. The caller has already parsed the header fields, and value is parsed
     * here as the children.
     */
    Message(byte version, byte type, Integer id, Short timeToLive, int code, byte[] value) {
        super(code, value);
        this.version = version;
        this.type = type;
        this.id = id;
        this.timeToLive = timeToLive;
    }

    /**
     * Returns the header type octet rather than the composite type, so a parent's typed getters
     * will not treat a message as a composite.
     */
    @Override
    public byte getType() {
        return type;
    }

    @Override
    public byte[] getBytes() {
        //Bytes of ieMap objects
        List<byte[]> tmpList = new ArrayList<>();
        int tmpLength = 0;
        for (List<Ie> ieList : ieMap.values()) {
            for (Ie ie : ieList) {
                byte[] ieBytes = ie.getBytes();
                tmpList.add(ieBytes);
                tmpLength += ieBytes.length;
            }
        }
        //MESSAGE = VERSION + TYPE + [ID] + [TIME_TO_LIVE] + [CODE] + [LENGTH | DIVISION_LENGTH + LENGTH]
        int tmpIndex;
        byte[] bytes;
        //TYPE
        byte[] header = new byte[Byte.BYTES + Byte.BYTES + Integer.BYTES + Byte.BYTES + Byte.BYTES];
        header[0] = version;
        header[1] = type;
        tmpIndex = Byte.BYTES + Byte.BYTES;
        if (isSync()) {
            //ID            
            header[2] = (byte) ((id >> 24) & 0xff);//id
            header[3] = (byte) ((id >> 16) & 0xff);
            header[4] = (byte) ((id >> 8) & 0xff);
            header[5] = (byte) (id & 0xff);
            tmpIndex = Byte.BYTES + Byte.BYTES + Integer.BYTES;
            if (isCall()) {
                //TIME_TO_LIVE
                header[tmpIndex++] = (byte) getTimeToLive();
            }
        }
        if (isAsync() || isCall()) {
            //CODE
            header[tmpIndex++] = code;
        }
        // With no children there is no length field, and the type's low length bits stay zero.
        if (tmpLength == 0) {
            bytes = new byte[tmpIndex];
            System.arraycopy(header, 0, bytes, 0, tmpIndex);
        } else if (tmpLength <= 255) {//1-byte information element length
            bytes = new byte[tmpIndex + 1 + tmpLength];//Jump to next octet to put one-byte length
            System.arraycopy(header, 0, bytes, 0, tmpIndex);
            // The length flag is OR'ed into the type octet of the output only; the type field is
            // unchanged. Example: a sync call with 20 octets of children has an 8-octet header, 20
            // at index 8, and 29 octets in all.
            bytes[1] = (byte) (bytes[1] | L_LENGTH_1);//Length division is 0b01 (one octet)
            bytes[tmpIndex++] = (byte) tmpLength;
        } else if (tmpLength <= 65535) {//2-byte information element length
            bytes = new byte[tmpIndex + 2 + tmpLength];//Jump to next octet to put two-byte length
            System.arraycopy(header, 0, bytes, 0, tmpIndex);
            bytes[1] = (byte) (bytes[1] | L_LENGTH_2);//Length division is 0b10 (two octets)
            bytes[tmpIndex++] = (byte) ((tmpLength >> 8) & 0xff);//Unsigned byte
            bytes[tmpIndex++] = (byte) (tmpLength & 0xff);//Unsigned byte
        } else {
            throw new IndexOutOfBoundsException("illegal length " + tmpLength);
        }
        //IE value
        for (byte[] tmpBytes : tmpList) {
            System.arraycopy(tmpBytes, 0, bytes, tmpIndex, tmpBytes.length);
            tmpIndex += tmpBytes.length;
        }
        return bytes;
    }

    @Override
    public String toXML() {
        //<message version="#" type="#" id="#" timeToLive="#" code="#">
        StringBuilder sb = new StringBuilder("<message version=\"");
        sb.append(version);
        sb.append("\" type=\"");
        sb.append(type);
        if (isSync()) {
            sb.append("\" id=\"");
            sb.append(id);
            if (isCall()) {
                sb.append("\" timeToLive=\"");
                sb.append(getTimeToLive());
            }
        }
        // Chooses fields as getBytes does, so a sync return has no code attribute.
        if (isAsync() || isCall()) {
            sb.append("\" code=\"");
            sb.append(getCode());
        }
        sb.append("\">");
        sb.append(LINE_SEPARATOR);
        ieMap.values().forEach((ieList) -> {
            ieList.forEach((ie) -> {
                sb.append(ie.toXML());
            });
        });
        sb.append("</message>");
        sb.append(LINE_SEPARATOR);
        return sb.toString();
    }

    byte getVersion() {
        return version;
    }

    boolean isAsync() {
        return (type & IO_TYPE) == ASYNC;
    }

    boolean isSync() {
        return (type & IO_TYPE) == SYNC;
    }

    boolean isCall() {
        return (type & MESSAGE_TYPE) == CALL;
    }

    boolean isRet() {
        return (type & MESSAGE_TYPE) == RET;
    }

    void setId(int id) {
        this.id = id;
    }

    Integer getId() {
        return id;
    }

    public void setTimeToLive(short timeToLive) {
        // The range 1 to 255 is what fits in the single unsigned octet getBytes writes.
        if (timeToLive < Message.TIME_TO_LIVE_1S || timeToLive > 0xff) {//Unsigned byte
            throw new IllegalArgumentException("illegal timeToLive " + timeToLive);
        }
        this.timeToLive = timeToLive;
    }

    public short getTimeToLive() {
        // The first read on an unset value stores the default, so later reads and encodings return
        // that same value.
        if (timeToLive == null) {
            timeToLive = Message.DEFAULT_TIME_TO_LIVE;
        }
        return timeToLive;
    }
}
