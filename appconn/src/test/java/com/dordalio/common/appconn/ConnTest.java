/*
 * Tests Conn subclasses in pairs on both ends of a loopback socket, without AppServer or
 * registration. A call that carries every element type goes each way and its return is checked.
 * Other tests decode hand-built composites, check that calls left unanswered time out, and check
 * that BinConn closes on a message of another version. Every conn built is recorded so the After
 * method interrupts it.
 */
package com.dordalio.common.appconn;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeoutException;

import org.junit.After;
import org.junit.Test;

public class ConnTest {
    /**
     * At 300 octets this text is over 255, so its ByteArrayIe needs two length octets.
     */
    private static final String LONG_TEXT = "x".repeat(300);
    private final List<Conn> conns = new ArrayList<>();

    @After
    public void interrupt() {
        conns.forEach(Conn::interrupt);
    }

    /**
     * Adds up the numbers, joins the texts of code 5 and returns the composite of code 6.
     */
    static Message compute(Conn conn, Message msg) {
        // For the test call this is 2 + 300 + 70000 + (1L << 40).
        long sum = msg.getByte(1) + msg.getShort(2) + msg.getInt(3) + msg.getLong(4);
        StringBuilder texts = new StringBuilder();
        // Every element of code 5 is joined in order, so "hello" and the long text give "hello "
        // plus the long text, and the count of 2 is returned as a short.
        for (Ie ie : msg.getIeList(5)) {
            texts.append(((ByteArrayIe) ie).getString()).append(' ');
        }
        return AppMessages.newRet(new LongIe(0, sum), new ByteArrayIe(1, texts.toString().trim().getBytes(UTF_8)),
                new ShortIe(2, (short) msg.getIeList(5).size()), new ByteIe(3, (byte) -1), msg.getComposite(6));
    }

    /**
     * Two conns, as an AppServer builds them for an accepted socket, on both ends of a loopback
     * socket, each with its own task set.
     */
    private Conn[] pair(boolean xml, TaskSet taskSet0, TaskSet taskSet1) throws Exception {
        // The client socket connects before accept, and the backlog of 1 holds it until accepted;
        // closing the listening socket afterwards leaves both connected sockets open.
        try (ServerSocket serverSocket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Socket socket0 = new Socket(InetAddress.getLoopbackAddress(), serverSocket.getLocalPort());
            Socket socket1 = serverSocket.accept();
            // Ids 10 and 11 are only local ids; neither conn registers, so they talk at once after
            // start.
            Conn conn0 = xml ? new XMLConn(10, taskSet0, socket0) : new BinConn(10, taskSet0, socket0);
            Conn conn1 = xml ? new XMLConn(11, taskSet1, socket1) : new BinConn(11, taskSet1, socket1);
            conns.add(conn0);
            conns.add(conn1);
            conn0.start();
            conn1.start();
            return new Conn[] {conn0, conn1};
        }
    }

    private void callsCrossBothWays(boolean xml) throws Exception {
        TaskSet taskSet0 = new TaskSet();
        TaskSet taskSet1 = new TaskSet();
        taskSet0.add(7, ConnTest::compute);
        taskSet1.add(7, ConnTest::compute);
        // Both ends have task 7, so each conn in turn acts as caller and the other end computes
        // the return.
        for (Conn conn : pair(xml, taskSet0, taskSet1)) {
            // The call holds two elements of code 5 and a composite nested two levels deep, which
            // tests repeated codes and recursive decoding.
            Message ret = conn.dispatch(AppMessages.newCall(7, new ByteIe(1, (byte) 2), new ShortIe(2, (short) 300),
                    new IntIe(3, 70000), new LongIe(4, 1L << 40),
                    new ByteArrayIe(5, "hello".getBytes(UTF_8)), new ByteArrayIe(5, LONG_TEXT.getBytes(UTF_8)),
                    new CompositeIe(6, new IntIe(1, 8), new CompositeIe(2, new ByteArrayIe(3, "deep".getBytes(UTF_8))))));
            assertEquals(Long.valueOf(2 + 300 + 70000 + (1L << 40)), ret.getLong(0));
            assertEquals("hello " + LONG_TEXT, ret.getString(1));
            assertEquals(Short.valueOf((short) 2), ret.getShort(2));
            assertEquals(Byte.valueOf((byte) -1), ret.getByte(3));
            assertEquals(Integer.valueOf(8), ret.getComposite(6).getInt(1));
            assertEquals("deep", ret.getComposite(6).getComposite(2).getString(3));
        }
    }

    @Test
    public void binCallsCrossBothWays() throws Exception {
        callsCrossBothWays(false);
    }

    @Test
    public void xmlCallsCrossBothWays() throws Exception {
        callsCrossBothWays(true);
    }

    @Test(timeout = 10000)
    public void compositeDecodesEveryLengthDivision() throws Exception {
        byte[] ten = "0123456789".getBytes(UTF_8);
        byte[] big = LONG_TEXT.getBytes(UTF_8);
        // The composite's value is the elements' encodings joined end to end, covering length
        // divisions 0, 1 and 2 and a nested composite.
        ByteArrayOutputStream value = new ByteArrayOutputStream();
        Ie[] ies = {new ByteIe(1, (byte) 5), new ByteArrayIe(2, new byte[0]), new ByteArrayIe(3, ten),
            new ByteArrayIe(4, big), new CompositeIe(5, new ShortIe(1, (short) -3))};
        for (Ie ie : ies) {
            value.write(ie.getBytes());
        }
        // The L_LENGTH mask on the first octet gives the length division: 0 for the empty array, 1
        // for ten octets, 2 for 300.
        assertEquals(0, ies[1].getBytes()[0] & Ie.L_LENGTH);
        assertEquals(1, ies[2].getBytes()[0] & Ie.L_LENGTH);
        assertEquals(2, ies[3].getBytes()[0] & Ie.L_LENGTH);
        CompositeIe composite = new CompositeIe(9, value.toByteArray());
        assertEquals(Byte.valueOf((byte) 5), composite.getByte(1));
        assertArrayEquals(new byte[0], composite.getByteArray(2));
        assertArrayEquals(ten, composite.getByteArray(3));
        assertArrayEquals(big, composite.getByteArray(4));
        assertEquals(Short.valueOf((short) -3), composite.getComposite(5).getShort(1));
        // A getter of the wrong type for a code returns null, as does any getter for a code that
        // is absent.
        assertNull(composite.getInt(1));
        assertNull(composite.getString(1));
        assertNull(composite.getComposite(3));
        assertNull(composite.getByte(99));
        assertNull(composite.getIeList(99));
        // The first three elements take 3 + 2 + 13 = 18 octets, so 20 octets stop right after the
        // type and code of the 300-octet array, before its length octets; both inputs must be
        // refused.
        for (byte[] bad : new byte[][] {Arrays.copyOf(value.toByteArray(), 20), {(byte) 0x83, 1}}) {
            try {
                new CompositeIe(9, bad);
                fail();
            } catch (IllegalArgumentException expected) {
            }
        }
    }

    @Test
    public void unansweredCallsTimeOut() throws Exception {
        TaskSet taskSet = new TaskSet();
        // The peer's task 7 throws, so handle only logs and writes no return; code 8 has no task
        // on the peer at all.
        taskSet.add(7, (conn, msg) -> {
            throw new IllegalStateException("task failed");
        });
        Conn conn = pair(false, new TaskSet(), taskSet)[0];
        for (int code : new int[] {7, 8}) {
            Message call = AppMessages.newCall(code);
            call.setTimeToLive(Message.TIME_TO_LIVE_1S);
            long start = System.nanoTime();
            try {
                conn.dispatch(call);
                fail();
            } catch (TimeoutException expected) {
                double seconds = (System.nanoTime() - start) / 1e9;
                // Each call must fail by TimeoutException after its one-second time to live,
                // measured between 0.9 and 3 seconds.
                assertTrue(String.valueOf(seconds), seconds > 0.9 && seconds < 3);
            }
        }
    }

    @Test
    public void binConnClosesOnAnotherVersion() throws Exception {
        try (ServerSocket serverSocket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
             Socket socket = new Socket(InetAddress.getLoopbackAddress(), serverSocket.getLocalPort())) {
            Conn conn = new BinConn(10, new TaskSet(), serverSocket.accept());
            conns.add(conn);
            conn.start();
            socket.setSoTimeout(5000);
            // The first octet 33 differs from the version 32 that AppMessages writes, so BinConn
            // must close the socket and the read sees end of stream (-1) within the 5-second
            // timeout.
            socket.getOutputStream().write(new byte[] {33, 0});
            assertEquals(-1, socket.getInputStream().read());
        }
    }
}
