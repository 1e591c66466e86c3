package com.dordalio.common.appconn;

/**
 * Builds the messages applications send.
 */
public final class AppMessages {
    /**
     * The message version that BinConn accepts.
     */
    static final byte VERSION = 32;

    private AppMessages() { }

    /**
     * Creates a sync call.
     * @param code the code of the task to call.
     * @param ies a list of information elements (optional).
     * @return the message.
     */
    public static Message newCall(int code, Ie... ies) {
        return new Message(VERSION, (byte) (Message.SYNC | Message.CALL), code, ies);
    }

    /**
     * Creates a sync return.
     * @param ies a list of information elements (optional).
     * @return the message.
     */
    public static Message newRet(Ie... ies) {
        return new Message(VERSION, (byte) (Message.SYNC | Message.RET), 0, ies);
    }
}
