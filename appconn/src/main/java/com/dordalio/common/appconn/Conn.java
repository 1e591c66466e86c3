package com.dordalio.common.appconn;

import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A connection to a remote application. It sends messages, waits for the returns of its sync
 * calls, and runs the tasks of the messages it receives.
 */
public abstract class Conn implements Runnable {
    protected final int localId;                                             // local id for register
    protected Integer remoteId;                                              // remote id, null until registered
    protected Short index;                                                   // connection index, null until registered
    protected final TaskSet taskSet;                                         // used to execute calls
    protected final boolean registrable;                                     // true means register on start

    private final AtomicInteger nextId = new AtomicInteger();                // id of the next sync call
    private final Map<Integer, CompletableFuture<Message>> retMap = new ConcurrentHashMap<>(); // sync calls waiting for their return
    private volatile byte state;                                             // 1 running, 0 stopped

    protected Conn(int localId, Integer remoteId, Short index, TaskSet taskSet, boolean registrable) {
        this.localId = localId;
        this.remoteId = remoteId;
        this.index = index;
        this.taskSet = taskSet;
        this.registrable = registrable;
    }

    abstract void start();

    abstract void interrupt();

    abstract void scheduleEcho();

    /**
     * Registers to the remote application.
     * @return 1 if the remote application accepted, else 0.
     */
    protected abstract byte register();

    protected abstract void write(Message msg) throws Exception;

    /**
     * Sends a message. A sync call gets a fresh id and waits up to its time to live for its
     * return.
     * @param msg the message.
     * @return the sync return, or null for any other message.
     * @throws Exception if the message can't be written or no return comes in time.
     */
    public Message dispatch(Message msg) throws Exception {
        if (!msg.isSync() || !msg.isCall()) {
            write(msg);
            return null;
        }
        int id = nextId.getAndIncrement();
        CompletableFuture<Message> ret = new CompletableFuture<>();
        retMap.put(id, ret);
        try {
            msg.setId(id);
            write(msg);
            return ret.get(msg.getTimeToLive(), TimeUnit.SECONDS);
        } finally {
            retMap.remove(id);
        }
    }

    /**
     * Handles a received message: a sync return completes its call, any other message runs the
     * task of its code, and the task's return to a sync call is written back.
     * @param msg the message.
     */
    void handle(Message msg) {
        if (msg.isSync() && msg.isRet()) {
            CompletableFuture<Message> ret = retMap.get(msg.getId());
            if (ret != null) {
                ret.complete(msg);
            }
            return;
        }
        Task task = taskSet.get(msg.getCode());
        if (task == null) {
            Logger.getLogger("com.dordalio.common.appconn").logp(Level.WARNING, this.getClass().getName(), "handle", "null task code " + msg.getCode());
            return;
        }
        try {
            Message ret = task.execute(this, msg);
            if (msg.isSync()) {
                ret.setId(msg.getId());
                write(ret);
            }
        } catch (Exception e) {
            Logger.getLogger("com.dordalio.common.appconn").logp(Level.WARNING, this.getClass().getName(), "handle", "code " + msg.getCode() + " " + e.getMessage(), e);
        }
    }

    void setState(byte state) {
        this.state = state;
    }

    public Integer getRemoteId() {
        return remoteId;
    }

    void setRemoteId(Integer remoteId) {
        this.remoteId = remoteId;
    }

    public Short getIndex() {
        return index;
    }

    void setIndex(Short index) {
        this.index = index;
    }

    /**
     * Decodes a received binary message and handles it.
     */
    protected class Handler implements Runnable {
        private final byte version;
        private final byte type;
        private final Integer id;
        private final Short timeToLive;
        private final int code;
        private final byte[] value;

        protected Handler(byte version, byte type, Integer id, Short timeToLive, int code, byte[] value) {
            this.version = version;
            this.type = type;
            this.id = id;
            this.timeToLive = timeToLive;
            this.code = code;
            this.value = value;
        }

        @Override
        public void run() {
            try {
                handle(new Message(version, type, id, timeToLive, code, value));
            } catch (Exception e) {
                Logger.getLogger("com.dordalio.common.appconn").logp(Level.WARNING, this.getClass().getName(), "run", e.getMessage(), e);
            }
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
