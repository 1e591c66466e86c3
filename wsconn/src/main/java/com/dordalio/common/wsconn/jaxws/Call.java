package com.dordalio.common.wsconn.jaxws;

import com.dordalio.common.wsconn.Ie;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access means getter and setter names never reach the XML. propOrder must match the field
 * names and keeps arg0 before arg1.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "call", namespace = "artifacts.wsconn.common.dordalio.com", propOrder = {
    "arg0",
    "arg1"
})
@XmlRootElement(name = "call", namespace = "artifacts.wsconn.common.dordalio.com")
public class Call {

    // namespace "" leaves arg0 unqualified under the namespaced call root.
    @XmlElement(namespace = "", name = "arg0")
    private String arg0;
    // One arg1 element per array item. nillable allows nil entries.
    @XmlElement(namespace = "", name = "arg1", nillable = true)
    private Ie[] arg1;

    /**
     * Gets the value of the arg0 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getArg0() {
        return arg0;
    }

    /**
     * Sets the value of the arg0 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setArg0(String value) {
        this.arg0 = value;
    }

	public Ie[] getArg1() {
		return arg1;
	}

	public void setArg1(Ie[] arg1) {
		this.arg1 = arg1;
	}
}
