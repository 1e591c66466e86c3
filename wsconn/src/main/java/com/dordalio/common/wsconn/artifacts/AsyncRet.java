/*
 * Request wrapper for the asyncRet operation: string arg0, then IePort list arg1, marshalled from
 * the fields in that fixed order.
 */
package com.dordalio.common.wsconn.artifacts;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "asyncRet", propOrder = {
    "arg0",
    "arg1"
})
public class AsyncRet {

    protected String arg0;
    // Null list entries are kept and written as nil elements.
    @XmlElement(nillable = true)
    protected List<IePort> arg1;

    public String getArg0() {
        return arg0;
    }

    public void setArg0(String value) {
        this.arg0 = value;
    }

    // Created on first access and returned live, so additions go straight into the request.
    public List<IePort> getArg1() {
        if (arg1 == null) {
            arg1 = new ArrayList<IePort>();
        }
        return this.arg1;
    }

}
