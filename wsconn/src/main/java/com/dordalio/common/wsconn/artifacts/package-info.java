/**
 * Default XML namespace for this package's JAXB types and elements.
 */
@XmlSchema(namespace = "artifacts.wsconn.common.dordalio.com")
package com.dordalio.common.wsconn.artifacts;

import javax.xml.bind.annotation.XmlSchema;
