/*
 * Exposes the registered tasks as three web methods. Each method looks up a task by name in the
 * shared TaskSet and runs it with the given elements. asyncCall and asyncRet discard the task's
 * result, while call returns it. An unknown name throws an exception.
 */
package com.dordalio.common.wsconn;

import java.util.List;

import javax.jws.WebMethod;
import javax.jws.WebService;

/**
 * A WS facade to allow external requests to the server. This
 * is class is described into the published WSDL.
 */
@WebService(name = "WsConnPort",
        targetNamespace = "artifacts.wsconn.common.dordalio.com",
        serviceName = "WsConnService",
        portName = "WsConnPort")
public class WsConn {
    public static final byte FAILED = 0x00;
    public static final byte ACCEPTED = 0x01;
    public static final String BYTE_RET = "byteRet";
    private TaskSet taskSet;

    /*Used by Web Service infrastructure*/
    public WsConn() {

    }

    /*Used by WsServer class*/
    WsConn(TaskSet taskSet) {
        // This keeps the caller's TaskSet reference, and each request looks its task up again, so
        // tasks added later are still found.
        this.taskSet = taskSet;
    }

    @WebMethod
    public void asyncCall(String name, Ie... ies) throws Exception {
        Task task = taskSet.get(name);
        if (task != null) {
            task.execute(ies);
        } else {
            // This also covers a name that was added with a null task, since TaskSet.add accepts
            // one.
            throw new Exception("null task");
        }
    }

    @WebMethod
    public void asyncRet(String name, Ie... ies) throws Exception {
        Task task = taskSet.get(name);
        if (task != null) {
            // The list returned by execute is dropped.
            task.execute(ies);
        } else {
            throw new Exception("null task");
        }
    }

    @WebMethod
    public List<Ie> call(String name, Ie... ies) throws Exception {
        Task task = taskSet.get(name);
        if (task != null) {
            // The list is returned as the task built it, and WsClient.call converts it back into
            // Ie instances.
            return task.execute(ies);
        } else {
            throw new Exception("null task");
        }
    }
}
