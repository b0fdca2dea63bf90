/* Stand-in for the speed-test server: HTTP on port 80 of this machine. */
package stubs;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * A GET streams bytes until the client closes, for at most {@link #STREAM_MILLIS}, or sends a file
 * of a given size and, as HTTP/1.1 does, keeps the connection open unless the request asks to
 * close it. A POST reads all the client sends until it closes, whatever its Content-Length says.
 */
public class SpeedTestServer implements AutoCloseable {
    private static final long STREAM_MILLIS = 30_000;

    private final ServerSocket serverSocket;
    private final long fileBytes;

    public SpeedTestServer() throws IOException {
        this(0);
    }

    /** With fileBytes above 0, a GET sends a file of that size on a keep-alive connection. */
    public SpeedTestServer(long fileBytes) throws IOException {
        this.fileBytes = fileBytes;
        serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new java.net.InetSocketAddress(80));
        Thread acceptor = new Thread(() -> {
            while (!serverSocket.isClosed()) {
                try {
                    Socket socket = serverSocket.accept();
                    new Thread(() -> serve(socket)).start();
                } catch (IOException e) {
                    // closed
                }
            }
        });
        acceptor.setDaemon(true);
        acceptor.start();
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            String head = readHead(in);
            byte[] buffer = new byte[64 * 1024];
            if (head.startsWith("GET ") && fileBytes > 0) {
                out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + fileBytes + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                for (long sent = 0; sent < fileBytes; sent += buffer.length) {
                    out.write(buffer, 0, (int) Math.min(buffer.length, fileBytes - sent));
                }
                if (!head.toLowerCase().contains("connection: close")) {
                    // Later requests on this connection are read and dropped without a reply,
                    // where an HTTP/1.1 server would answer each one.
                    while (in.read(buffer) != -1) {
                        // keep-alive: wait for another request or the client's close
                    }
                }
            } else if (head.startsWith("GET ")) {
                out.write("HTTP/1.1 200 OK\r\nContent-Type: application/octet-stream\r\nConnection: close\r\n\r\n"
                        .getBytes(StandardCharsets.US_ASCII));
                long end = System.currentTimeMillis() + STREAM_MILLIS;
                while (System.currentTimeMillis() < end) {
                    out.write(buffer);
                }
            } else if (head.startsWith("POST ")) {
                while (in.read(buffer) != -1) {
                    // count nothing: the client measures its own sent bytes
                }
                out.write("HTTP/1.1 200 OK\r\nContent-Length: 0\r\nConnection: close\r\n\r\n"
                        .getBytes(StandardCharsets.US_ASCII));
            } else {
                out.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n"
                        .getBytes(StandardCharsets.US_ASCII));
            }
        } catch (IOException e) {
            // the client closed the connection
        }
    }

    private static String readHead(InputStream in) throws IOException {
        StringBuilder head = new StringBuilder();
        int c;
        while ((c = in.read()) != -1) {
            head.append((char) c);
            if (head.length() >= 4 && head.lastIndexOf("\r\n\r\n") == head.length() - 4) {
                break;
            }
        }
        return head.toString();
    }

    @Override
    public void close() throws IOException {
        serverSocket.close();
    }
}
