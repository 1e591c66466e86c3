/*
 * Shared lifecycle for socket conns. start() creates a pool for incoming work and runs the
 * subclass reader on its own thread. For a registrable conn, start() then sends a register call
 * and, once accepted, starts echoing and joins the registrar; interrupt() undoes each of these
 * steps. The registrar must be set before start() so acceptance and removal can reach it.
 */
package com.dordalio.common.appconn;

import java.io.IOException;
import java.net.Socket;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

abstract class AbstractConn extends Conn implements Registrable<Conn> {
    /**
     * A silent peer is dropped after two echoes without a reply, about 64 s after echoing starts,
     * given the 32000 ms period.
     */
    private static final int MAX_FAILED_ECHO      = 2;                       // maximum number of failed echo
    private static final int ECHO_PERIOD          = 32000;                   // interval between two echo

    protected Socket socket;                                                 // socket used, can be null

    protected Registrar<Conn> registrar;                                     // registrar to services
    protected ExecutorService handleService;                                 // used to handle all incoming messages and calls

    private Timer echoTimer;                                                 // echo timer used
    /**
     * Counts echo calls with no reply since the last scheduleEcho(), which is the only place it is
     * reset.
     */
    private int failedEcho;                                                  // number of failed echo received

    /**
     * Used for accepted sockets: with no remote id or index known, the conn is not registrable and
     * skips register().
     */
    protected AbstractConn(int localId, TaskSet taskSet, Socket socket) {
        this(localId, null, null, taskSet, false, socket);                  // don't need to register
    }
    
    protected AbstractConn(int localId, Integer remoteId, Short index, TaskSet taskSet, boolean registrable, Socket socket) {
        super(localId, remoteId, index, taskSet, registrable);

        this.socket = socket;

        registrar = null;
        handleService = null;

        echoTimer = null;
    }

    @Override
    void start() {
        // With no socket nothing starts and the state is left as it was.
        if (socket != null) {
            // create the handle service and start the reader thread
            handleService = new ThreadPoolExecutor(0,
                                                   256,
                                                   8, TimeUnit.SECONDS,
                                                   new SynchronousQueue<Runnable>(true),
                                                   new ThreadFactory("handle"));

            // The reader thread starts before register(), since the reply to the register call
            // arrives on this same socket.
            Thread t = new Thread(this, this.getClass().getName());
            t.setPriority(Thread.NORM_PRIORITY + 2);
            t.start();

            if (registrable) {
                // Only a reply byte of 1 counts as accepted; 0 from register() covers refusal, no
                // reply and a failed dispatch alike.
                if (register() == 1) {
                    scheduleEcho();
                    setState((byte) 1);
                    if (registrar != null) {
                        registrar.add(this);
                    }
                    Logger.getLogger("com.dordalio.common.appconn").logp(Level.FINE, this.getClass().getName(), "start", "register to id " + this.remoteId + " index " + this.index + " accepted");
                } else {
                    // A refused conn is closed and is never added to the registrar.
                    interrupt();
                    Logger.getLogger("com.dordalio.common.appconn").logp(Level.WARNING, this.getClass().getName(), "start", "register to id " + this.remoteId + " index " + this.index + " failed");
                }
            } else {
                setState((byte) 1);
            }
        }
    }

    @Override
    void interrupt() {
        // Each resource is null-checked, so this also works on a conn whose start() did nothing.
        setState((byte) 0);
        
        // remove from registrar
        if (registrar != null) {
            registrar.remove(this);
        }

        // stop echo
        if (echoTimer != null) {
            echoTimer.cancel();
        }

        // stop handle service
        if (handleService != null) {
            // shutdown() stops new work, but messages already handed to the pool still run to the
            // end.
            handleService.shutdown();
        }

        // close socket
        try {
            if ((socket != null) && !socket.isClosed()) {
                socket.close();
            }
        } catch (IOException ioe) {}
    }

    @Override
    protected byte register() {
        Message registerRet = null;
        try {
            // Call code 1 is the register call; IE codes 0, 1 and 2 carry this side's id, the id
            // it expects the peer to have, and the index.
            registerRet = dispatch(AppMessages.newCall(1, new IntIe(0, localId), new IntIe(1, remoteId), new ShortIe(2, index)));
        } catch (Exception e) {}
        if (registerRet != null) {
            Byte ret = registerRet.getByte(0);
            if (ret != null) {
                return ret;
            }
        }
        return 0;
    }

    @Override
    void scheduleEcho() {
        // Restarting clears the failure count and cancels any earlier timer, so this method leaves
        // at most one echo timer per conn.
        failedEcho = 0;
        if (echoTimer != null) {
            echoTimer.cancel();
        }
        echoTimer = new Timer("echoTimer");
        // The first echo goes out 32000 ms after scheduling, then every 32000 ms at a fixed rate.
        echoTimer.scheduleAtFixedRate(new EchoTimerTask(), ECHO_PERIOD, ECHO_PERIOD);
    }

    /**
     * @param registrar the registrar to set
     */
    @Override
    public void setRegistrar(Registrar<Conn> registrar) {
        this.registrar = registrar;
    }

    private class EchoTimerTask extends TimerTask {
        @Override
        public void run() {
            Message echoRet = null;
            try {
                echoRet = dispatch(AppMessages.newCall(0));
            } catch (Exception e) {}
            // The pre-increment makes the count equal MAX_FAILED_ECHO exactly once: with 2, the
            // second missing reply interrupts the conn, which also cancels this timer.
            if ((echoRet == null) && (++failedEcho == MAX_FAILED_ECHO)) {
                Logger.getLogger("com.dordalio.common.appconn").logp(Level.WARNING, this.getClass().getName(), "run", "max failed echo" + ((remoteId != null)?(" id " + remoteId):""));
                AbstractConn.this.interrupt();
            }
        }
    }
}
