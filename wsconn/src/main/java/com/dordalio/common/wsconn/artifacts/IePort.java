/*
 * Abstract JAXB base for the wire form of an IE, carrying only its required name attribute.
 * @XmlSeeAlso lists the six concrete port types, so the JAXB context knows each subclass and can
 * marshal and unmarshal it by its type.
 */
package com.dordalio.common.wsconn.artifacts;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "iePort")
@XmlSeeAlso({
    ByteIePort.class,
    ShortIePort.class,
    IntIePort.class,
    LongIePort.class,
    StringIePort.class,
    CompositeIePort.class
})
public abstract class IePort {

    @XmlAttribute(name = "name", required = true)
    protected String name;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

}
