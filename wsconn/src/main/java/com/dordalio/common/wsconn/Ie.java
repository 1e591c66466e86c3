package com.dordalio.common.wsconn;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * Base class to define a information element.
 */
@XmlRootElement(name = "ie")
@XmlType(name = "iePort", namespace = "artifacts.wsconn.common.dordalio.com")
@XmlAccessorType(XmlAccessType.NONE)
@XmlSeeAlso({ByteIe.class, ShortIe.class, IntIe.class, LongIe.class, StringIe.class, CompositeIe.class})
public abstract class Ie {
    @XmlAttribute(required = true)
    private String name;

    protected Ie() {

    }

    /**
     * Creates an instance of this class.
     * @param name the information element name.
     */
    protected Ie(String name) {
        if (name == null) {
            throw new IllegalArgumentException("null name");
        }
        this.name = name;
    }

    /**
     * Gets the information element name.
     * @return the name value.
     */
    public String getName() {
        return name;
    }

    /**
     * Helper method to convert specified information elements to a list.
     * @param ies a list of information elements.
     * @return the list.
     */
    public static List<Ie> asList(Ie... ies) {
        List<Ie> ieList = new ArrayList<>();
        if (ies != null) {
            ieList.addAll(Arrays.asList(ies));
        }
        return ieList;
    }
}
