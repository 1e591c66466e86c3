/*
 * Runs a server on loopback at WsServer.DEFAULT_PORT with one "sum" task, calls it once with three
 * IntIe terms and prints the reply. The reply list is wrapped in a CompositeIe so its entries can
 * be read by name. The server is interrupted in finally, so it stops even if the call throws.
 */
package com.dordalio.common.wsconn.example;

import com.dordalio.common.wsconn.CompositeIe;
import com.dordalio.common.wsconn.Ie;
import com.dordalio.common.wsconn.IntIe;
import com.dordalio.common.wsconn.StringIe;
import com.dordalio.common.wsconn.TaskSet;
import com.dordalio.common.wsconn.WsClient;
import com.dordalio.common.wsconn.WsServer;

import java.util.List;
import java.util.Properties;

/**
 * Example: a WsServer with a "sum" task, and a WsClient that calls it.
 */
public class WsConnExample {
    public static void main(String[] args) throws Exception {
        TaskSet taskSet = new TaskSet();
        taskSet.add("sum", ies -> {
            // Wrapping the incoming array gives name lookups, and getIeList("term") gathers every
            // term; for 2, 3 and 37 the sum is 42.
            CompositeIe request = new CompositeIe("request", ies);
            int sum = 0;
            for (Ie ie : request.getIeList("term")) {
                sum += ((IntIe) ie).getValue();
            }
            return Ie.asList(new StringIe("from", "server"), new IntIe("sum", sum));
        });

        Properties properties = new Properties();
        properties.setProperty(WsServer.BIND_ADDRESS, "127.0.0.1");
        properties.setProperty(WsServer.PORT, String.valueOf(WsServer.DEFAULT_PORT));
        WsServer server = new WsServer(taskSet, properties);
        server.start();
        try {
            WsClient client = new WsClient("http://127.0.0.1:" + WsServer.DEFAULT_PORT + "/wsconn");
            List<Ie> ret = client.call("sum", (short) 5, new IntIe("term", 2), new IntIe("term", 3), new IntIe("term", 37));
            // Wrapping the returned IEs lets getString("from") and getInt("sum") pick the reply
            // entries by name.
            CompositeIe result = new CompositeIe("result", ret.toArray(new Ie[0]));
            System.out.println("sum of 2, 3 and 37 computed by the " + result.getString("from") + ": " + result.getInt("sum"));
        } finally {
            server.interrupt();
        }
    }
}
