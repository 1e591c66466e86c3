/*
 * Registry that JAXB reads to learn which classes and global elements this package maps. The
 * no-argument methods build empty beans of each type. The one-argument methods wrap a bean in a
 * JAXBElement that names the global element it is written as. WsConnPort points JAXB here through
 * XmlSeeAlso, which brings the IePort subtypes and wrappers into the binding context even where no
 * method signature names them. The QName constants hold each element name so the wrappers and the
 * XmlElementDecl annotations agree.
 */
package com.dordalio.common.wsconn.artifacts;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    /**
     * One QName per global element, all in the package namespace. Each must match the name in the
     * XmlElementDecl of the method that uses it, or marshalled and declared names diverge.
     */
    private final static QName _Exception_QNAME = new QName("artifacts.wsconn.common.dordalio.com", "Exception");
    /**
     * The int, long, string, byte and short elements are bound to the IePort subtypes here, not to
     * XML Schema primitives.
     */
    private final static QName _Int_QNAME = new QName("artifacts.wsconn.common.dordalio.com", "int");
    private final static QName _Long_QNAME = new QName("artifacts.wsconn.common.dordalio.com", "long");
    private final static QName _String_QNAME = new QName("artifacts.wsconn.common.dordalio.com", "string");
    private final static QName _Byte_QNAME = new QName("artifacts.wsconn.common.dordalio.com", "byte");
    private final static QName _CallResponse_QNAME = new QName("artifacts.wsconn.common.dordalio.com", "callResponse");
    private final static QName _Short_QNAME = new QName("artifacts.wsconn.common.dordalio.com", "short");
    private final static QName _AsyncCallResponse_QNAME = new QName("artifacts.wsconn.common.dordalio.com", "asyncCallResponse");
    /**
     * The ie element is declared with the base IePort type, so any subtype may be wrapped in it.
     */
    private final static QName _Ie_QNAME = new QName("artifacts.wsconn.common.dordalio.com", "ie");
    private final static QName _AsyncRetResponse_QNAME = new QName("artifacts.wsconn.common.dordalio.com", "asyncRetResponse");
    private final static QName _AsyncRet_QNAME = new QName("artifacts.wsconn.common.dordalio.com", "asyncRet");
    private final static QName _Call_QNAME = new QName("artifacts.wsconn.common.dordalio.com", "call");
    private final static QName _AsyncCall_QNAME = new QName("artifacts.wsconn.common.dordalio.com", "asyncCall");
    private final static QName _Composite_QNAME = new QName("artifacts.wsconn.common.dordalio.com", "composite");

    /**
     * JAXB needs this public no-argument constructor to instantiate the registry.
     */
    public ObjectFactory() {

    }

    public StringIePort createStringIePort() {
        return new StringIePort();
    }

    public ByteIePort createByteIePort() {
        return new ByteIePort();
    }

    /**
     * Returns this package's Exception bean, the fault detail type, not java.lang.Exception.
     */
    public Exception createException() {
        return new Exception();
    }

    public IntIePort createIntIePort() {
        return new IntIePort();
    }

    public LongIePort createLongIePort() {
        return new LongIePort();
    }

    public AsyncRet createAsyncRet() {
        return new AsyncRet();
    }

    public Call createCall() {
        return new Call();
    }

    public AsyncCall createAsyncCall() {
        return new AsyncCall();
    }

    /**
     * The returned composite starts with no children; its list is created on the first getIes
     * call.
     */
    public CompositeIePort createCompositeIePort() {
        return new CompositeIePort();
    }

    public AsyncCallResponse createAsyncCallResponse() {
        return new AsyncCallResponse();
    }

    public CallResponse createCallResponse() {
        return new CallResponse();
    }

    public ShortIePort createShortIePort() {
        return new ShortIePort();
    }

    public AsyncRetResponse createAsyncRetResponse() {
        return new AsyncRetResponse();
    }

    /**
     * Wraps a bean so it marshals as a top-level element. The null scope marks the declaration as
     * global rather than local to one class.
     */
    @XmlElementDecl(namespace = "artifacts.wsconn.common.dordalio.com", name = "Exception")
    public JAXBElement<Exception> createException(Exception value) {
        return new JAXBElement<Exception>(_Exception_QNAME, Exception.class, null, value);
    }

    /**
     * Example: marshalling createInt(port) writes an int element in the package namespace whose
     * content comes from the IntIePort passed in.
     */
    @XmlElementDecl(namespace = "artifacts.wsconn.common.dordalio.com", name = "int")
    public JAXBElement<IntIePort> createInt(IntIePort value) {
        return new JAXBElement<IntIePort>(_Int_QNAME, IntIePort.class, null, value);
    }

    @XmlElementDecl(namespace = "artifacts.wsconn.common.dordalio.com", name = "long")
    public JAXBElement<LongIePort> createLong(LongIePort value) {
        return new JAXBElement<LongIePort>(_Long_QNAME, LongIePort.class, null, value);
    }

    @XmlElementDecl(namespace = "artifacts.wsconn.common.dordalio.com", name = "string")
    public JAXBElement<StringIePort> createString(StringIePort value) {
        return new JAXBElement<StringIePort>(_String_QNAME, StringIePort.class, null, value);
    }

    @XmlElementDecl(namespace = "artifacts.wsconn.common.dordalio.com", name = "byte")
    public JAXBElement<ByteIePort> createByte(ByteIePort value) {
        return new JAXBElement<ByteIePort>(_Byte_QNAME, ByteIePort.class, null, value);
    }

    /**
     * Unlike the empty async replies, the callResponse element carries data: the returned IePort
     * list under return elements.
     */
    @XmlElementDecl(namespace = "artifacts.wsconn.common.dordalio.com", name = "callResponse")
    public JAXBElement<CallResponse> createCallResponse(CallResponse value) {
        return new JAXBElement<CallResponse>(_CallResponse_QNAME, CallResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "artifacts.wsconn.common.dordalio.com", name = "short")
    public JAXBElement<ShortIePort> createShort(ShortIePort value) {
        return new JAXBElement<ShortIePort>(_Short_QNAME, ShortIePort.class, null, value);
    }

    @XmlElementDecl(namespace = "artifacts.wsconn.common.dordalio.com", name = "asyncCallResponse")
    public JAXBElement<AsyncCallResponse> createAsyncCallResponse(AsyncCallResponse value) {
        return new JAXBElement<AsyncCallResponse>(_AsyncCallResponse_QNAME, AsyncCallResponse.class, null, value);
    }

    /**
     * The declared type is IePort, so a ByteIePort wrapped here is written as ie with an xsi:type
     * naming byteIePort.
     */
    @XmlElementDecl(namespace = "artifacts.wsconn.common.dordalio.com", name = "ie")
    public JAXBElement<IePort> createIe(IePort value) {
        return new JAXBElement<IePort>(_Ie_QNAME, IePort.class, null, value);
    }

    @XmlElementDecl(namespace = "artifacts.wsconn.common.dordalio.com", name = "asyncRetResponse")
    public JAXBElement<AsyncRetResponse> createAsyncRetResponse(AsyncRetResponse value) {
        return new JAXBElement<AsyncRetResponse>(_AsyncRetResponse_QNAME, AsyncRetResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "artifacts.wsconn.common.dordalio.com", name = "asyncRet")
    public JAXBElement<AsyncRet> createAsyncRet(AsyncRet value) {
        return new JAXBElement<AsyncRet>(_AsyncRet_QNAME, AsyncRet.class, null, value);
    }

    @XmlElementDecl(namespace = "artifacts.wsconn.common.dordalio.com", name = "call")
    public JAXBElement<Call> createCall(Call value) {
        return new JAXBElement<Call>(_Call_QNAME, Call.class, null, value);
    }

    @XmlElementDecl(namespace = "artifacts.wsconn.common.dordalio.com", name = "asyncCall")
    public JAXBElement<AsyncCall> createAsyncCall(AsyncCall value) {
        return new JAXBElement<AsyncCall>(_AsyncCall_QNAME, AsyncCall.class, null, value);
    }

    /**
     * Wraps a nested group; its children are marshalled inside the composite element as ies
     * entries.
     */
    @XmlElementDecl(namespace = "artifacts.wsconn.common.dordalio.com", name = "composite")
    public JAXBElement<CompositeIePort> createComposite(CompositeIePort value) {
        return new JAXBElement<CompositeIePort>(_Composite_QNAME, CompositeIePort.class, null, value);
    }

}
