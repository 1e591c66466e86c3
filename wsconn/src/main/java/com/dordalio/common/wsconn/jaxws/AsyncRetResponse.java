/*
 * Empty JAXB type bound to the root element asyncRetResponse in the
 * artifacts.wsconn.common.dordalio.com namespace.
 */
package com.dordalio.common.wsconn.jaxws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * With no fields declared, FIELD access binds nothing, so the element marshals with no child
 * content.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "asyncRetResponse", namespace = "artifacts.wsconn.common.dordalio.com")
@XmlRootElement(name = "asyncRetResponse", namespace = "artifacts.wsconn.common.dordalio.com")
public class AsyncRetResponse {

}
