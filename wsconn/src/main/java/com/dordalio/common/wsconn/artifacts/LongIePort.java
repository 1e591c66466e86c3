/*
 * IePort subtype carrying one 64-bit long as a required value attribute; an unset instance
 * marshals 0, the primitive default.
 */
package com.dordalio.common.wsconn.artifacts;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "longIePort")
public class LongIePort extends IePort {

    @XmlAttribute(name = "value", required = true)
    protected long value;

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }

}
