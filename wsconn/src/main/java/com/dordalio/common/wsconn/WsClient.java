package com.dordalio.common.wsconn;

import com.dordalio.common.wsconn.artifacts.AsyncCallResponse;
import com.dordalio.common.wsconn.artifacts.AsyncRetResponse;
import com.dordalio.common.wsconn.artifacts.ByteIePort;
import com.dordalio.common.wsconn.artifacts.CallResponse;
import com.dordalio.common.wsconn.artifacts.CompositeIePort;
import com.dordalio.common.wsconn.artifacts.IePort;
import com.dordalio.common.wsconn.artifacts.IntIePort;
import com.dordalio.common.wsconn.artifacts.LongIePort;
import com.dordalio.common.wsconn.artifacts.ShortIePort;
import com.dordalio.common.wsconn.artifacts.StringIePort;
import com.dordalio.common.wsconn.artifacts.WsConnPort;
import com.dordalio.common.wsconn.artifacts.WsConnService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.xml.ws.BindingProvider;
import javax.xml.ws.Response;

/**
 * Client class to perform calls to a Web Service server.
 */
public class WsClient {
    private final WsConnPort wsConnPort;

    /**
     * Creates an instance of this class.
     * @param address the server endpoint address.
     */
    public WsClient(String address) {
        wsConnPort = new WsConnService().getWsConnPort();
        ((BindingProvider) wsConnPort).getRequestContext().
        put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY, address);
    }

    /**
     * Performs an asyncCall request and waits for its response.
     * @param name the requested task name.
     * @param timeout the client side threshold time, in seconds, to wait for
     * request completion.
     * @param ies a list of information elements (optional).
     * @throws Exception if the call fails or takes longer than the
     * time specified as parameter.
     */
    public void asyncCall(String name, short timeout, Ie... ies) throws Exception {
        Response<AsyncCallResponse> response = wsConnPort.asyncCallAsync(name, toIePortList(ies));
        response.get(timeout, TimeUnit.SECONDS);
    }

    /**
     * Works like {@link #asyncCall(java.lang.String, short, com.dordalio.common.wsconn.Ie[]) } but
     * it performs an asyncRet request.
     * @param name the requested task name.
     * @param timeout the client side threshold time, in seconds, to wait for
     * request completion.
     * @param ies a list of information elements (optional).
     * @throws Exception if the call fails or takes longer than the
     * time specified as parameter.
     */
    public void asyncRet(String name, short timeout, Ie... ies) throws Exception {
        Response<AsyncRetResponse> response = wsConnPort.asyncRetAsync(name, toIePortList(ies));
        response.get(timeout, TimeUnit.SECONDS);
    }

    /**
     * Performs a call and returns its result.
     * @param name the requested task name.
     * @param timeout the client side threshold time, in seconds, to wait for
     * request completion.
     * @param ies a list of information elements (optional).
     * @return a list of information elements.
     * @throws Exception if the call fails or takes longer than the
     * time specified as parameter.
     */
    public List<Ie> call(String name, short timeout, Ie... ies) throws Exception {
        Response<CallResponse> response = wsConnPort.callAsync(name, toIePortList(ies));
        CallResponse callResponse = response.get(timeout, TimeUnit.SECONDS);
        List<IePort> iePortList = callResponse.getReturn();
        return toIeList(iePortList);
    }

    private static IePort toIePort(Ie ie) {
        if (ie != null) {
            if (ie instanceof ByteIe) {
                ByteIePort iePort = new ByteIePort();
                iePort.setName(ie.getName());
                iePort.setValue(((ByteIe) ie).getValue());
                return iePort;
            } else if (ie instanceof ShortIe) {
                ShortIePort iePort = new ShortIePort();
                iePort.setName(ie.getName());
                iePort.setValue(((ShortIe) ie).getValue());
                return iePort;
            } else if (ie instanceof IntIe) {
                IntIePort iePort = new IntIePort();
                iePort.setName(ie.getName());
                iePort.setValue(((IntIe) ie).getValue());
                return iePort;
            } else if (ie instanceof LongIe) {
                LongIePort iePort = new LongIePort();
                iePort.setName(ie.getName());
                iePort.setValue(((LongIe) ie).getValue());
                return iePort;
            } else if (ie instanceof StringIe) {
                StringIePort iePort = new StringIePort();
                iePort.setName(ie.getName());
                iePort.setValue(((StringIe) ie).getValue());
                return iePort;
            } else if (ie instanceof CompositeIe) {
                CompositeIePort iePort = new CompositeIePort();
                iePort.setName(ie.getName());
                ((CompositeIe) ie).getIeList().forEach(tmpIe -> {
                    iePort.getIes().add(toIePort(tmpIe));
                });
                return iePort;
            }
            return null;
        }
        return null;
    }

    private static List<IePort> toIePortList(Ie... ies) {
        if (ies != null) {
            List<IePort> iePortList = new ArrayList<>();
            for (Ie ie: ies) {
                iePortList.add(toIePort(ie));
            }
            return iePortList;
        }
        return null;
    }

    private static Ie toIe(IePort iePort) {
        if (iePort != null) {
            if (iePort instanceof ByteIePort) {
                return new ByteIe(iePort.getName(), ((ByteIePort) iePort).getValue());
            } else if (iePort instanceof ShortIePort) {
                return new ShortIe(iePort.getName(), ((ShortIePort) iePort).getValue());
            } else if (iePort instanceof IntIePort) {
                return new IntIe(iePort.getName(), ((IntIePort) iePort).getValue());
            } else if (iePort instanceof LongIePort) {
                return new LongIe(iePort.getName(), ((LongIePort) iePort).getValue());
            } else if (iePort instanceof StringIePort) {
               return new StringIe(iePort.getName(), ((StringIePort) iePort).getValue());
            } else if (iePort instanceof CompositeIePort) {
                Ie[] ies = null;
                List<IePort> iePortList = ((CompositeIePort) iePort).getIes();
                int ieIndex = 0;
                if (iePortList.size() > 0) {
                    ies = new Ie[iePortList.size()];
                    for (IePort tmpIePort: iePortList) {
                        ies[ieIndex++] = toIe(tmpIePort);
                    }
                }
                return new CompositeIe(iePort.getName(), ies);
            } 
            return null;
        }
        return null;
    }

    private static List<Ie> toIeList(List<IePort> iePortList) {
        if (iePortList != null) {
            List<Ie> ieList = new ArrayList<>();
            iePortList.forEach(iePort -> ieList.add(toIe(iePort)));
            return ieList;
        }
        return null;
    }
}
