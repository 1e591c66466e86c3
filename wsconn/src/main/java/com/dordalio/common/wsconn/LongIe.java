package com.dordalio.common.wsconn;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Represents a long information element.
 */
@XmlRootElement(name = "long")
@XmlType(name = "longIePort", namespace = "artifacts.wsconn.common.dordalio.com")
@XmlAccessorType(XmlAccessType.NONE)
public class LongIe extends Ie {
    @XmlAttribute(required = true)
    private long value;

    private LongIe() { }

    /**
     * Creates an instance of this class.
     * @param name the information element name.
     * @param value the information element value.
     */
    public LongIe(String name, long value) {
        super(name);
        this.value = value;
    }

    /**
     * Gets the long information element value.
     * @return the long value.
     */
    public long getValue() {
        return value;
    }
}
