/*
 * Reads and writes the binary form of messages on a socket. The reader thread parses a header of
 * up to 10 bytes and then the payload, and hands each frame to the handle pool as a Handler, so
 * message work does not hold up reading. A read error, end of stream or wrong version ends the
 * loop, closes the stream and interrupts the conn. Writes from concurrent handler threads are
 * serialized by a fair lock so their frames do not interleave.
 */
package com.dordalio.common.appconn;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.Level;
import java.util.logging.Logger;

class BinConn extends AbstractConn {
    private final Lock writeLock = new ReentrantLock(true);                                                             // lock to send raw messages 

    BinConn(int localId, TaskSet taskSet, Socket socket) {
        this(localId, null, null, taskSet, false, socket);
    }

    BinConn(int localId, Integer remoteId, Short index, TaskSet taskSet, boolean registrable, Socket socket) { 
        super(localId, remoteId, index, taskSet, registrable, socket);
    }

    @Override
    protected void write(Message msg) throws Exception {
        writeLock.lock();
        try {
            // Nothing is sent once the socket is closed.
            if ((socket != null) && !socket.isClosed()) {
                socket.getOutputStream().write(msg.getBytes());
                socket.getOutputStream().flush();
            }
        } finally {
            writeLock.unlock();
        }
    }

    @Override
    public void run() {
        InputStream in = null;
        try {
            // Sized for the longest header: 2 fixed bytes, 4 id bytes, 1 time-to-live byte, 1 code
            // byte and 2 length bytes.
            byte[] header = new byte[10];
            if ((socket != null) && !socket.isClosed()) {
                in = new BufferedInputStream(socket.getInputStream());
            }

            while ((socket != null) && !socket.isClosed()) {
                read(in, header, 0, 2);
                byte tmpVersion = header[0];
                if (tmpVersion != AppMessages.VERSION) {
                    Logger.getLogger("com.dordalio.common.appconn").logp(Level.WARNING, this.getClass().getName(), "run", "illegal version " + tmpVersion);
                    break;
                }

                // The second byte packs the message type in bits 0x30 and the size of the length
                // field in the Ie.L_LENGTH bits.
                byte tmpType = (byte)(header[1] & 0x30);
                byte tmpLLength = (byte)(header[1] & Ie.L_LENGTH);
                int tmpIndex = 2;

                Integer tmpId = null;
                Short tmpTimeToLive = null;
                // Sync frames carry a 4-byte big-endian id, so bytes 00 00 01 02 give id 258; only
                // sync calls add a 1-byte time to live.
                if ((tmpType & Message.IO_TYPE) == Message.SYNC) {
                    read(in, header, tmpIndex, 4);
                    tmpId = header[2] & 0xFF;
                    tmpId <<= 8;
                    tmpId += header[3] & 0xFF;
                    tmpId <<= 8;
                    tmpId += header[4] & 0xFF;
                    tmpId <<= 8;
                    tmpId += header[5] & 0xFF;

                    tmpIndex = 6;

                    if ((tmpType & Message.MESSAGE_TYPE) == Message.CALL) {
                        read(in, header, tmpIndex, 1);
                        tmpTimeToLive = (short)(header[tmpIndex++] & 0xFF);
                    }
                }

                int tmpCode = 0;
                // A code byte follows for async frames and for sync calls; a sync frame that is
                // not a call keeps code 0.
                if (((tmpType & Message.IO_TYPE) == Message.ASYNC) || ((tmpType & Message.MESSAGE_TYPE) == Message.CALL)) {
                    read(in, header, tmpIndex, 1);
                    tmpCode = header[tmpIndex++] & 0xFF;
                }

                int tmpLength = 0;
                // The payload length takes 0, 1 or 2 bytes; with 2 bytes, 01 00 means 256, and any
                // other length-size value gives an empty payload.
                if (tmpLLength == Ie.L_LENGTH_0) {
                    tmpLength = 0;
                } else if (tmpLLength == Ie.L_LENGTH_1) {
                    read(in, header, tmpIndex, 1);
                    tmpLength = header[tmpIndex] & 0xFF;
                } else if (tmpLLength == Ie.L_LENGTH_2) {
                    read(in, header, tmpIndex, 2);
                    tmpLength = header[tmpIndex] & 0xFF;
                    tmpLength <<= 8;
                    tmpLength += header[tmpIndex + 1] & 0xFF;
                }

                byte[] tmpValue = new byte[tmpLength];
                read(in, tmpValue, 0, tmpLength);

                // all ok, execute message
                handleService.execute(new Handler(tmpVersion, tmpType, tmpId, tmpTimeToLive, tmpCode, tmpValue));
            }
        } catch (Exception e) {
            Logger.getLogger("com.dordalio.common.appconn").logp(Level.WARNING, this.getClass().getName(), "run", e.getMessage(), e);
        }
        try {
            if (in != null) {
                in.close();
            }
        } catch (IOException ioe) {}
        // Reached whether the loop ended by break, end of stream or exception, so the conn is
        // always torn down when reading stops.
        interrupt();
    }

    void read(InputStream in, byte[] b, int off, int len) throws Exception {
        // InputStream.read may return fewer bytes than asked, so this loops until len bytes fill b
        // from off; end of stream throws, and a len of 0 reads nothing.
        for (int i = 0, count; i < len; i += count) {
            count = in.read(b, off + i, len - i);
            if (count == -1) {
                throw new Exception("end of the stream");
            }
        }
    }
}
