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

/**
 * Server class.
 */
public class WsServer {
    /*Valid properties*/
    /**
     * The address to which this server must be bound.
     * This value must be a valid IP address configured on this host.
     * Default value is {@linkplain #ALL}, which means try to bind to
     * all host network interfaces.
     */
    public static final String BIND_ADDRESS = "bindAddress";

    /**
     * The port on which this server will listen requests.
     * Default value is {@linkplain #DEFAULT_PORT}.
     */
    public static final String PORT = "port";

    /**
     * It sets the maximum number of pending connections.
     * Default value is 4.
     */
    public static final String BACKLOG = "backlog";

    /**
     * The value to set binding address to all system network interfaces.
     */
    public static final String ALL = "all";

    /**
     * Default port on which this server will listen requests.
     */
    public static final int DEFAULT_PORT = 8480;
    protected final TaskSet taskSet;
    private InetAddress bindAddress;
    private int port;
    private int backlog;
    private HttpServer httpServer;
    private Endpoint endpoint;

    public WsServer(TaskSet taskSet, Properties properties) {
        if (taskSet == null) {
            throw new IllegalArgumentException("null taskSet");
        }
        this.taskSet = taskSet;
        setProperties(properties);
    }

    public void start() throws Exception {
        httpServer = HttpServer.create(new InetSocketAddress(bindAddress, port), backlog);
        httpServer.setExecutor(new ThreadPoolExecutor(0, 16, 8L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(true), new ThreadFactory(getClass().getName())));
        HttpContext httpContext = httpServer.createContext("/wsconn");
        endpoint = Endpoint.create(new WsConn(taskSet));
        endpoint.publish(httpContext);
        httpServer.start();
    }

    public void interrupt() {
        if (endpoint != null) {
            endpoint.stop();
        }
        if (httpServer != null) {
            httpServer.stop(0);
            ((ExecutorService) httpServer.getExecutor()).shutdown();
        }
    }

    private void setProperties(Properties properties) {
        if (properties == null) {
            throw new IllegalArgumentException("null properties");
        }
        try {
            String address = properties.getProperty(BIND_ADDRESS, ALL);
            // a null address binds to all network interfaces
            bindAddress = address.equals(ALL) ? null : InetAddress.getByName(address);
        } catch (UnknownHostException uhe) {
            throw new RuntimeException("illegal bindAddress " + properties.getProperty(BIND_ADDRESS), uhe);
        }
        try {
            port = Integer.parseInt(properties.getProperty(PORT, String.valueOf(DEFAULT_PORT)));
        } catch (NumberFormatException nfe) {
            throw new RuntimeException("illegal port " + properties.getProperty(PORT), nfe);
        }
        try {
            backlog = Integer.parseInt(properties.getProperty(BACKLOG, "4"));
        } catch (NumberFormatException nfe) {
            throw new RuntimeException("illegal backlog " + properties.getProperty(BACKLOG), nfe);
        }
    }

    protected class ThreadFactory implements java.util.concurrent.ThreadFactory {
        private final ThreadGroup group;
        private final AtomicInteger threadNumber;
        private final String name;

        protected ThreadFactory(String name) {
            SecurityManager securityManager = System.getSecurityManager();
            this.group = securityManager != null
                    ? securityManager.getThreadGroup()
                            : Thread.currentThread().getThreadGroup();
            this.threadNumber = new AtomicInteger(1);
            this.name = name;
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(group, r, name + " " + threadNumber.getAndIncrement(), 0);
            if (t.isDaemon()) {
                t.setDaemon(false);
            }
            if (t.getPriority() != Thread.NORM_PRIORITY) {
                t.setPriority(Thread.NORM_PRIORITY);
            }
            return t;
        }

    }
}
