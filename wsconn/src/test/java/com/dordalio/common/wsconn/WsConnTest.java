/*
 * Starts one WsServer on a free loopback port before any test runs, with four tasks ("echo",
 * "add", "fail", "sleep"), and points one shared WsClient at it. The tests then check the round
 * trip of every IE type, the async calls, how errors and timeouts reach the client, the server's
 * property checks and its shutdown, and CompositeIe lookups. The static counter lets tests observe
 * the side effect of "add", since that task returns nothing. @AfterClass interrupts the shared
 * server after all tests have run.
 */
package com.dordalio.common.wsconn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.ServerSocket;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class WsConnTest {
    /**
     * Shared by every test in the class, so a test reads its value before acting and asserts only
     * the difference.
     */
    private static final AtomicInteger counter = new AtomicInteger();
    private static WsServer server;
    private static WsClient client;

    /**
     * Binds to loopback only; callers may override single entries afterwards, as
     * badPropertiesAndInterrupt does.
     */
    static Properties properties(int port) {
        Properties properties = new Properties();
        properties.setProperty(WsServer.BIND_ADDRESS, "127.0.0.1");
        properties.setProperty(WsServer.PORT, String.valueOf(port));
        return properties;
    }

    /**
     * Port 0 lets the OS choose a free port; the socket is closed on leaving the try block so the
     * server can bind that port itself.
     */
    static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    @BeforeClass
    public static void start() throws Exception {
        TaskSet taskSet = new TaskSet();
        // echoes its IEs inside a composite, beside their count
        taskSet.add("echo", ies -> Ie.asList(new IntIe("count", ies.length), new CompositeIe("ies", ies)));
        taskSet.add("add", ies -> {
            counter.addAndGet(((IntIe) ies[0]).getValue());
            return null;
        });
        taskSet.add("fail", ies -> {
            throw new IllegalStateException("task failed");
        });
        // Sleeps 3 seconds, longer than the 1 passed as the short argument in
        // errorsReachTheClient, which expects a TimeoutException.
        taskSet.add("sleep", ies -> {
            Thread.sleep(3000);
            return null;
        });
        int port = freePort();
        server = new WsServer(taskSet, properties(port));
        server.start();
        // The path /wsconn is where this client expects the server's endpoint.
        client = new WsClient("http://127.0.0.1:" + port + "/wsconn");
    }

    @AfterClass
    public static void stop() {
        server.interrupt();
    }

    @Test
    public void callKeepsEveryTypeBothWays() throws Exception {
        // The values sit just past the range of the next narrower type (300 beyond byte, 70000
        // beyond short, 1L << 40 beyond int), so a value truncated in transit fails the asserts.
        List<Ie> ret = client.call("echo", (short) 5,
                new ByteIe("b", (byte) -7), new ShortIe("s", (short) 300), new IntIe("i", 70000),
                new LongIe("l", 1L << 40), new StringIe("t", "text"),
                new CompositeIe("outer", new IntIe("x", 1), new CompositeIe("inner", new StringIe("y", "deep"))));
        assertEquals(2, ret.size());
        // Six, because the nested "outer" composite counts as one top-level IE.
        assertEquals(6, ((IntIe) ret.get(0)).getValue());
        CompositeIe ies = (CompositeIe) ret.get(1);
        assertEquals("ies", ies.getName());
        assertEquals(Byte.valueOf((byte) -7), ies.getByte("b"));
        assertEquals(Short.valueOf((short) 300), ies.getShort("s"));
        assertEquals(Integer.valueOf(70000), ies.getInt("i"));
        assertEquals(Long.valueOf(1L << 40), ies.getLong("l"));
        assertEquals("text", ies.getString("t"));
        CompositeIe outer = ies.getComposite("outer");
        assertEquals(Integer.valueOf(1), outer.getInt("x"));
        assertEquals("deep", outer.getComposite("inner").getString("y"));
    }

    @Test
    public void asyncCallAndAsyncRetRunTheTask() throws Exception {
        int before = counter.get();
        client.asyncCall("add", (short) 5, new IntIe("n", 2));
        // Asserting right after each call means the test requires the task to have run by the time
        // asyncCall and asyncRet return.
        assertEquals(before + 2, counter.get());
        client.asyncRet("add", (short) 5, new IntIe("n", 3));
        assertEquals(before + 5, counter.get());
    }

    @Test
    public void errorsReachTheClient() throws Exception {
        // assertFails only matches a substring, so the rest of the exception message may vary.
        assertFails("null task", () -> client.call("unknown", (short) 5));
        assertFails("null task", () -> client.asyncCall("unknown", (short) 5));
        assertFails("task failed", () -> client.call("fail", (short) 5));
        try {
            // With a timeout argument of 1 against the task's 3-second sleep, the call must throw
            // TimeoutException; any other exception propagates and fails the test.
            client.call("sleep", (short) 1);
            fail();
        } catch (TimeoutException expected) {
        }
    }

    @Test
    public void badPropertiesAndInterrupt() throws Exception {
        TaskSet taskSet = new TaskSet();
        // Each pair overrides one property, and the expected message joins key and value, for
        // example "illegal " + WsServer.PORT + " x".
        for (String[] bad : new String[][] {{WsServer.PORT, "x"}, {WsServer.BACKLOG, "x"}, {WsServer.BIND_ADDRESS, "[x]"}}) {
            Properties properties = properties(0);
            properties.setProperty(bad[0], bad[1]);
            try {
                new WsServer(taskSet, properties);
                fail();
            } catch (RuntimeException expected) {
                assertEquals("illegal " + bad[0] + " " + bad[1], expected.getMessage());
            }
        }
        taskSet.add("one", ies -> Ie.asList(new IntIe("one", 1)));
        int port = freePort();
        // A separate server, so that interrupting it leaves the shared one running for the other
        // tests.
        WsServer stopped = new WsServer(taskSet, properties(port));
        stopped.start();
        WsClient stoppedClient = new WsClient("http://127.0.0.1:" + port + "/wsconn");
        assertEquals(1, ((IntIe) stoppedClient.call("one", (short) 5).get(0)).getValue());
        stopped.interrupt();
        try {
            // Any Exception is accepted here, since after interrupt() the test only requires that
            // the call no longer succeeds.
            stoppedClient.call("one", (short) 5);
            fail();
        } catch (Exception expected) {
        }
    }

    @Test
    public void compositeLookups() {
        // Two IEs share the name "a" but have different types.
        CompositeIe composite = new CompositeIe("c", new IntIe("a", 1), new StringIe("a", "two"), new LongIe("b", 3));
        assertEquals(Integer.valueOf(1), composite.getInt("a"));
        // A lookup whose name exists with another type gives null instead of throwing, as
        // getComposite("b") shows again for a LongIe.
        assertNull(composite.getString("a"));
        assertNull(composite.getInt("absent"));
        assertNull(composite.getIe("absent"));
        assertNull(composite.getComposite("b"));
        // A list lookup returns every IE with the name, while a missing name gives null rather
        // than an empty list.
        assertEquals(2, composite.getIeList("a").size());
        assertNull(composite.getIeList("absent"));
        // Removes both IEs named "a", which leaves only "b".
        composite.removeIeList("a");
        assertNull(composite.getIe("a"));
        assertEquals(1, composite.getIeList().size());
    }

    /**
     * Like Runnable, but run() may throw checked exceptions, so lambdas can call the client
     * directly.
     */
    private interface Call {
        void run() throws Exception;
    }

    /**
     * fail() throws AssertionError, which is an Error and not an Exception, so it escapes the
     * catch and fails the test when the call does not throw.
     */
    private static void assertFails(String message, Call call) {
        try {
            call.run();
            fail();
        } catch (Exception expected) {
            assertTrue(expected.toString(), expected.getMessage().contains(message));
        }
    }
}
