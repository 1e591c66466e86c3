package com.dordalio.common.wsconn;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Represents a string information element.
 */
@XmlRootElement(name = "string")
@XmlType(name = "stringIePort", namespace = "artifacts.wsconn.common.dordalio.com")
@XmlAccessorType(XmlAccessType.NONE)
public class StringIe extends Ie {
    @XmlAttribute(required = true)
    private String value;

    private StringIe() { }

    /**
     * Creates an instance of this class.
     * @param name the information element name.
     * @param value the information element value.
     */
    public StringIe(String name, String value) {
        super(name);
        this.value = value;
    }

    /**
     * Gets the String information element value.
     * @return the String value.
     */
    public String getValue() {
        return value;
    }
}
