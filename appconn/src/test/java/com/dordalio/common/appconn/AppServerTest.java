/*
 * Runs real AppServers on loopback ports and checks them end to end: two-way registration in both
 * formats, refusal of a wrong remote id or source, round robin, replacement of a connection by
 * index, property checks, echo and interrupt. Each test builds servers through server(), which
 * records them so the After method can interrupt them all, and started() also binds a free port
 * that later connect calls read from the port field.
 */
package com.dordalio.common.appconn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

public class AppServerTest {
    private static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();
    private final List<AppServer> servers = new ArrayList<>();
    /**
     * Written by started() and read by the connect calls that follow it, so a test connects to the
     * server it started last.
     */
    private int port;                                                        // port of the last server started

    @After
    public void interrupt() {
        // This also reaches servers that were only built to connect out and were never started.
        servers.forEach(AppServer::interrupt);
    }

    /**
     * A server whose task 7 answers with its own id, the index of the conn the call came in on,
     * the conn itself and the first int of the call doubled.
     */
    private AppServer server(int id, String... properties) throws Exception {
        TaskSet taskSet = new TaskSet();
        taskSet.add(7, (conn, msg) -> AppMessages.newRet(new IntIe(0, id), new ShortIe(1, conn.getIndex()),
                new IntIe(2, System.identityHashCode(conn)), new IntIe(3, 2 * msg.getInt(0))));
        // Every server binds the loopback address, so nothing outside the host can reach it.
        Properties props = new Properties();
        props.setProperty(AppServer.BIND_ADDRESS, LOOPBACK.getHostAddress());
        // The extra properties come as key, value pairs; for example FORMAT, "1" sets one
        // property, and an odd count would throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < properties.length; i += 2) {
            props.setProperty(properties[i], properties[i + 1]);
        }
        AppServer server = new AppServer(id, taskSet, props);
        servers.add(server);
        return server;
    }

    private AppServer started(int id, String... properties) throws Exception {
        // Binding port 0 lets the system pick a free port, and the socket is closed at once so the
        // AppServer can bind that same port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        String[] withPort = Arrays.copyOf(properties, properties.length + 2);
        withPort[properties.length] = AppServer.PORT;
        withPort[properties.length + 1] = String.valueOf(port);
        AppServer server = server(id, withPort);
        server.start();
        return server;
    }

    private static Message call(int value) {
        // Task 7 doubles the int of code 0, so call(21) gets 42 back as int 3.
        return AppMessages.newCall(7, new IntIe(0, value));
    }

    private static void assertNoAppConn(AppServer server, int remoteId) {
        try {
            server.dispatch(remoteId, call(0));
            fail();
        } catch (Exception expected) {
            // This text is what dispatch throws when the server holds no connections for that
            // remote id.
            assertEquals("null appConn id " + remoteId + " code 7", expected.getMessage());
        }
    }

    private void connectRegistersBothWays(String format) throws Exception {
        AppServer app1 = started(1, AppServer.FORMAT, format);
        AppServer app2 = server(2, AppServer.FORMAT, format);
        // app2 connects to app1 as remote id 1 with index 0; calls then go both ways, 21 returning
        // 42 from id 1 and 5 returning 10 from id 2, which shows each side registered the other.
        app2.connect(LOOPBACK, port, 1, (short) 0);
        Message ret = app2.dispatch(1, call(21));
        assertEquals(Integer.valueOf(1), ret.getInt(0));
        assertEquals(Integer.valueOf(42), ret.getInt(3));
        ret = app1.dispatch(2, call(5));
        assertEquals(Integer.valueOf(2), ret.getInt(0));
        assertEquals(Integer.valueOf(10), ret.getInt(3));
    }

    @Test
    public void binConnectRegistersBothWays() throws Exception {
        connectRegistersBothWays("0");
    }

    @Test
    public void xmlConnectRegistersBothWays() throws Exception {
        connectRegistersBothWays("1");
    }

    @Test
    public void registrationToAnotherIdIsRefused() throws Exception {
        AppServer app1 = started(1);
        AppServer app2 = server(2);
        // app2 names remote id 3 while the listener is id 1, so neither side keeps the connection
        // under any id.
        app2.connect(LOOPBACK, port, 3, (short) 0);
        assertNoAppConn(app2, 3);
        assertNoAppConn(app2, 1);
        assertNoAppConn(app1, 2);
    }

    @Test
    public void dispatchGoesRoundRobin() throws Exception {
        AppServer app1 = started(1);
        server(2).connect(LOOPBACK, port, 1, (short) 0);
        server(3).connect(LOOPBACK, port, 1, (short) 0);
        Set<Integer> ids = new HashSet<>();
        for (int i = 0; i < 4; i++) {
            // Dispatch without an id picks a connection in turn, so four calls over the two
            // connected apps must reach both ids 2 and 3.
            ids.add(app1.dispatch(call(i)).getInt(0));
        }
        assertEquals(Set.of(2, 3), ids);
    }

    @Test
    public void slowRoundRobinCallBlocksNoDispatchById() throws Exception {
        AppServer app1 = started(1);
        AppServer app2 = server(2);
        CountDownLatch entered = new CountDownLatch(1);
        CountDownLatch released = new CountDownLatch(1);
        // Task 8 blocks until released, for up to 3 seconds, and returns 1 only if the release
        // came before that timeout.
        app2.taskSet.add(8, (conn, msg) -> {
            entered.countDown();
            return AppMessages.newRet(new ByteIe(0, (byte) (released.await(3, TimeUnit.SECONDS) ? 1 : 0)));
        });
        app2.connect(LOOPBACK, port, 1, (short) 0);
        FutureTask<Message> slow = new FutureTask<>(() -> app1.dispatch(AppMessages.newCall(8)));
        new Thread(slow).start();
        assertTrue(entered.await(3, TimeUnit.SECONDS));
        // The slow call is still blocked inside task 8, yet a call by id 2 must still be answered.
        assertEquals(Integer.valueOf(2), app1.dispatch(2, call(0)).getInt(0));
        released.countDown();
        assertEquals(Byte.valueOf((byte) 1), slow.get().getByte(0));
    }

    @Test
    public void connsOfOneAppGoByIndex() throws Exception {
        AppServer app1 = started(1);
        AppServer app2 = server(2);
        app2.connect(LOOPBACK, port, 1, (short) 0);
        app2.connect(LOOPBACK, port, 1, (short) 1);
        Message ret0 = app1.dispatch(2, call(0));
        Message ret1 = app1.dispatch(2, call(0));
        // The two calls use indexes 0 and 1 in some order, so the indexes sum to 1.
        assertEquals(1, ret0.getShort(1) + ret1.getShort(1));
        int first = (ret0.getShort(1) == 0 ? ret0 : ret1).getInt(2);
        // Connecting again with index 0 replaces the older connection of that index; its task
        // later reports a different identity hash, while index 1 is still in use.
        app2.connect(LOOPBACK, port, 1, (short) 0);
        Set<Short> indexes = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            Message ret = app1.dispatch(2, call(0));
            indexes.add(ret.getShort(1));
            if (ret.getShort(1) == 0) {
                assertNotEquals(first, ret.getInt(2).intValue());
            }
        }
        assertEquals(Set.of((short) 0, (short) 1), indexes);
    }

    @Test
    public void sourcesAndProperties() throws Exception {
        AppServer app1 = started(1, AppServer.SOURCES, "127.0.0.2");
        AppServer app2 = server(2);
        app2.connect(LOOPBACK, port, 1, (short) 0);
        assertNoAppConn(app2, 1);
        assertNoAppConn(app1, 2);
        // A FORMAT other than 0 or 1 and a PORT that is not a number must each make the
        // constructor throw with the text "illegal", the key and the value.
        for (String[] bad : new String[][] {{AppServer.FORMAT, "2"}, {AppServer.PORT, "x"}}) {
            try {
                server(1, bad);
                fail();
            } catch (RuntimeException expected) {
                assertEquals("illegal " + bad[0] + " " + bad[1], expected.getMessage());
            }
        }
    }

    @Test
    public void echoAndInterrupt() throws Exception {
        AppServer app1 = started(1);
        AppServer app2 = server(2);
        app2.connect(LOOPBACK, port, 1, (short) 0);
        // A call of code 0 gets a return with no elements, although neither server adds a task 0.
        Message echo = app2.dispatch(1, AppMessages.newCall(0));
        assertTrue(echo.isRet() && echo.ieMap.isEmpty());
        // After app1 stops, any further call from app2 to id 1 must throw.
        app1.interrupt();
        try {
            app2.dispatch(1, call(0));
            fail();
        } catch (Exception expected) {
        }
    }
}
