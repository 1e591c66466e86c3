/*
 * Response wrapper for call, holding the IePort list that WsConnPort.call hands back after
 * unwrapping.
 */
package com.dordalio.common.wsconn.artifacts;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "callResponse", propOrder = {
    "_return"
})
public class CallResponse {

    // The Java field cannot be named return, a keyword, so this mapping restores that element name
    // in the XML.
    @XmlElement(name = "return")
    protected List<IePort> _return;

    public List<IePort> getReturn() {
        if (_return == null) {
            _return = new ArrayList<IePort>();
        }
        return this._return;
    }

}
