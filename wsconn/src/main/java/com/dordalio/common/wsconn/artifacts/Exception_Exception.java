package com.dordalio.common.wsconn.artifacts;

import javax.xml.ws.WebFault;

/**
 * The service's Exception fault as thrown by WsConnPort; its fault bean is this package's
 * Exception.
 */
@WebFault(name = "Exception", targetNamespace = "artifacts.wsconn.common.dordalio.com")
public class Exception_Exception extends java.lang.Exception {

    private Exception faultInfo;

    public Exception_Exception(String message, Exception faultInfo) {
        super(message);
        this.faultInfo = faultInfo;
    }

    public Exception_Exception(String message, Exception faultInfo, Throwable cause) {
        super(message, cause);
        this.faultInfo = faultInfo;
    }

    public Exception getFaultInfo() {
        return faultInfo;
    }

}
