/*
 * Accepts TCP connections on a configured port, filters them by source address, and wraps each
 * accepted socket in a binary or XML connection. Connections that register are kept in groups by
 * remote application id. start binds the socket and launches a thread that runs the accept loop in
 * run; interrupt closes every known connection and the server socket, which ends that loop.
 * Registration arrives as a message handled by the inner task at key 1, which checks the ids and
 * calls add; connections leave through remove. Both dispatch methods choose a connection under the
 * shared map lock and send only after releasing it.
 */
package com.dordalio.common.appconn;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AppServer implements Registrar<Conn>, Runnable {

    /* properties */
    public static final String FORMAT = "format";//Optional
    public static final String BIND_ADDRESS = "bindAddress";//Optional
    public static final String PORT = "port";//Optional
    public static final String SOURCES = "sources";//Optional
    public static final String BACKLOG = "backlog";//Optional
    /* formats */
    public static final byte BIN = 0;
    public static final byte XML = 1;
    /* source */
    public static final String ALL = "all";

    /**
     * Id of this application. A registering peer must name it as its remote id, and every
     * connection and group created here is given it.
     */
    protected final int localId;
    protected final TaskSet taskSet;
    /**
     * Maps each remote application id to the group of connections that peer has registered. It is
     * read and changed only while appConnMapLock is held.
     */
    private final Map<Integer, AppConn> appConnMap;
    /**
     * Fair lock, so waiting threads acquire it in arrival order. It guards both appConnMap and
     * appConnIterator.
     */
    private final Lock appConnMapLock;
    /**
     * Cursor for the round robin in dispatch(Message). It is replaced with a fresh iterator
     * whenever the map is written to.
     */
    private Iterator<AppConn> appConnIterator;
    /* private properties */
    private byte format;
    private InetAddress bindAddress;
    private int port;
    private Set<InetAddress> sources;
    /**
     * Set when the sources property begins with "all"; the sources set is then never consulted.
     */
    private boolean all;
    private int backlog;
    private ServerSocket serverSocket;

    public AppServer(int localId, TaskSet taskSet, Properties properties) {
        this.localId = localId;
        if (taskSet == null) {
            throw new IllegalArgumentException("null taskSet");
        }
        this.taskSet = taskSet;
        // Keys 0 and 1 of the shared task set are given to the echo reply and to registration.
        // Both handlers are inner classes bound to this server, so registration lands in this
        // server's map.
        this.taskSet.add(0, new EchoTask());
        this.taskSet.add(1, new RegisterTask());
        appConnMap = new HashMap();
        appConnMapLock = new ReentrantLock(true);
        sources = new HashSet();
        all = false;
        setProperties(properties);
    }

    public void start() throws Exception {
        // A null bindAddress, from the default "all", binds to every local address. The
        // constructor throws if the port cannot be bound, so no thread is started in that case.
        serverSocket = new ServerSocket(port, backlog, bindAddress);
        if (serverSocket != null && serverSocket.isBound()) {
            Thread thread = new Thread(this, AppServer.this.getClass().getName());
            // Runs the accept loop slightly above normal priority so new connections are taken
            // promptly.
            thread.setPriority(Thread.NORM_PRIORITY + 2);
            thread.start();
        }
    }

    public void interrupt() {
        appConnMapLock.lock();
        try {
            // The map values are copied, so the loop walks a snapshot rather than the live map.
            // The lock stays held across every conn.interrupt call.
            new ArrayList<AppConn>(appConnMap.values()).forEach((appConn) -> {
                appConn.getList().forEach((conn) -> {
                    conn.interrupt();
                });
            });
        } finally {
            appConnMapLock.unlock();
        }
        // Closing the socket makes a blocked accept in run throw. The closed state then ends run's
        // loop.
        try {
            if(serverSocket != null)
                serverSocket.close();
        } catch (IOException ioe) {}
    }

    @Override
    public void add(Conn conn) {
        if (conn != null) {
            appConnMapLock.lock();
            try {
                // Connections are grouped by the remote id set on them during registration.
                AppConn appConn = appConnMap.get(conn.getRemoteId());
                if (appConn == null) {
                    appConn = new AppConn(localId, conn.getRemoteId(), taskSet);
                }
                // AppConn.add returns the connection it displaced, if any. A displaced connection
                // is logged as a warning below.
                Conn replacedConn = appConn.add(conn);
                // Needed for a new group; for an existing group it stores the same object again.
                appConnMap.put(appConn.getRemoteId(), appConn);
                // A HashMap iterator must not be used after the map changes, so the round robin
                // restarts from a fresh iterator. This happens on every add, even when the key
                // already existed.
                appConnIterator = appConnMap.values().iterator();
                if (replacedConn != null) {
                    Logger.getLogger("com.dordalio.common.appconn").logp(Level.WARNING, AppServer.this.getClass().getName(),
                            "add", "id " + conn.getRemoteId() + " index " + conn.getIndex() + " replaced");
                } else {
                    Logger.getLogger("com.dordalio.common.appconn").logp(Level.FINE, AppServer.this.getClass().getName(),
                            "add", "id " + conn.getRemoteId() + " index " + conn.getIndex() + " added");
                }
            } finally {
                appConnMapLock.unlock();
            }
        }
    }

    @Override
    public void remove(Conn conn) {
        if (conn != null) {
            appConnMapLock.lock();
            try {
                AppConn appConn = appConnMap.get(conn.getRemoteId());
                if (appConn != null) {
                    appConn.remove(conn);
                    // The group is dropped only when its last connection leaves. After that,
                    // dispatch to this id throws rather than finding an empty group.
                    if (appConn.size() == 0) {
                        appConnMap.remove(appConn.getRemoteId());
                        appConnIterator = appConnMap.values().iterator();
                    }
                    Logger.getLogger("com.dordalio.common.appconn").logp(Level.FINE, AppServer.this.getClass().getName(),
                            "remove", "id " + conn.getRemoteId() + " index " + conn.getIndex() + " removed");
                }
            } finally {
                appConnMapLock.unlock();
            }
        }
    }

    @Override
    public void run() {
        // The loop ends once interrupt closes the socket. Accept or socket errors while the socket
        // is still open are logged, and the loop goes on.
        while (serverSocket != null && serverSocket.isBound() && !serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                // The peer address must exactly match one of the configured addresses. A rejected
                // socket is closed before any connection object is built.
                if (!all && !sources.contains(socket.getInetAddress())) {
                    Logger.getLogger("com.dordalio.common.appconn").logp(Level.WARNING, AppServer.this.getClass().getName(),
                            "run", "illegal conn from " + socket.getInetAddress().getHostAddress());
                    socket.close();
                    continue;
                }
                AbstractConn conn = null;
                // setProperties admits only BIN or XML, so exactly one branch runs.
                if (format == BIN) {
                    conn = new BinConn(localId, taskSet, socket);
                } else if (format == XML) {
                    conn = new XMLConn(localId, taskSet, socket);
                }
                // The new connection gets this server as its registrar, through which registration
                // and removal reach add and remove.
                conn.setRegistrar(this);
                conn.start();
            } catch (IOException ioe) {
                Logger.getLogger("com.dordalio.common.appconn").logp(Level.WARNING, AppServer.this.getClass().getName(), 
                        "run", ioe.getMessage(), ioe);
            }
        }
    }

    /**
     * Sends msg on a connection of the given remote app, chosen by AppConn.next under the lock.
     * The blocking send runs outside the lock, so other adds, removes and dispatches are not held
     * up. Throws when the id is unknown or no connection is returned.
     */
    public Message dispatch(int remoteId, Message msg) throws Exception {
        Conn conn;
        appConnMapLock.lock();
        try {
            AppConn appConn = appConnMap.get(remoteId);
            if(appConn == null)
                throw new Exception("null appConn id " + remoteId + " code " + msg.getCode());
            conn = appConn.next();
        } finally {
            appConnMapLock.unlock();
        }
        if(conn == null)
            throw new Exception("null conn id " + remoteId + " code " + msg.getCode());
        return conn.dispatch(msg);
    }
    
    /**
     * Round robin over remote apps. The iterator restarts when it is exhausted, missing, or was
     * rebuilt after a change. Throws when no app is registered. The message is sent after this
     * lock is released.
     */
    public Message dispatch(Message msg) throws Exception {
        AppConn appConn = null;
        appConnMapLock.lock();
        try {
            // round robin over the registered remote apps
            if (appConnIterator == null || !appConnIterator.hasNext()) {
                appConnIterator = appConnMap.values().iterator();
                if(appConnIterator.hasNext())
                    appConn = appConnIterator.next();
            } else {
                appConn = appConnIterator.next();
            }
            if(appConn == null)
                throw new Exception("null appConn code " + msg.getCode());
        } finally {
            appConnMapLock.unlock();
        }
        // Takes the lock again and looks the app up by id. If the app was removed in the meantime,
        // this throws the missing-app exception.
        return dispatch(appConn.getRemoteId(), msg);
    }

    public int getLocalId() {
        return localId;
    }

    /**
     * Defaults are format 0 (binary), bind to all addresses, port 8482, sources all, and backlog
     * 65535. Each parse or lookup error is rethrown as a RuntimeException naming the raw value.
     */
    private void setProperties(Properties properties) {
        if (properties == null) {
            throw new IllegalArgumentException("null properties");
        }
        //FORMAT, Optional
        try {
            format = Byte.parseByte(properties.getProperty(FORMAT, String.valueOf(BIN)));
            if (format != BIN && format != XML) {
                throw new RuntimeException("illegal format " + format);
            }
        } catch (NumberFormatException nfe) {
            throw new RuntimeException("illegal format " + properties.getProperty(FORMAT), nfe);
        }
        //BIND ADDRESS, Optional
        try {
            String bindAddressValue = properties.getProperty(BIND_ADDRESS, ALL);
            bindAddress = (bindAddressValue.equals(ALL)) ? null : InetAddress.getByName(bindAddressValue);
        } catch (UnknownHostException uhe) {
            throw new RuntimeException("illegal bindAddress " + properties.getProperty(BIND_ADDRESS), uhe);
        }
        //PORT, Optional
        try {
            port = Integer.parseInt(properties.getProperty(PORT, String.valueOf(8482)));
        } catch (NumberFormatException nfe) {
            throw new RuntimeException("illegal port " + properties.getProperty(PORT), nfe);
        }
        //SOURCES, Optional
        try {
            String sourcesValue = properties.getProperty(SOURCES, ALL);
            String[] sourceAddresses = sourcesValue.trim().split("\\s+");
            if (sourceAddresses.length > 0) {
                if (sourceAddresses[0].equals(ALL)) {
                    all = true;
                } else {
                    for (String address : sourceAddresses) {
                        sources.add(InetAddress.getByName(address));
                    }
                }
            }
        } catch (UnknownHostException uhe) {
            throw new RuntimeException("illegal sources " + properties.getProperty(SOURCES), uhe);
        }
        // Rejects a configuration whose source filter would refuse every connection.
        if ((!all && sources.isEmpty())) {
            throw new RuntimeException("illegal sources " + properties.getProperty(SOURCES));
        }
        try {
            backlog = Integer.parseInt(properties.getProperty(BACKLOG, "65535"));//2**16 - 1
        } catch (NumberFormatException nfe) {
            throw new RuntimeException("illegal backlog " + properties.getProperty(BACKLOG), nfe);
        }
    }
    
    /**
     * Answers any call with an empty return message, whatever the call contains.
     */
    private class EchoTask implements Task {

        @Override
        public Message execute(Conn conn, Message msg) throws Exception {
            return AppMessages.newRet();
        }
    }

    private class RegisterTask implements Task {

        @Override
        public Message execute(Conn conn, Message msg) throws Exception {
            // Registration fields are: int at code 0 is the peer's own id, int at code 1 must
            // equal this server's localId, and short at code 2 is the connection index. A missing
            // or mismatched field gets a return carrying byte 0 at code 0, and the connection is
            // not added.
            Integer tmpLocalId = msg.getInt(0);
            Integer tmpRemoteId = msg.getInt(1);
            Short tmpIndex = msg.getShort(2);
            if (tmpLocalId == null || tmpRemoteId == null || tmpIndex == null || tmpRemoteId != localId) {
                return AppMessages.newRet(new ByteIe(0, (byte) 0));
            }
            // The peer's own id becomes the connection's remote id, so add files it under that
            // peer. The echo is scheduled and the connection added before the success reply
            // carrying byte 1.
            conn.setRemoteId(tmpLocalId);
            conn.setIndex(tmpIndex);
            conn.scheduleEcho();
            AppServer.this.add(conn);
            return AppMessages.newRet(new ByteIe(0, (byte) 1));
        }
    }
}
