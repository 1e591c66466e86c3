/*
 * IePort subtype carrying one signed byte as a required value attribute. An unset instance still
 * marshals value 0, the primitive default.
 */
package com.dordalio.common.wsconn.artifacts;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "byteIePort")
public class ByteIePort extends IePort {

    @XmlAttribute(name = "value", required = true)
    protected byte value;

    public byte getValue() {
        return value;
    }

    public void setValue(byte value) {
        this.value = value;
    }

}
