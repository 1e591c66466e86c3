package com.dordalio.common.wsconn.jaxws;

import com.dordalio.common.wsconn.Ie;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "callResponse", namespace = "artifacts.wsconn.common.dordalio.com")
@XmlRootElement(name = "callResponse", namespace = "artifacts.wsconn.common.dordalio.com")
public class CallResponse {

	/**
	 * "return" is a Java keyword, hence the field name _return. The XML still uses an unqualified
	 * return element, one per list item.
	 */
	@XmlElement(namespace = "", name = "return")
    private List<Ie> _return;

    /**
     * Gets the value of the return property.
     * 
     * @return
     *     possible object is
     *     {@link List }
     *     
     */
    public List<Ie> getReturn() {
        // Returns the field itself, not a copy, and may be null.
        return this._return;
    }

    /**
     * Sets the value of the return property.
     * 
     * @param value
     *     allowed object is
     *     {@link List }
     *     
     */
    public void setReturn(List<Ie> value) {
        this._return = value;
    }

}
