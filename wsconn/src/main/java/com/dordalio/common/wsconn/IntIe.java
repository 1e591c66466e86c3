package com.dordalio.common.wsconn;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Represents an integer information element.
 */
@XmlRootElement(name = "int")
@XmlType(name = "intIePort", namespace = "artifacts.wsconn.common.dordalio.com")
@XmlAccessorType(XmlAccessType.NONE)
public class IntIe extends Ie {
    @XmlAttribute(required = true)
    private int value;

    private IntIe() { }

    /**
     * Creates an instance of this class.
     * @param name the information element name.
     * @param value the information element value.
     */
    public IntIe(String name, int value) {
        super(name);
        this.value = value;
    }

    /**
     * Gets the integer information element value.
     * @return the integer value.
     */
    public int getValue() {
        return value;
    }
}
