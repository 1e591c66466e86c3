/*
 * IePort subtype carrying one 16-bit short, from -32768 to 32767, as a required value attribute;
 * unset instances marshal 0.
 */
package com.dordalio.common.wsconn.artifacts;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "shortIePort")
public class ShortIePort extends IePort {

    @XmlAttribute(name = "value", required = true)
    protected short value;

    public short getValue() {
        return value;
    }

    public void setValue(short value) {
        this.value = value;
    }

}
