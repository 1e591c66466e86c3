package com.dordalio.common.appconn;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The connections of one remote application, by index. Its callers hold the AppServer lock.
 */
class AppConn {
    private final int localId;                                               // local id
    private final Integer remoteId;                                          // id of the remote application
    private final TaskSet taskSet;                                           // used to execute calls
    private final Map<Short, Conn> connMap = new TreeMap<>();                // connections by index
    private int next;                                                        // round robin position

    AppConn(int localId, Integer remoteId, TaskSet taskSet) {
        this.localId = localId;
        this.remoteId = remoteId;
        this.taskSet = taskSet;
    }

    /**
     * Adds a connection, replacing the one of the same index.
     * @param conn the connection.
     * @return the connection replaced, or null.
     */
    Conn add(Conn conn) {
        return connMap.put(conn.getIndex(), conn);
    }

    /**
     * Removes a connection, unless another one has replaced it.
     * @param conn the connection.
     */
    void remove(Conn conn) {
        connMap.remove(conn.getIndex(), conn);
    }

    int size() {
        return connMap.size();
    }

    /**
     * Gets the connections in turn.
     * @return the next connection, or null if there is none.
     */
    Conn next() {
        if (connMap.isEmpty()) {
            return null;
        }
        next = (next + 1) % connMap.size();
        return getList().get(next);
    }

    List<Conn> getList() {
        return new ArrayList<>(connMap.values());
    }

    Integer getRemoteId() {
        return remoteId;
    }
}
