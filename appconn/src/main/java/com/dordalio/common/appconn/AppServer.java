/*
 * Listens for TCP connections, wraps each socket from an allowed source in a binary or XML conn,
 * and groups registered conns by remote id so messages can be sent to a given peer or round robin
 * across peers. Settings are read once from Properties in the constructor; start() binds and runs
 * the accept loop on its own thread. Accepted conns join the map only through the register task,
 * and every conn removes itself through this server as registrar when interrupted. One fair lock
 * guards the map and the round robin iterator.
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
    /**
     * Property keys read by setProperties(); ALL is the value meaning any address for bindAddress
     * and for sources.
     */
    public static final String FORMAT       = "format";
    public static final String BIND_ADDRESS = "bindAddress";
    public static final String PORT         = "port";
    public static final String SOURCES      = "sources";
    public static final String BACKLOG      = "backlog";
    public static final byte   BIN          = 0;
    public static final byte   XML          = 1;
    public static final String ALL          = "all";

    protected final int localId;                                                                                        // local id for register
    protected final TaskSet taskSet;                                                                                    // used to execute calls

    /**
     * Keyed by remote id; each AppConn holds that peer's conns and is removed once it has none
     * left.
     */
    private final Map<Integer, AppConn> appConnMap;                                                                     // map for saving connections
    private final Lock appConnMapLock;                                                                                  // appConnMap lock
    /**
     * Rebuilt after every add or remove, so round robin never continues with an iterator made
     * before a map change, which a HashMap iterator would reject.
     */
    private Iterator<AppConn> appConnIterator;                                                                          // round robin iterator

    private byte format;                                                                                                // connection format
    private InetAddress bindAddress;                                                                                    // local ip address to bind, null means any
    private int port;                                                                                                   // port
    private Set<InetAddress> sources;                                                                                   // incoming addresses to accept
    private boolean all;                                                                                                // true means accept all sources
    private int backlog;                                                                                                // tcp backlog

    private ServerSocket serverSocket;                                                                                  // tcp server socket

    public AppServer(int localId, TaskSet taskSet, Properties properties) {
        this.localId = localId;

        if (taskSet == null) {
            throw new IllegalArgumentException("null taskSet");
        }
        this.taskSet = taskSet;
        
        // The indexes match the call codes conns send: 0 for echo and 1 for register.
        this.taskSet.add(0, new EchoTask());                                                                           // echo task at index 0
        this.taskSet.add(1, new RegisterTask());                                                                       // register task at index 1
        
        appConnMap = new HashMap<>();
        // Fair lock: waiting threads get it in arrival order.
        appConnMapLock = new ReentrantLock(true);

        sources = new HashSet<>();
        all = false;

        // Any bad value throws a RuntimeException, so a constructed server always has a valid
        // format and a source rule.
        setProperties(properties);
    }

    public void start() throws Exception {
        // A null bindAddress, from the all setting, makes the socket listen on every local
        // address; ServerSocket throws here if binding fails.
        serverSocket = new ServerSocket(port, backlog, bindAddress);

        if ((serverSocket != null) && serverSocket.isBound()) {
            Thread t = new Thread(this, this.getClass().getName());
            t.setPriority(Thread.NORM_PRIORITY + 2);
            t.start();
        }
    }

    /**
     * Connects to a remote AppServer and registers there, as the remote app's conn of the given
     * index. Once accepted, the conn joins this server as an accepted conn does; a refused one
     * is closed.
     * @param address the remote server address.
     * @param port the remote server port.
     * @param remoteId the remote server id.
     * @param index the conn index.
     * @throws IOException if the socket can't be opened.
     */
    public void connect(InetAddress address, int port, int remoteId, short index) throws IOException {
        // The socket connects synchronously; if this throws, no conn has been created.
        Socket socket = new Socket(address, port);
        // The conn is registrable with the given remote id and index, so start() sends the
        // register call and adds it to this server only if the remote accepts.
        AbstractConn conn = (format == BIN)
                ? new BinConn(localId, remoteId, index, taskSet, true, socket)
                : new XMLConn(localId, remoteId, index, taskSet, true, socket);
        conn.setRegistrar(this);
        conn.start();
    }

    public void interrupt() {
        appConnMapLock.lock();
        try {
            // The values are copied first because interrupting a conn calls remove() on this
            // server, which changes appConnMap; the lock is reentrant, so those nested remove()
            // calls on this thread do not block.
            new ArrayList<AppConn>(appConnMap.values()).forEach((appConn) -> {
                appConn.getList().forEach(Conn::interrupt);
            });
        } finally {
            appConnMapLock.unlock();
        }

        try {
            if (serverSocket != null) {
                // Closing the server socket makes the blocked accept() throw and the loop
                // condition end the accept thread.
                serverSocket.close();
            }
        } catch (IOException ioe) {}
    }

    @Override
    public void add(Conn conn) {
        if (conn != null) {
            appConnMapLock.lock();
            try {
                // Conns are grouped by the remote id they registered with; an id seen for the
                // first time gets a fresh AppConn.
                AppConn appConn = appConnMap.get(conn.getRemoteId());
                if (appConn == null) {
                    appConn = new AppConn(localId, conn.getRemoteId(), taskSet);
                }
                // A non-null result is logged as a replacement; this method does not interrupt the
                // returned conn.
                Conn replacedConn = appConn.add(conn);
                // put() runs for new and existing AppConns alike, and the iterator is then rebuilt
                // so round robin sees the change.
                appConnMap.put(appConn.getRemoteId(), appConn);
                appConnIterator = appConnMap.values().iterator();
                if (replacedConn != null) {
                    Logger.getLogger("com.dordalio.common.appconn").logp(Level.WARNING, this.getClass().getName(), "add", "id " + conn.getRemoteId() + " index " + conn.getIndex() + " replaced");
                } else {
                    Logger.getLogger("com.dordalio.common.appconn").logp(Level.FINE, this.getClass().getName(), "add", "id " + conn.getRemoteId() + " index " + conn.getIndex() + " added");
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
                    // An id with no conns left is dropped, so dispatch to it throws at once
                    // instead of reaching an empty AppConn.
                    if (appConn.size() == 0) {
                        appConnMap.remove(appConn.getRemoteId());
                        appConnIterator = appConnMap.values().iterator();
                    }
                    Logger.getLogger("com.dordalio.common.appconn").logp(Level.FINE, this.getClass().getName(), "remove", "id " + conn.getRemoteId() + " index " + conn.getIndex() + " removed");
                }
            } finally {
                appConnMapLock.unlock();
            }
        }
    }

    @Override
    public void run() {
        // Runs until interrupt() closes the socket; an IOException from accept or setup is logged
        // and the loop goes on.
        while ((serverSocket != null) && serverSocket.isBound() && !serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();

                // The peer's IP address is checked against the configured set unless all is true;
                // refused sockets are closed at once.
                if (all || sources.contains(socket.getInetAddress())) {
                    AbstractConn conn = null;
                    // setProperties allows only BIN or XML, so conn is never null here.
                    if (format == BIN) {
                        conn =  new BinConn(localId, taskSet, socket);
                    } else if (format == XML) {
                        conn =  new XMLConn(localId, taskSet, socket);
                    }

                    conn.setRegistrar(this);
                    // Accepted conns are not registrable, so start() only launches the reader;
                    // they join the map when the peer's register call reaches RegisterTask.
                    conn.start();
                } else {
                    Logger.getLogger("com.dordalio.common.appconn").logp(Level.WARNING, this.getClass().getName(), "run", "illegal conn from " + socket.getInetAddress().getHostAddress());
                    socket.close();
                }
            } catch (IOException ioe) {
                Logger.getLogger("com.dordalio.common.appconn").logp(Level.WARNING, this.getClass().getName(), "run", ioe.getMessage(), ioe);
            }
        }
    }

    /**
     * The conn is picked under the lock and the send happens outside it, so a slow reply does not
     * hold up other dispatches or registrations. Throws when the id is unknown or its AppConn
     * yields no conn.
     */
    public Message dispatch(int remoteId, Message msg) throws Exception {
        Conn conn = null;
        appConnMapLock.lock();
        try {
            AppConn appConn = appConnMap.get(remoteId);
            if (appConn == null) {
                throw new Exception("null appConn id " + remoteId + " code " + msg.getCode());
            }
            conn = appConn.next();
        } finally {
            appConnMapLock.unlock();
        }
        
        if (conn != null) {
            return conn.dispatch(msg);
        } else {
            throw new Exception("null conn id " + remoteId + " code " + msg.getCode());
        }
    }

    /**
     * Round robin across remote ids. When the iterator runs out, it wraps by starting a new one.
     * The lock is released before the remote call.
     */
    public Message dispatch(Message msg) throws Exception {
        AppConn appConn = null;
        appConnMapLock.lock();
        try {
            // With peers A and B in map order, calls go to A, then B, then the used-up iterator is
            // replaced and the next call goes to A again; an empty map throws.
            if ((appConnIterator == null) || !appConnIterator.hasNext()) {
                appConnIterator = appConnMap.values().iterator();
                if (appConnIterator.hasNext()) {
                    appConn = appConnIterator.next();
                }
            } else {
                appConn = appConnIterator.next();
            }

            if (appConn == null) {
                throw new Exception("null appConn code " + msg.getCode());
            }
        } finally {
            appConnMapLock.unlock();
        }
        // Looks the chosen peer up again by id and picks one of its conns.
        return dispatch(appConn.getRemoteId(), msg);
    }

    public int getLocalId() {
        return localId;
    }

    private void setProperties(Properties properties) {
        if (properties == null) {
            throw new IllegalArgumentException("null properties");
        }
        try {
            // A missing format means BIN; a number other than 0 or 1, or text that is not a
            // number, throws.
            format = Byte.parseByte(properties.getProperty(FORMAT, String.valueOf(BIN)));
            if ((format != BIN) && (format != XML)) {
                throw new RuntimeException("illegal " + FORMAT + " " + format);
            }
        } catch (NumberFormatException nfe) {
            throw new RuntimeException("illegal " + FORMAT + " " + properties.getProperty(FORMAT), nfe);
        }

        try {
            String bindAddressValue = properties.getProperty(BIND_ADDRESS, ALL);
            // Host names are resolved here, once, when the server is constructed.
            bindAddress = bindAddressValue.equals(ALL) ? null : InetAddress.getByName(bindAddressValue);
        } catch (UnknownHostException uhe) {
            throw new RuntimeException("illegal " + BIND_ADDRESS + " " + properties.getProperty(BIND_ADDRESS), uhe);
        }

        try {
            // Defaults to port 8482.
            port = Integer.parseInt(properties.getProperty(PORT, String.valueOf(8482)));
        } catch (NumberFormatException nfe) {
            throw new RuntimeException("illegal " + PORT + " " + properties.getProperty(PORT), nfe);
        }

        try {
            String sourcesValue = properties.getProperty(SOURCES, ALL);
            // Sources are host names or addresses separated by whitespace, each resolved now; all
            // is only recognized as the first token, and when it is, the other tokens are ignored.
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
            throw new RuntimeException("illegal " + SOURCES + " " + properties.getProperty(SOURCES), uhe);
        }

        // Rejects a configuration that neither accepts all sources nor names any.
        if ((!all) && sources.isEmpty()) {
            throw new RuntimeException("illegal " + SOURCES + " " + properties.getProperty(SOURCES));
        }

        try {
            // Defaults to a backlog of 65535 pending connections.
            backlog = Integer.parseInt(properties.getProperty(BACKLOG, String.valueOf(65535)));
        } catch (NumberFormatException nfe) {
            throw new RuntimeException("illegal " + BACKLOG + " " + properties.getProperty(BACKLOG), nfe);
        }
    }

    // echo task
    private class EchoTask implements Task {
        @Override
        public Message execute(Conn conn, Message msg) throws Exception {
            // Any echo call gets a return with no IEs; the call's content is not examined.
            return AppMessages.newRet();
        }
    }

    // register task
    private class RegisterTask implements Task {
        @Override
        public Message execute(Conn conn, Message msg) throws Exception {
            // IE 0 is the caller's own id, IE 1 the id it expects this server to have, and IE 2
            // the conn index, matching what AbstractConn.register() sends.
            Integer tmpLocalId = msg.getInt(0);
            Integer tmpRemoteId = msg.getInt(1);
            Short tmpIndex = msg.getShort(2);

            if ((tmpLocalId != null) && (tmpRemoteId != null) && (tmpIndex != null)) {
                // Only a caller addressing this server's localId is accepted; the conn then takes
                // the caller's id as its remote id and starts echoing before it joins the map.
                if (tmpRemoteId == localId) {
                    conn.setRemoteId(tmpLocalId);
                    conn.setIndex(tmpIndex);
                    conn.scheduleEcho();
                    add(conn);
                    // Byte IE 0 set to 1 means accepted, and AbstractConn.register() reads exactly
                    // this IE.
                    return AppMessages.newRet(new ByteIe(0, (byte) 1));
                }
            }
            // A refused or incomplete call leaves the conn open but outside the map.
            return AppMessages.newRet(new ByteIe(0, (byte) 0));
        }
    }
}
