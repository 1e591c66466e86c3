/*
 * Hosts the WsConn web service over the JDK built-in HTTP server. The constructor requires a
 * TaskSet and reads bind address, port and backlog from Properties, throwing RuntimeException at
 * once on bad values. start() creates the server, gives it a thread pool, publishes a WsConn
 * wrapping the TaskSet at /wsconn and begins listening. interrupt() stops the endpoint and the
 * server and then shuts the pool down.
 */
package com.dordalio.common.wsconn;

import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.ws.Endpoint;

public class WsServer {
    public static final String BIND_ADDRESS = "bindAddress";
    public static final String PORT = "port";
    public static final String BACKLOG = "backlog";
    /**
     * A bindAddress of "all", which is also the default, listens on every interface.
     */
    public static final String ALL = "all";
    public static final int DEFAULT_PORT = 8480;

    protected final TaskSet taskSet;
    private InetAddress bindAddress;
    private int port;
    private int backlog;
    private HttpServer httpServer;
    private Endpoint endpoint;

    public WsServer(TaskSet taskSet, Properties properties) {
        if(taskSet == null){
            throw new IllegalArgumentException("null taskSet");
        }//if

        this.taskSet = taskSet;
        setProperties(properties);
    }//WsServer

    public void start() throws Exception {
        httpServer = HttpServer.create(
                new InetSocketAddress(bindAddress, port), backlog);

        // The pool has no core threads, at most 16 threads, and idle threads end after 8 seconds.
        // The SynchronousQueue hands each exchange straight to a thread, so a 17th concurrent
        // exchange is rejected by the default abort policy rather than queued.
        httpServer.setExecutor(
                new ThreadPoolExecutor(0, 16, 8, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>(true),
                    new ThreadFactory(getClass().getName())));
        HttpContext httpContext = httpServer.createContext("/wsconn");
        
        // The endpoint is published on the context before the server starts, so requests to
        // /wsconn reach it from the first connection.
        endpoint = Endpoint.create(new WsConn(taskSet));
        endpoint.publish(httpContext);
        
        httpServer.start();
    }//start

    public void interrupt() {
        if(endpoint != null){
            // Before start both fields are null and nothing is stopped.
            endpoint.stop();
        }//if

        if(httpServer != null){
            // stop(0) does not wait for open exchanges; the cast holds because start installs a
            // ThreadPoolExecutor.
            httpServer.stop(0);
            ((ExecutorService)httpServer.getExecutor()).shutdown();
        }//if
    }//interrupt

    private void setProperties(Properties properties){
        if(properties == null){
            throw new IllegalArgumentException("null properties");
        }//if

        try {
            String bindAddressText = properties.getProperty(BIND_ADDRESS, ALL);
            
            if(bindAddressText.equals(ALL)){
                bindAddress = null;
            }//if
            else{
                // Accepts a host name or a literal address, and resolving a name may need a DNS
                // lookup.
                bindAddress = InetAddress.getByName(bindAddressText); 
            }//else
        } catch (UnknownHostException uhe) {
            // The message quotes the raw property value.
            throw new RuntimeException("illegal " + BIND_ADDRESS + " " + 
                    properties.getProperty(BIND_ADDRESS), uhe);
        }//catch

        try{
            port = Integer.parseInt(properties.getProperty(PORT,
                        String.valueOf(DEFAULT_PORT)));
        }//try
        catch(NumberFormatException nfe){
            throw new RuntimeException("illegal " + PORT + " " + 
                    properties.getProperty(PORT), nfe);
        }//catch

        try{
            // Backlog defaults to 4 pending connections.
            backlog = Integer.parseInt(properties.getProperty(BACKLOG, "4"));
        }//try
        catch(NumberFormatException nfe){
            throw new RuntimeException("illegal " + BACKLOG + " " + 
                    properties.getProperty(BACKLOG), nfe);
        }//catch
    }//setProperties

    /**
     * Names threads after the given name plus a counter starting at 1, so threads of the first
     * pool read "com.dordalio.common.wsconn.WsServer 1", "... 2", or the subclass name if WsServer
     * is extended.
     */
    protected class ThreadFactory implements java.util.concurrent.ThreadFactory {
        private final ThreadGroup group;
        private final AtomicInteger threadNumber;
        private final String name;

        protected ThreadFactory(String name) {
            SecurityManager s = System.getSecurityManager();
            // Uses the security manager's thread group when one is installed, else the creating
            // thread's group.
            group = (s != null)? s.getThreadGroup(): 
                Thread.currentThread().getThreadGroup();
            threadNumber = new AtomicInteger(1);
            this.name = name;
        }//ThreadFactory

        @Override
        public Thread newThread(Runnable r) {
            // A stack size of 0 leaves the stack size to the JVM.
            Thread t = new Thread(group, r,
                    name + " " + threadNumber.getAndIncrement(), 0);
            
            if(t.isDaemon()){
                // Threads are forced non-daemon at normal priority whatever they inherit, so live
                // pool threads keep the JVM running until the executor shuts down.
                t.setDaemon(false);
            }//if
            
            if(t.getPriority() != Thread.NORM_PRIORITY){
                t.setPriority(Thread.NORM_PRIORITY);
            }//if
            
            return t;
        }//newThread
    }//ThreadFactory
}//WsServer
