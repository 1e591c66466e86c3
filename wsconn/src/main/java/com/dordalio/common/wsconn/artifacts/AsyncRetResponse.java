/*
 * Empty response wrapper for asyncRet, whose reply has no content besides the element.
 */
package com.dordalio.common.wsconn.artifacts;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "asyncRetResponse")
public class AsyncRetResponse {

}
