/*
 * Client-side JAX-WS Service for WsConnService: it loads the WSDL from the classpath, next to this
 * class, and hands out WsConnPort proxies that WsClient then points at a chosen address.
 */
package com.dordalio.common.wsconn.artifacts;

import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(
		name = "WsConnService",
		targetNamespace = "artifacts.wsconn.common.dordalio.com",
		wsdlLocation = "file:wsdl/WsConnService.wsdl"
		)
public class WsConnService extends Service{
	private static final URL WSCONNSERVICE_WSDL_LOCATION;
	private static final QName WSCONNSERVICE_QNAME
		= new QName("artifacts.wsconn.common.dordalio.com", "WsConnService");
	
	static{
		// The relative path resolves under this class's package directory; if the resource is
		// absent, the URL is null.
		WSCONNSERVICE_WSDL_LOCATION = 
			WsConnService.class.getResource("wsdl/WsConnService.wsdl");
	}

	public WsConnService() {
		super(__getWsdlLocation(), WSCONNSERVICE_QNAME);
	}//WsConnService

	@WebEndpoint(name = "WsConnPort")
	public WsConnPort getWsConnPort() {
		// The QName has to match the port name declared in the WSDL.
		return super.getPort(new QName("artifacts.wsconn.common.dordalio.com", "WsConnPort"), WsConnPort.class);
	}//getWsConnPort

	@WebEndpoint(name = "WsConnPort")
	public WsConnPort getWsConnPort(WebServiceFeature... features) {
		// Takes WebServiceFeature values to configure the returned proxy.
		return super.getPort(new QName("artifacts.wsconn.common.dordalio.com", "WsConnPort"), WsConnPort.class, features);
	}//getWsConnPort

	private static URL __getWsdlLocation() {
		return WSCONNSERVICE_WSDL_LOCATION;
	}
}//WsConnService
