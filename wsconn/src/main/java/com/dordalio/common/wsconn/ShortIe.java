package com.dordalio.common.wsconn;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Represents a short information element.
 */
@XmlRootElement(name = "short")
@XmlType(name = "shortIePort", namespace = "artifacts.wsconn.common.dordalio.com")
@XmlAccessorType(XmlAccessType.NONE)
public class ShortIe extends Ie {
    @XmlAttribute(required = true)
    private short value;

    private ShortIe() { }

    /**
     * Creates an instance of this class.
     * @param name the information element name.
     * @param value the information element value.
     */
    public ShortIe(String name, short value) {
        super(name);
        this.value = value;
    }

    /**
     * Gets the short information element value.
     * @return the short value.
     */
    public short getValue() {
        return value;
    }
}
