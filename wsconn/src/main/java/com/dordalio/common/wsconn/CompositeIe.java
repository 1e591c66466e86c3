package com.dordalio.common.wsconn;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Represents a composite information element.
 */
@XmlRootElement(name = "composite")
@XmlType(name = "compositeIePort", namespace = "artifacts.wsconn.common.dordalio.com")
@XmlAccessorType(XmlAccessType.NONE)
public class CompositeIe extends Ie {
    @XmlElement
    private final List<Ie> ies;

    private CompositeIe() {
        ies = new ArrayList<>();
    }

    /**
     * Creates an instance of this class.
     * @param name the information element name.
     * @param ies a list of information elements.
     */
    public CompositeIe(String name, Ie... ies) {
        super(name);
        this.ies = asList(ies);
    }

    /**
     * Adds a information element to the list.
     * @param ie the information element.
     */
    public void addIe(Ie ie) {
        ies.add(ie);
    }

    /**
     * A simple search that gets a information element from the list
     * whose name is the same as specified.
     * @param name the information element name.
     * @return the {@link Ie} instance or null if not exists.
     */
    public Ie getIe(String name) {
        for (Ie ie: ies) {
            if (ie.getName().equals(name)) {
                return ie;
            }
        }
        return null;
    }

    /**
     * Gets a list of information elements whose name property
     * is the same as specified.
     * @param name the information element name.
     * @return the list of {@link Ie} instances or null if
     * there is not information elements with that name.
     */
    public List<Ie> getIeList(String name) {
        List<Ie> ieList = new ArrayList<>();
        ies.stream().
        filter(ie -> ie.getName().equals(name)).
        forEach(ie -> ieList.add(ie));
        return ieList.size() > 0 ? ieList : null;
    }

    /**
     * Removes all elements from the list with a given name.
     * @param name the information element name.
     */
    public void removeIeList(String name) {
        for (Iterator<Ie> iterator = ies.iterator(); iterator.hasNext();) {
            if (iterator.next().getName().equals(name)) {
                iterator.remove();
            }
        }
    }

    /**
     * Gets a information element of type byte.
     * @param name the information element name.
     * @return the byte value or null if there is not
     * information element with that name.
     */
    public Byte getByte(String name) {
        Ie ie = getIe(name);
        if (ie != null && ie instanceof ByteIe) {
            return ((ByteIe) ie).getValue();
        }
        return null;
    }

    /**
     * Gets a information element of type short.
     * @param name the information element name.
     * @return the short value or null if there is not
     * information element with that name.
     */
    public Short getShort(String name) {
        Ie ie = getIe(name);
        if (ie != null && ie instanceof ShortIe) {
            return ((ShortIe) ie).getValue();
        }
        return null;
    }

    /**
     * Gets a information element of type int.
     * @param name the information element name.
     * @return the int value or null if there is not
     * information element with that name.
     */
    public Integer getInt(String name) {
        Ie ie = getIe(name);
        if (ie != null && ie instanceof IntIe) {
            return ((IntIe) ie).getValue();
        }
        return null;
    }

    /**
     * Gets a information element of type long.
     * @param name the information element name.
     * @return the long value or null if there is not
     * information element with that name.
     */
    public Long getLong(String name) {
        Ie ie = getIe(name);
        if (ie != null && ie instanceof LongIe) {
            return ((LongIe) ie).getValue();
        }
        return null;
    }

    /**
     * Gets a information element of type String.
     * @param name the information element name.
     * @return the String value or null if there is not
     * information element with that name.
     */
    public String getString(String name) {
        Ie ie = getIe(name);
        if (ie != null && ie instanceof StringIe) {
            return ((StringIe) ie).getValue();
        }
        return null;
    }

    /**
     * Gets a information element of type composite.
     * @param name the information element name.
     * @return the {@link CompositeIe} instance or null
     * if there is not information element with that name.
     */
    public CompositeIe getComposite(String name) {
        Ie ie = getIe(name);
        if (ie != null && ie instanceof CompositeIe) {
            return (CompositeIe) ie;
        }
        return null;
    }

    /**
     * Gets the complete information element content.
     * @return the list of information elements.
     */
    public List<Ie> getIeList() {
        return ies;
    }
}
