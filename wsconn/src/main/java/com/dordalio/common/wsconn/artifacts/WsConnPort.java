/*
 * Web service contract that clients use through a JAX-WS proxy. It exposes three operations, call,
 * asyncCall and asyncRet, and each takes a string arg0 and a list of IePort values. Each operation
 * appears three times: a blocking method, a callback variant returning a Future, and a polling
 * variant returning a Response. The shared operationName ties the extra two to the same wire
 * operation and message wrappers. Only call returns data, taken from the return element of
 * CallResponse; the other two reply with empty wrappers.
 */
package com.dordalio.common.wsconn.artifacts;

import java.util.List;
import java.util.concurrent.Future;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.Action;
import javax.xml.ws.AsyncHandler;
import javax.xml.ws.FaultAction;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.Response;
import javax.xml.ws.ResponseWrapper;

/**
 * This service name and namespace match the QName that WsConnService uses to look up this port.
 */
@WebService(name = "WsConnPort", targetNamespace = "artifacts.wsconn.common.dordalio.com")
@XmlSeeAlso({
    // Pulls every class that ObjectFactory lists into the JAXB context, including the IePort
    // subtypes that the method signatures do not name.
    ObjectFactory.class
})
public interface WsConnPort {

    // Blocking call: arg0 and arg1 go out in a Call wrapper, and the list comes back unwrapped
    // from the return elements of CallResponse. The empty namespaces keep the parameters and
    // result unqualified, matching the wrapper fields. The Action sets the WS-Addressing action
    // URIs, and a fault with the declared detail is thrown as Exception_Exception.
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "call", targetNamespace = "artifacts.wsconn.common.dordalio.com", className = "com.dordalio.common.wsconn.artifacts.Call")
    @ResponseWrapper(localName = "callResponse", targetNamespace = "artifacts.wsconn.common.dordalio.com", className = "com.dordalio.common.wsconn.artifacts.CallResponse")
    @Action(input = "artifacts.wsconn.common.dordalio.com/WsConnPort/callRequest", output = "artifacts.wsconn.common.dordalio.com/WsConnPort/callResponse", fault = {
        @FaultAction(className = Exception_Exception.class, value = "artifacts.wsconn.common.dordalio.com/WsConnPort/call/Fault/Exception")
    })
    public List<IePort> call(
            @WebParam(name = "arg0", targetNamespace = "")
            String arg0,
            @WebParam(name = "arg1", targetNamespace = "")
            List<IePort> arg1)
            throws Exception_Exception
    ;

    // Callback variant: returns at once, and the handler receives a Response<CallResponse> when
    // the reply or a failure arrives. The Future can be used to wait or to cancel.
    @WebMethod(operationName = "call")
    @RequestWrapper(localName = "call", targetNamespace = "artifacts.wsconn.common.dordalio.com", className = "com.dordalio.common.wsconn.artifacts.Call")
    @ResponseWrapper(localName = "callResponse", targetNamespace = "artifacts.wsconn.common.dordalio.com", className = "com.dordalio.common.wsconn.artifacts.CallResponse")
    public Future<?> callAsync(
            @WebParam(name = "arg0", targetNamespace = "")
            String arg0,
            @WebParam(name = "arg1", targetNamespace = "")
            List<IePort> arg1,
            @WebParam(name = "asyncHandler", targetNamespace = "")
            AsyncHandler<CallResponse> asyncHandler);

    // Polling variant: get() on the returned Response blocks and yields the whole CallResponse, so
    // callers read the list through getReturn. A fault is thrown from get() wrapped in an
    // ExecutionException.
    @WebMethod(operationName = "call")
    @RequestWrapper(localName = "call", targetNamespace = "artifacts.wsconn.common.dordalio.com", className = "com.dordalio.common.wsconn.artifacts.Call")
    @ResponseWrapper(localName = "callResponse", targetNamespace = "artifacts.wsconn.common.dordalio.com", className = "com.dordalio.common.wsconn.artifacts.CallResponse")
    public Response<CallResponse> callAsync(
            @WebParam(name = "arg0", targetNamespace = "")
            String arg0,
            @WebParam(name = "arg1", targetNamespace = "")
            List<IePort> arg1);

    // Sends arg0 and arg1 in an AsyncCall wrapper. The reply is an empty AsyncCallResponse, so
    // nothing is returned, yet the method still waits for that reply or a fault.
    @WebMethod
    @RequestWrapper(localName = "asyncCall", targetNamespace = "artifacts.wsconn.common.dordalio.com", className = "com.dordalio.common.wsconn.artifacts.AsyncCall")
    @ResponseWrapper(localName = "asyncCallResponse", targetNamespace = "artifacts.wsconn.common.dordalio.com", className = "com.dordalio.common.wsconn.artifacts.AsyncCallResponse")
    @Action(input = "artifacts.wsconn.common.dordalio.com/WsConnPort/asyncCallRequest", output = "artifacts.wsconn.common.dordalio.com/WsConnPort/asyncCallResponse", fault = {
        @FaultAction(className = Exception_Exception.class, value = "artifacts.wsconn.common.dordalio.com/WsConnPort/asyncCall/Fault/Exception")
    })
    public void asyncCall(
            @WebParam(name = "arg0", targetNamespace = "")
            String arg0,
            @WebParam(name = "arg1", targetNamespace = "")
            List<IePort> arg1)
            throws Exception_Exception
    ;

    // Callback form of asyncCall; the handler receives only an empty AsyncCallResponse, so it
    // learns of nothing but completion or failure.
    @WebMethod(operationName = "asyncCall")
    @RequestWrapper(localName = "asyncCall", targetNamespace = "artifacts.wsconn.common.dordalio.com", className = "com.dordalio.common.wsconn.artifacts.AsyncCall")
    @ResponseWrapper(localName = "asyncCallResponse", targetNamespace = "artifacts.wsconn.common.dordalio.com", className = "com.dordalio.common.wsconn.artifacts.AsyncCallResponse")
    public Future<?> asyncCallAsync(
            @WebParam(name = "arg0", targetNamespace = "")
            String arg0,
            @WebParam(name = "arg1", targetNamespace = "")
            List<IePort> arg1,
            @WebParam(name = "asyncHandler", targetNamespace = "")
            AsyncHandler<AsyncCallResponse> asyncHandler);

    // Polling form of asyncCall; get() returns an empty AsyncCallResponse on success or throws
    // ExecutionException on failure.
    @WebMethod(operationName = "asyncCall")
    @RequestWrapper(localName = "asyncCall", targetNamespace = "artifacts.wsconn.common.dordalio.com", className = "com.dordalio.common.wsconn.artifacts.AsyncCall")
    @ResponseWrapper(localName = "asyncCallResponse", targetNamespace = "artifacts.wsconn.common.dordalio.com", className = "com.dordalio.common.wsconn.artifacts.AsyncCallResponse")
    public Response<AsyncCallResponse> asyncCallAsync(
            @WebParam(name = "arg0", targetNamespace = "")
            String arg0,
            @WebParam(name = "arg1", targetNamespace = "")
            List<IePort> arg1);

    // Same shape as asyncCall, but bound to the asyncRet wrappers and action URIs; the reply
    // carries no data.
    @WebMethod
    @RequestWrapper(localName = "asyncRet", targetNamespace = "artifacts.wsconn.common.dordalio.com", className = "com.dordalio.common.wsconn.artifacts.AsyncRet")
    @ResponseWrapper(localName = "asyncRetResponse", targetNamespace = "artifacts.wsconn.common.dordalio.com", className = "com.dordalio.common.wsconn.artifacts.AsyncRetResponse")
    @Action(input = "artifacts.wsconn.common.dordalio.com/WsConnPort/asyncRetRequest", output = "artifacts.wsconn.common.dordalio.com/WsConnPort/asyncRetResponse", fault = {
        @FaultAction(className = Exception_Exception.class, value = "artifacts.wsconn.common.dordalio.com/WsConnPort/asyncRet/Fault/Exception")
    })
    public void asyncRet(
            @WebParam(name = "arg0", targetNamespace = "")
            String arg0,
            @WebParam(name = "arg1", targetNamespace = "")
            List<IePort> arg1)
            throws Exception_Exception
    ;

    // Callback form of asyncRet; the handler gets an empty AsyncRetResponse once the exchange
    // ends.
    @WebMethod(operationName = "asyncRet")
    @RequestWrapper(localName = "asyncRet", targetNamespace = "artifacts.wsconn.common.dordalio.com", className = "com.dordalio.common.wsconn.artifacts.AsyncRet")
    @ResponseWrapper(localName = "asyncRetResponse", targetNamespace = "artifacts.wsconn.common.dordalio.com", className = "com.dordalio.common.wsconn.artifacts.AsyncRetResponse")
    public Future<?> asyncRetAsync(
            @WebParam(name = "arg0", targetNamespace = "")
            String arg0,
            @WebParam(name = "arg1", targetNamespace = "")
            List<IePort> arg1,
            @WebParam(name = "asyncHandler", targetNamespace = "")
            AsyncHandler<AsyncRetResponse> asyncHandler);

    // Polling form of asyncRet; there is no declared throws here, so faults reach the caller only
    // through the Response.
    @WebMethod(operationName = "asyncRet")
    @RequestWrapper(localName = "asyncRet", targetNamespace = "artifacts.wsconn.common.dordalio.com", className = "com.dordalio.common.wsconn.artifacts.AsyncRet")
    @ResponseWrapper(localName = "asyncRetResponse", targetNamespace = "artifacts.wsconn.common.dordalio.com", className = "com.dordalio.common.wsconn.artifacts.AsyncRetResponse")
    public Response<AsyncRetResponse> asyncRetAsync(
            @WebParam(name = "arg0", targetNamespace = "")
            String arg0,
            @WebParam(name = "arg1", targetNamespace = "")
            List<IePort> arg1);

}
