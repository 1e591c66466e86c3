/*
 * IePort subtype that nests further IePort values, so a tree of them can be sent as a single
 * element.
 */
package com.dordalio.common.wsconn.artifacts;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "compositeIePort", propOrder = {
    "ies"
})
public class CompositeIePort extends IePort {

    protected List<IePort> ies;

    // Lazily created live list; add the children to it directly.
    public List<IePort> getIes() {
        if (ies == null) {
            ies = new ArrayList<IePort>();
        }
        return this.ies;
    }

}
