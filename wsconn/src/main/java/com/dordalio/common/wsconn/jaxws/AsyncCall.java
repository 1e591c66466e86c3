package com.dordalio.common.wsconn.jaxws;

import com.dordalio.common.wsconn.Ie;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binds the fields, not the getters, so accessor names don't affect the XML. propOrder must
 * name these fields exactly, and arg0 is always written before arg1.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "asyncCall", namespace = "artifacts.wsconn.common.dordalio.com", propOrder = {
    "arg0",
    "arg1"
})
@XmlRootElement(name = "asyncCall", namespace = "artifacts.wsconn.common.dordalio.com")
public class AsyncCall {

    // An empty namespace keeps arg0 unqualified, though the root element is namespaced.
    @XmlElement(namespace = "", name = "arg0")
    private String arg0;
    // Each array item becomes its own arg1 element. nillable permits nil entries.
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
