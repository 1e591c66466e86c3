/*
 * Carries messages as XML text over a socket. The reader thread collects lines until one is
 * exactly the closing message tag, then hands the joined text to the handle pool. There an
 * XMLHandler parses it with SAX and rebuilds the Message and its IEs before handle() processes it.
 * Writing sends the message's XML form under a fair lock so concurrent handler threads do not
 * interleave output; reading and writing both use the platform's default charset.
 */
package com.dordalio.common.appconn;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.Socket;
import java.util.Stack;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class XMLConn extends AbstractConn {
    private final Lock writeLock = new ReentrantLock(true);                                                             // lock to send raw messages

    XMLConn(int localId, TaskSet taskSet, Socket socket) {
        this(localId, null, null, taskSet, false, socket);
    }

    XMLConn(int localId, Integer remoteId, Short index, TaskSet taskSet, boolean registrable, Socket socket) {
        super(localId, remoteId, index, taskSet, registrable, socket);
    }

    @Override
    protected void write(Message msg) throws Exception {
        writeLock.lock();
        try {
            // Only a null socket is skipped; on a closed socket getOutputStream() throws, and the
            // exception reaches the caller.
            if (socket != null) {
                socket.getOutputStream().write(msg.toXML().getBytes());
                socket.getOutputStream().flush();
            }
        } finally {
            writeLock.unlock();
        }
    }

    @Override
    public void run() {
        BufferedReader reader = null;
        try {
            // Holds the lines of the message currently being received.
            StringBuilder sb = new StringBuilder();

            if ((socket != null) && !socket.isClosed()) {
                reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            }

            while ((socket != null) && !socket.isClosed()) {
                // readLine() drops line terminators, and sb joins lines with nothing between them.
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                sb.append(line);
                // Framing needs the closing tag alone on its line with no surrounding spaces; only
                // then is the buffered text treated as one message.
                if (line.equals("</message>")) {
                    handleService.execute(new XMLHandler(sb.toString()));
                    // A fresh buffer starts the next message.
                    sb = new StringBuilder();
                }
            }
        } catch (Exception e) {
            Logger.getLogger("com.dordalio.common.appconn").logp(Level.WARNING, this.getClass().getName(), "run", e.getMessage(), e);
        }
        try {
            if (reader != null) {
                reader.close();
            }
        } catch (IOException ioe) {}
        // Runs after end of stream or any exception and closes the conn.
        interrupt();
    }

    /**
     * Parses one complete XML message; each instance serves a single run() on a pool thread, so
     * its stack and msg are not shared between messages.
     */
    private class XMLHandler extends DefaultHandler implements Runnable {
        private final String xml;
        private final Stack<CompositeIe> stack;
        private Message msg;

        private XMLHandler(String xml) {
            this.xml = xml;
            stack = new Stack<>();
            msg = null;
        }

        @Override
        public void run() {
            try {
                SAXParserFactory factory = SAXParserFactory.newInstance();
                // With namespace awareness SAX fills in localName, which startElement() and
                // endElement() compare against.
                factory.setNamespaceAware(true);
                // refuse DOCTYPE declarations to block external entities
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                factory.newSAXParser().parse(new InputSource(new StringReader(xml)), this);
                // The message element is never popped, so the stack is cleared after parsing.
                stack.clear();

                // msg is the last message element started; a parse error skips handle() and is
                // only logged.
                handle(msg);
            } catch (Exception e) {
                Logger.getLogger("com.dordalio.common.appconn").logp(Level.WARNING, this.getClass().getName(), "run", e.getMessage(), e);
            }
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
            // Attributes missing from an element default to 0, or to no id and no time to live.
            if (localName.equals("message")) {
                String attribute = attributes.getValue("version");
                byte tmpVersion = 0;
                if (attribute != null) {
                    tmpVersion = Byte.parseByte(attribute);
                }

                attribute = attributes.getValue("type");
                byte tmpType = 0;
                if (attribute != null) {
                    // type is parsed as an int and narrowed to a byte, so "48" gives 0x30.
                    tmpType = (byte) Integer.parseInt(attribute);
                }

                attribute = attributes.getValue("id");
                Integer tmpId = null;
                if (attribute != null) {
                    tmpId = Integer.parseInt(attribute);
                }

                attribute = attributes.getValue("timeToLive");
                Short tmpTimeToLive = null;
                if (attribute != null) {
                    // Only the low 8 bits are kept, matching the one-byte binary field, so "300"
                    // gives 44.
                    tmpTimeToLive = (short)(Integer.parseInt(attribute) & 0xFF);
                }

                attribute = attributes.getValue("code");
                int tmpCode = 0;
                if (attribute != null) {
                    tmpCode = Integer.parseInt(attribute);
                }

                msg = new Message(tmpVersion, tmpType, tmpCode);
                if (tmpId != null) {
                    msg.setId(tmpId);
                }
                if (tmpTimeToLive != null) {
                    msg.setTimeToLive(tmpTimeToLive);
                }
                // The message sits at the bottom of the stack, and each IE element is put into
                // whatever is on top.
                stack.push(msg);
            } else if (localName.equals(Ie.TYPE.BYTE.getName())) {
                String attribute = attributes.getValue("code");
                int tmpCode = 0;
                if (attribute != null) {
                    tmpCode = Integer.parseInt(attribute);
                }

                attribute = attributes.getValue("value");
                byte tmpValue = 0;
                if (attribute != null) {
                    tmpValue = Byte.parseByte(attribute);
                }

                // An IE outside any message finds an empty stack, peek() throws, and run() logs
                // the failure.
                stack.peek().putIe(new ByteIe(tmpCode, tmpValue));
            } else if (localName.equals(Ie.TYPE.SHORT.getName())) {
                String attribute = attributes.getValue("code");
                int tmpCode = 0;
                if (attribute != null) {
                    tmpCode = Integer.parseInt(attribute);
                }

                attribute = attributes.getValue("value");
                short tmpValue = 0;
                if (attribute != null) {
                    tmpValue = Short.parseShort(attribute);
                }

                stack.peek().putIe(new ShortIe(tmpCode, tmpValue));
            } else if (localName.equals(Ie.TYPE.INT.getName())) {
                String attribute = attributes.getValue("code");
                int tmpCode = 0;
                if (attribute != null) {
                    tmpCode = Integer.parseInt(attribute);
                }

                attribute = attributes.getValue("value");
                int tmpValue = 0;
                if (attribute != null) {
                    tmpValue = Integer.parseInt(attribute);
                }

                stack.peek().putIe(new IntIe(tmpCode, tmpValue));
            } else if (localName.equals(Ie.TYPE.LONG.getName())) {
                String attribute = attributes.getValue("code");
                int tmpCode = 0;
                if (attribute != null) {
                    tmpCode = Integer.parseInt(attribute);
                }

                attribute = attributes.getValue("value");
                long tmpValue = 0;
                if (attribute != null) {
                    tmpValue = Long.parseLong(attribute);
                }

                stack.peek().putIe(new LongIe(tmpCode, tmpValue));
            } else if (localName.equals(Ie.TYPE.BYTE_ARRAY.getName())) {
                String attribute = attributes.getValue("code");
                int tmpCode = 0;
                if (attribute != null) {
                    tmpCode = Integer.parseInt(attribute);
                }

                attribute = attributes.getValue("value");
                byte[] tmpValue = null;
                if (attribute != null) {
                    tmpValue = ByteArrayIe.toByteArray(attribute);
                }

                stack.peek().putIe(new ByteArrayIe(tmpCode, tmpValue));
            } else if (localName.equals(Ie.TYPE.COMPOSITE.getName())) {
                String attribute = attributes.getValue("code");
                int tmpCode = 0;
                if (attribute != null) {
                    tmpCode = Integer.parseInt(attribute);
                }

                // A composite is pushed so the IEs inside it go to it rather than to the message.
                CompositeIe compositeIe = new CompositeIe(tmpCode);
                stack.push(compositeIe);
            }
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
            // On a composite's end tag it is popped and attached to its parent, the enclosing
            // composite or the message; other end tags need no work.
            if (localName.equals(Ie.TYPE.COMPOSITE.getName())) {
                CompositeIe compositeIe = stack.pop();
                stack.peek().putIe(compositeIe);
            }
        }
    }
}
