/*
 * Empty response wrapper for asyncCall; the reply carries no data beyond the element itself.
 */
package com.dordalio.common.wsconn.artifacts;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "asyncCallResponse")
public class AsyncCallResponse {

}
