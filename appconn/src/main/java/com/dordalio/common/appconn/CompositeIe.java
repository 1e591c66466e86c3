/*
 * Builds, encodes and decodes a composite information element: a one-octet code followed by child
 * elements stored by code. One constructor takes children directly; the other parses them from
 * octets, creating the typed element for each child and recursing for nested composites. getBytes
 * writes the type octet with the length-octet count, then the code, the length and each child's
 * own encoding. toXML writes the same tree as nested tags. The typed getters return the first
 * child under a code, or null when it is missing or of another type.
 */
package com.dordalio.common.appconn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompositeIe implements Ie {

    /**
     * Held as a signed byte that getCode masks back, so code 200 is stored as -56 and read as 200.
     */
    protected final byte code;
    /**
     * Children grouped by code. Several children may share a code and keep their insertion order
     * within its list, but the HashMap sets the order of codes when encoding.
     */
    protected final Map<Integer, List<Ie>> ieMap;

    public CompositeIe(int code, Ie... ies) {
        if (code < 0 || code > 255) {
            throw new IllegalArgumentException("illegal code " + code);
        }
        this.code = (byte) code;
        ieMap = new HashMap<>();
        
        if (ies != null) {
            for (Ie ie : ies) {
                putIe(ie);
            }
        }
    }

    /**
     * Decodes a run of child IEs. In each first octet, the high four bits give the type and the
     * low two bits the number of length octets, 3 being illegal. With zero length octets, the
     * type fixes the size: byte 1, short 2, int 4, long 8, others 0. Example: a first octet with
     * low bits 2, code 7, then length octets 0x01 0x2C gives a 300-octet child starting 4 octets
     * on.
     */
    CompositeIe(int code, byte[] value) {
        if (code < 0 || code > 255) {
            throw new IllegalArgumentException("illegal code " + code);
        }
        this.code = (byte) code;
        ieMap = new HashMap<>();
        
        if (value == null) {
            throw new IllegalArgumentException("illegal value");
        }
        int tmpIndex = 0;
        while (tmpIndex < value.length) {
            // Each child needs at least its type and code octets, so a single trailing octet is
            // rejected.
            if (value.length - tmpIndex < 2) {
                throw new IllegalArgumentException("illegal value");
            }
            byte tmpType = (byte) (value[tmpIndex] & IE_TYPE);
            byte tmpLLength = (byte) (value[tmpIndex] & L_LENGTH);
            int tmpCode = value[tmpIndex + 1] & 0xff;//Unsigned byte
            int tmpLength = 0;
            // With no length octets, an unknown type leaves length 0, so the child is only its two
            // header octets. This is how an empty composite written by getBytes is read back.
            if (tmpLLength == L_LENGTH_0) {
                if (tmpType == Ie.TYPE.BYTE.getType()) {
                    tmpLength = 1;
                } else if (tmpType == Ie.TYPE.SHORT.getType()) {
                    tmpLength = 2;
                } else if (tmpType == Ie.TYPE.INT.getType()) {
                    tmpLength = 4;
                } else if (tmpType == Ie.TYPE.LONG.getType()) {
                    tmpLength = 8;
                }
                tmpIndex += 2;//Type and code octets
            } else if (tmpLLength == L_LENGTH_1) {
                if (value.length - tmpIndex < 3) {
                    throw new IllegalArgumentException("illegal value");
                }
                // One length octet allows lengths of 0 to 255.
                tmpLength = value[tmpIndex + 2] & 0xff;//Unsigned byte
                tmpIndex += 3;//Type, code and length octets
            } else if (tmpLLength == L_LENGTH_2) {
                if (value.length - tmpIndex < 4) {
                    throw new IllegalArgumentException("illegal value");
                }
                tmpLength = value[tmpIndex + 2] & 0xff;//Unsigned byte
                // Two length octets are big-endian; 0x01 0x2C gives 256 + 44 = 300.
                tmpLength <<= 8;
                tmpLength += value[tmpIndex + 3] & 0xff;//Unsigned byte
                tmpIndex += 4;//Type, code and two length octets
            } else {
                throw new IllegalArgumentException("illegal value");
            }
            // A declared length may not run past the end of the input, so truncated input throws
            // instead of being copied short.
            if (tmpLength > value.length - tmpIndex) {
                throw new IllegalArgumentException("illegal value");
            }
            byte[] tmpValue = new byte[tmpLength];
            System.arraycopy(value, tmpIndex, tmpValue, 0, tmpLength);
            tmpIndex += tmpLength;
            // newIe returns null for an unknown type and putIe ignores null. Such a child is
            // skipped after its octets are consumed.
            putIe(newIe(tmpType, tmpCode, tmpValue));
        }
    }

    @Override
    public byte getType() {
        return Ie.TYPE.COMPOSITE.getType();
    }

    @Override
    public final int getCode() {
        return code & 0xff;//Unsigned byte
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
        //IE
        int tmpIndex;
        byte[] bytes;
        // Example: children totalling 10 octets give 13 octets: the type with the one-octet length
        // flag, the code, 10, then the children. A total above 65535 cannot be expressed and
        // throws.
        if (tmpLength == 0) {
            bytes = new byte[2];
            bytes[0] = Ie.TYPE.COMPOSITE.getType();//Type must have LLENGTH equal to zero when length is zero
            bytes[1] = code;
            tmpIndex = 2;
        } else if (tmpLength <= 255) {//1-byte information element length
            bytes = new byte[2 + 1 + tmpLength];
            bytes[0] = (byte) (Ie.TYPE.COMPOSITE.getType() | L_LENGTH_1);
            bytes[1] = code;
            bytes[2] = (byte) tmpLength;
            tmpIndex = 2 + 1;
        } else if (tmpLength <= 65535) {//2-byte information element length
            bytes = new byte[2 + 1 + 1 + tmpLength];
            bytes[0] = (byte) (Ie.TYPE.COMPOSITE.getType() | L_LENGTH_2);
            bytes[1] = code;
            bytes[2] = (byte) ((tmpLength >> 8) & 0xff);//Unsigned byte
            bytes[3] = (byte) (tmpLength & 0xff);//Unsigned byte
            tmpIndex = 2 + 1 + 1;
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
        StringBuilder sb = new StringBuilder("<");
        sb.append(Ie.TYPE.COMPOSITE.getName());
        sb.append(" code=\"");
        sb.append(getCode());
        sb.append("\">");
        sb.append(LINE_SEPARATOR);
        // Children appear in the same map order that getBytes uses.
        ieMap.values().forEach((ieList) -> {
            ieList.forEach((ie) -> {
                sb.append(ie.toXML());
            });
        });
        sb.append("</");
        sb.append(Ie.TYPE.COMPOSITE.getName());
        sb.append(">");
        sb.append(LINE_SEPARATOR);

        return sb.toString();
    }

    /**
     * Maps the type bits to the matching element class; a composite type recurses into the parsing
     * constructor.
     */
    private Ie newIe(byte type, int code, byte[] value) {
        if (type == Ie.TYPE.BYTE.getType()) {
            return new ByteIe(code, value);
        } else if (type == Ie.TYPE.SHORT.getType()) {
            return new ShortIe(code, value);
        } else if (type == Ie.TYPE.INT.getType()) {
            return new IntIe(code, value);
        } else if (type == Ie.TYPE.LONG.getType()) {
            return new LongIe(code, value);
        } else if (type == Ie.TYPE.BYTE_ARRAY.getType()) {
            return new ByteArrayIe(code, value);
        } else if (type == Ie.TYPE.COMPOSITE.getType()) {
            return new CompositeIe(code, value);
        }
        return null;
    }

    /**
     * Appends to the list for the element's code, creating that list on first use. A repeated code
     * adds a second entry rather than replacing the first.
     */
    public final void putIe(Ie ie) {
        if (ie != null) {
            List<Ie> ieList = ieMap.get(ie.getCode());
            if (ieList == null) {
                ieList = new ArrayList<>(1);//Default size one (most common case)
            }
            ieList.add(ie);
            ieMap.put(ie.getCode(), ieList);
        }
    }

    public boolean containsIe(int code) {
        return ieMap.containsKey(code);
    }

    /**
     * Only the first element under a code is returned; getIeList gives them all.
     */
    public Ie getIe(int code) {
        List<Ie> ieList = ieMap.get(code);
        if (ieList != null && ieList.size() > 0) {
            return ieList.get(0);
        }
        return null;
    }

    /**
     * Returns the stored list itself, so changing it changes this element. Returns null when the
     * code is absent.
     */
    public List<Ie> getIeList(int code) {
        return ieMap.get(code);
    }

    public void removeIeList(int code) {
        ieMap.remove(code);
    }

    /**
     * Null both when the code is missing and when its first child has another type; for example,
     * getInt on a code holding a ShortIe returns null.
     */
    public Byte getByte(int code) {
        Ie ie = getIe(code);
        if (ie != null && ie.getType() == Ie.TYPE.BYTE.getType()) {
            return ((ByteIe) ie).getValue();
        }
        return null;
    }

    public Short getShort(int code) {
        Ie ie = getIe(code);
        if (ie != null && ie.getType() == Ie.TYPE.SHORT.getType()) {
            return ((ShortIe) ie).getValue();
        }
        return null;
    }

    public Integer getInt(int code) {
        Ie ie = getIe(code);
        if (ie != null && ie.getType() == Ie.TYPE.INT.getType()) {
            return ((IntIe) ie).getValue();
        }
        return null;
    }

    public Long getLong(int code) {
        Ie ie = getIe(code);
        if (ie != null && ie.getType() == Ie.TYPE.LONG.getType()) {
            return ((LongIe) ie).getValue();
        }
        return null;
    }

    public byte[] getByteArray(int code) {
        Ie ie = getIe(code);
        if (ie != null && ie.getType() == Ie.TYPE.BYTE_ARRAY.getType()) {
            return ((ByteArrayIe) ie).getValue();
        }
        return null;
    }

    /**
     * Reads a byte-array child and converts it through ByteArrayIe.getString.
     */
    public String getString(int code) {
        Ie ie = getIe(code);
        if (ie != null && ie.getType() == Ie.TYPE.BYTE_ARRAY.getType()) {
            return ((ByteArrayIe) ie).getString();
        }
        return null;
    }

    public CompositeIe getComposite(int code) {
        Ie ie = getIe(code);
        if (ie != null && ie.getType() == Ie.TYPE.COMPOSITE.getType()) {
            return (CompositeIe) ie;
        }
        return null;
    }
}
