package com.dordalio.common.wsconn.jaxws;

import com.dordalio.common.wsconn.Ie;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Fields are bound directly, not through getters. propOrder must list the field names exactly, and
 * it fixes arg0 ahead of arg1 in the XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "asyncRet", namespace = "artifacts.wsconn.common.dordalio.com", propOrder = {
    "arg0",
    "arg1"
})
@XmlRootElement(name = "asyncRet", namespace = "artifacts.wsconn.common.dordalio.com")
public class AsyncRet {

    // Unqualified child element, while asyncRet itself is in the service namespace.
    @XmlElement(namespace = "", name = "arg0")
    private String arg0;
    
    // Written as one arg1 element per array item. nillable permits nil entries.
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
