package com.dordalio.common.wsconn.jaxws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The type and root element are both named Exception in the service namespace.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Exception", namespace = "artifacts.wsconn.common.dordalio.com")
@XmlRootElement(name = "Exception", namespace = "artifacts.wsconn.common.dordalio.com")
public class ExceptionBean {

    /**
     * Has no annotation, but field access still binds it as a message element. Renaming the field
     * renames the element.
     */
    private String message;

    /**
     * Gets the value of the message property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMessage() {
        return message;
    }

    /**
     * Sets the value of the message property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMessage(String value) {
        this.message = value;
    }

}
