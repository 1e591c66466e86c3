package com.dordalio.common.wsconn;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Represents a byte information element.
 */
@XmlRootElement(name = "byte")
@XmlType(name = "byteIePort", namespace = "artifacts.wsconn.common.dordalio.com")
@XmlAccessorType(XmlAccessType.NONE)
public class ByteIe extends Ie {
    @XmlAttribute(required = true)
    private byte value;

    private ByteIe() { }

    /**
     * Creates an instance of this class.
     * @param name the information element name.
     * @param value the information element value.
     */
    public ByteIe(String name, byte value) {
        super(name);
        this.value = value;
    }

    /**
     * Gets the byte information element value.
     * @return the byte value.
     */
    public byte getValue() {
        return value;
    }
}
