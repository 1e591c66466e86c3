/*
 * Calls the WsConn web service at a given endpoint address through a JAX-WS port. Each public
 * method converts the caller's Ie values to the port IePort types, starts the async form of the
 * operation, and blocks on the Response for up to timeout seconds. A slow reply therefore surfaces
 * as TimeoutException, and a failed call as the exception thrown by get. Only call converts the
 * reply back into Ie objects; asyncCall and asyncRet wait only for completion. toIePort and toIe
 * map each concrete type one to one and recurse into composites.
 */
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

public class WsClient {
    private final WsConnPort wsConnPort;
    
    public WsClient(String address) {
        // One port per client; setting the endpoint address property overrides the address taken
        // from the WSDL, so the same WSDL serves any server.
        wsConnPort = new WsConnService().getWsConnPort();
        ((BindingProvider)wsConnPort).getRequestContext()
            .put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY, address);
    }//WsClient
    
    public void asyncCall(String name, int timeout, Ie... ies)
    throws Exception
    {
        Response<AsyncCallResponse> response = 
            wsConnPort.asyncCallAsync(name, toIePortList(ies));
       
        // The response payload is discarded; get is called so that errors and the timeout reach
        // the caller.
        response.get(timeout, TimeUnit.SECONDS);
    }//asyncCall
    
    public void asyncRet(String name, int timeout, Ie... ies)
    throws Exception
    {
        Response<AsyncRetResponse> response = 
            wsConnPort.asyncRetAsync(name, toIePortList(ies));
       
        response.get(timeout, TimeUnit.SECONDS);
    }//asyncRet

    public List<Ie> call(String name, int timeout, Ie... ies)
        throws Exception
    {
        Response<CallResponse> response = 
            wsConnPort.callAsync(name, toIePortList(ies));
       
        // With timeout 5, this throws TimeoutException if no reply arrives within five seconds.
        CallResponse callResponse = response.get(timeout, TimeUnit.SECONDS);
        List<IePort> iePortList = callResponse.getReturn(); 
        
        return toIeList(iePortList);
    }//call

    
    /**
     * A null or unrecognised Ie maps to null, and toIePortList adds that null to the outgoing
     * list.
     */
    private static IePort toIePort(Ie ie){
    	if(ie != null){
    		if(ie instanceof ByteIe){
    			ByteIePort iePort = new ByteIePort();
    			iePort.setName(ie.getName());
    			iePort.setValue(((ByteIe)ie).getValue());
    			return iePort;
    		}
    		else if(ie instanceof ShortIe){
    			ShortIePort iePort = new ShortIePort();
    			iePort.setName(ie.getName());
    			iePort.setValue(((ShortIe)ie).getValue());
    			return iePort;
    		}
    		else if(ie instanceof IntIe){
    			IntIePort iePort = new IntIePort();
    			iePort.setName(ie.getName());
    			iePort.setValue(((IntIe)ie).getValue());
    			return iePort;
    		}
    		else if(ie instanceof LongIe){
    			LongIePort iePort = new LongIePort();
    			iePort.setName(ie.getName());
    			iePort.setValue(((LongIe)ie).getValue());
    			return iePort;
    		}
    		else if(ie instanceof StringIe){
    			StringIePort iePort = new StringIePort();
    			iePort.setName(ie.getName());
    			iePort.setValue(((StringIe)ie).getValue());
    			return iePort;
    		}
    		else if(ie instanceof CompositeIe){
    			CompositeIePort iePort = new CompositeIePort();
    			iePort.setName(ie.getName());

    			((CompositeIe)ie).getIeList()
    				.forEach(tmpIe -> iePort.getIes().add(toIePort(tmpIe)));

    			return iePort;
    		}
    	}//if

    	return null;
    }//toIePort

    private static List<IePort> toIePortList(Ie... ies){
    	// An explicit null array gives null, while a call with no values gives an empty list.
    	if(ies != null){
    		List<IePort> iePortList = new ArrayList<IePort>();

    		for(Ie ie : ies){
    			iePortList.add(toIePort(ie));
    		}//for

    		return iePortList;
    	}//if

    	return null;
    }//toIePortList

    private static Ie toIe(IePort iePort){
    	if(iePort != null){
    		if(iePort instanceof ByteIePort){
    			return new ByteIe(iePort.getName(),  ((ByteIePort)iePort).getValue());		
    		}
    		else if(iePort instanceof ShortIePort){
    			return new ShortIe(iePort.getName(),  ((ShortIePort)iePort).getValue());		
    		}
    		else if(iePort instanceof IntIePort){
    			return new IntIe(iePort.getName(),  ((IntIePort)iePort).getValue());		
    		}
    		else if(iePort instanceof LongIePort){
    			return new LongIe(iePort.getName(),  ((LongIePort)iePort).getValue());		
    		}
    		else if(iePort instanceof StringIePort){
    			return new StringIe(iePort.getName(),  ((StringIePort)iePort).getValue());		
    		}
    		else if(iePort instanceof CompositeIePort){
    			// Leaving ies null for an empty composite relies on the CompositeIe constructor
    			// turning null into an empty list.
    			Ie[] ies = null;
    			List<IePort> iePortList = ((CompositeIePort)iePort).getIes();
    			int ieIndex = 0;

    			if(iePortList.size() > 0){
    				ies = new Ie[iePortList.size()];

    				for(IePort tmpIePort : iePortList){
    					// ieIndex keeps the children in the order the server sent them.
    					ies[ieIndex++] = toIe(tmpIePort);
    				}//for
    			}//if

    			return new CompositeIe(iePort.getName(), ies);
    		}
    	}//if

    	return null;
    }//toIe

    private static List<Ie> toIeList(List<IePort> iePortList){
    	// A reply with no return list maps to null rather than an empty list.
    	if(iePortList != null){
    		List<Ie> ieList = new ArrayList<Ie>();
    		iePortList.forEach(iePort -> ieList.add(toIe(iePort)));
    		return ieList;
    	}//if

    	return null;
    }//toIeList
}//WsClient
