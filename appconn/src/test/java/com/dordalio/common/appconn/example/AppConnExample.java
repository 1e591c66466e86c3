package com.dordalio.common.appconn.example;

import com.dordalio.common.appconn.AppMessages;
import com.dordalio.common.appconn.AppServer;
import com.dordalio.common.appconn.ByteArrayIe;
import com.dordalio.common.appconn.IntIe;
import com.dordalio.common.appconn.Message;
import com.dordalio.common.appconn.TaskSet;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Example: app 1 starts an AppServer, app 2 connects to it, and each calls a task of the other.
 */
public class AppConnExample {
    private static final int SUM = 10;                                       // app 1's task: adds ints 0 and 1
    private static final int GREET = 11;                                     // app 2's task: greets string 0

    public static void main(String[] args) throws Exception {
        Properties properties = new Properties();
        properties.setProperty(AppServer.BIND_ADDRESS, "127.0.0.1");
        // Both servers share these properties, but only app 1 is started and binds the port; app 2
        // only connects out.
        properties.setProperty(AppServer.PORT, "8482");

        TaskSet taskSet1 = new TaskSet();
        taskSet1.add(SUM, (conn, msg) -> AppMessages.newRet(new IntIe(0, msg.getInt(0) + msg.getInt(1))));
        AppServer app1 = new AppServer(1, taskSet1, properties);
        app1.start();

        TaskSet taskSet2 = new TaskSet();
        taskSet2.add(GREET, (conn, msg) -> AppMessages.newRet(
                new ByteArrayIe(0, ("hello " + msg.getString(0) + ", from app 2").getBytes(StandardCharsets.UTF_8))));
        AppServer app2 = new AppServer(2, taskSet2, properties);
        try {
            app2.connect(InetAddress.getByName("127.0.0.1"), 8482, 1, (short) 0);

            // app 1's SUM task returns int 0 as 20 + 22 = 42.
            Message sum = app2.dispatch(1, AppMessages.newCall(SUM, new IntIe(0, 20), new IntIe(1, 22)));
            System.out.println("app 2 got from app 1: 20 + 22 = " + sum.getInt(0));

            // app 1 reaches app 2 by id 2 over the connection app 2 opened, and the reply is
            // "hello app 1, from app 2".
            Message greeting = app1.dispatch(2, AppMessages.newCall(GREET,
                    new ByteArrayIe(0, "app 1".getBytes(StandardCharsets.UTF_8))));
            System.out.println("app 1 got from app 2: " + greeting.getString(0));
        } finally {
            // The finally block interrupts both servers even when connect or a call throws.
            app2.interrupt();
            app1.interrupt();
        }
    }
}
