package com.dordalio.common.appconn;

/**
 * Base interface for task implementors.
 */
public interface Task {
    /**
     * Executes the user code.
     * @param conn the connection the message came from.
     * @param msg the received message.
     * @return the message to return to a sync call.
     */
    public Message execute(Conn conn, Message msg) throws Exception;
}
