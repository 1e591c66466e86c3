/*
 * Request wrapper for the blocking call operation. The arg0 and arg1 fields are written as
 * elements in that order.
 */
package com.dordalio.common.wsconn.artifacts;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "call", propOrder = {
    "arg0",
    "arg1"
})
public class Call {

    protected String arg0;
    @XmlElement(nillable = true)
    protected List<IePort> arg1;

    public String getArg0() {
        return arg0;
    }

    public void setArg0(String value) {
        this.arg0 = value;
    }

    // There is no setter: the list is made on demand, and callers add IePort values to it, with
    // nulls written as nil elements.
    public List<IePort> getArg1() {
        if (arg1 == null) {
            arg1 = new ArrayList<IePort>();
        }
        return this.arg1;
    }

}
