/*
 * Client entry point that builds a JAX-WS Service from a WSDL on the class path and hands out
 * proxies for the WsConnPort endpoint.
 */
package com.dordalio.common.wsconn.artifacts;

import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "WsConnService", targetNamespace = "artifacts.wsconn.common.dordalio.com", wsdlLocation = "file:wsdl/WsConnService.wsdl")
public class WsConnService extends Service {

    private final static URL WSCONNSERVICE_WSDL_LOCATION;

    static {
        // Resolved relative to this class's package on the class path; getResource returns null
        // when the file is not there.
        WSCONNSERVICE_WSDL_LOCATION = WsConnService.class.getResource("wsdl/WsConnService.wsdl");
    }

    private final static QName WSCONNSERVICE_QNAME = new QName("artifacts.wsconn.common.dordalio.com", "WsConnService");

    /**
     * Binds to the WsConnService service name in the WSDL loaded from the location above.
     */
    public WsConnService() {
        super(__getWsdlLocation(), WSCONNSERVICE_QNAME);
    }

    /**
     * Asks the Service for a proxy bound to the WsConnPort port QName.
     */
    @WebEndpoint(name = "WsConnPort")
    public WsConnPort getWsConnPort() {
        return super.getPort(new QName("artifacts.wsconn.common.dordalio.com", "WsConnPort"), WsConnPort.class);
    }

    /**
     * Same lookup, with the given features, such as addressing, enabled on the returned proxy.
     */
    @WebEndpoint(name = "WsConnPort")
    public WsConnPort getWsConnPort(WebServiceFeature... features) {
        return super.getPort(new QName("artifacts.wsconn.common.dordalio.com", "WsConnPort"), WsConnPort.class, features);
    }

    private static URL __getWsdlLocation() {
        return WSCONNSERVICE_WSDL_LOCATION;
    }

}
