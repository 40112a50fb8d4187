/*
 * Downloads content over HTTP or HTTPS, optionally through an HTTP proxy, and either streams a
 * status-200 body to a file or collects it into a String. Each request builds its own connection
 * from the shared instance state, so the proxy and read timeout must be set before the call they
 * should affect. The connect timeout is always the fixed constant, while the read timeout comes
 * from the setter. downloadToMemory pairs createURLConnection with readResponse, and the POST
 * methods write the body before reading the reply. Any failure is printed and reported as false or
 * an empty string.
 */
package com.welrano.jiasuhe.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketAddress;
import java.net.URL;
import java.util.Arrays;

import javax.net.ssl.HttpsURLConnection;

public class HttpDownloader {

    private static String kMethodGet = "GET";
    private static String kMethodPOST = "POST";
    private static String kUserAgent = "DMAccelerator_Android";
    /**
     * Used as the connect timeout on every connection and as the default read timeout, in
     * milliseconds.
     */
    private static int kTimeout = 5000;
    /**
     * Caps how much buffer is preallocated from Content-Length, which also keeps the narrowing to
     * int in initialBufferSize within range.
     */
    private static int kMaxInitialBuffer = 64 * 1024;

    private int timeout_ = kTimeout;
    /**
     * A null or empty host means connections are opened directly, and proxy_port_ is then ignored.
     */
    private String http_proxy_;
    private int proxy_port_;

    /**
     * Only the read timeout changes; the connect timeout stays at kTimeout. Under URLConnection
     * rules, zero means no read timeout.
     */
    public void setTimeout(int milliseconds) {
        timeout_ = milliseconds;
    }

    /**
     * Pass a null or empty host to go back to direct connections for later requests.
     */
    public void setHttpProxy(String host, int port) {

        http_proxy_ = host;
        proxy_port_ = port;
    }

    public boolean downloadToFileHttps(String url, String filePath) {
        try {

            URL u = new URL(url);
            HttpsURLConnection conn;

            if (http_proxy_ != null && http_proxy_.length() > 0) {

                SocketAddress addr = new InetSocketAddress(http_proxy_, proxy_port_);
                Proxy proxy = new Proxy(Proxy.Type.HTTP, addr);
                conn = (HttpsURLConnection) u.openConnection(proxy);

            } else {

                conn = (HttpsURLConnection) u.openConnection();
            }

            conn.setConnectTimeout(kTimeout);
            conn.setReadTimeout(timeout_);
            conn.setRequestProperty("User-Agent", kUserAgent);
            conn.connect();

            int err = conn.getResponseCode();

            // The file is opened only on this branch and is truncated if it exists; a read error
            // partway through leaves a partial file and the method returns false.
            if (err == 200) {

                File tfile = new File(filePath);
                try (FileOutputStream file = new FileOutputStream(tfile);
                     InputStream is = conn.getInputStream()) {
                    long file_len = -1;
                    // A missing header gives null, so the parse throws and file_len stays -1; the
                    // copy below reads to end of stream either way.
                    try {
                        String tt = conn.getHeaderField("Content-Length");
                        file_len = Long.parseLong(tt);
                    } catch (Exception ex) {
                    }

                    byte[] buf = new byte[1024];
                    int length;
                    // read may return fewer than 1024 bytes, so only length bytes are written; -1
                    // marks end of stream.
                    while ((length = is.read(buf)) != -1) {
                        file.write(buf, 0, length);
                    }

                    file.flush();
                }

                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean downloadToFileHttp(String url, String filePath) {
        try {

            URL u = new URL(url);
            HttpURLConnection conn;

            if (http_proxy_ != null && http_proxy_.length() > 0) {

                SocketAddress addr = new InetSocketAddress(http_proxy_, proxy_port_);
                Proxy proxy = new Proxy(Proxy.Type.HTTP, addr);
                conn = (HttpURLConnection) u.openConnection(proxy);

            } else {

                conn = (HttpURLConnection) u.openConnection();
            }

            conn.setConnectTimeout(kTimeout);
            conn.setReadTimeout(timeout_);
            conn.setRequestProperty("User-Agent", kUserAgent);
            conn.connect();

            int err = conn.getResponseCode();
            if (err == 200) {

                File tfile = new File(filePath);
                try (FileOutputStream file = new FileOutputStream(tfile);
                     InputStream is = conn.getInputStream()) {
                    long file_len = -1;
                    try {
                        String tt = conn.getHeaderField("Content-Length");
                        file_len = Long.parseLong(tt);
                    } catch (Exception ex) {
                    }

                    byte[] buf = new byte[1024];
                    int length;
                    while ((length = is.read(buf)) != -1) {
                        file.write(buf, 0, length);
                    }

                    file.flush();
                }

                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Sends a GET and returns the decoded body, or "" on a non-200 status or any error. If
     * createURLConnection returned null, connect throws here and the exception handler yields "".
     */
    public String downloadToMemory(String url) {

        String ret = "";
        try {

            HttpsURLConnection conn = createURLConnection(url);
            conn.connect();
            ret = this.readResponse(conn);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }




    public String postRequestHttps(String url, String data) {
        String ret = "";
        try {
            HttpsURLConnection conn = createURLConnection(url);
            conn.setReadTimeout(timeout_);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setDefaultUseCaches(false);
            // The method and setDoOutput must be set before connect, otherwise getOutputStream and
            // setRequestMethod reject the call.
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.connect();

            OutputStream out = conn.getOutputStream();
            // getBytes uses the platform default charset, so non-ASCII data is encoded according
            // to the device setting.
            out.write(data.getBytes());
            out.flush();
            out.close();

            // Asking for the status after the output stream is closed completes the request and
            // reads the reply.
            int err = conn.getResponseCode();
            if (err == 200) {
                InputStream is = conn.getInputStream();
                long io_len = -1;
                try {
                    String tt = conn.getHeaderField("Content-Length");
                    io_len = Long.parseLong(tt);
                } catch (Exception ex) {
                }
                // For example, Content-Length 300 allocates 300 bytes, 100000 allocates 1024, and
                // a missing header allocates 1024.
                byte[] input = new byte[initialBufferSize(io_len)];
                int i = 0;
                int read;
                try {
                    // Reads one byte per call; when full, the array doubles, e.g. 1024 becomes
                    // 2048 at the 1025th byte.
                    while ((read = is.read()) != -1) {
                        // grow the buffer when Content-Length is missing or too small
                        if (i == input.length) {
                            input = Arrays.copyOf(input, input.length * 2);
                        }
                        input[i] = (byte) read;
                        i++;
                    }
                } finally {
                    is.close();
                }
                // Decodes only the i bytes actually read, using the platform default charset, so
                // unused tail capacity is ignored.
                ret = new String(input, 0, i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    public String postRequestHttp(String url,String data) {

        String ret = "";

        try {

            URL u = new URL(url);
            HttpURLConnection conn;

            if (http_proxy_ != null && http_proxy_.length() > 0) {

                SocketAddress addr = new InetSocketAddress(http_proxy_, proxy_port_);
                Proxy proxy = new Proxy(Proxy.Type.HTTP, addr);
                conn = (HttpURLConnection) u.openConnection(proxy);

            } else {

                conn = (HttpURLConnection) u.openConnection();
            }

            conn.setConnectTimeout(kTimeout);
            conn.setReadTimeout(timeout_);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setDefaultUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.connect();

            OutputStream out = conn.getOutputStream();
            out.write(data.getBytes());
            out.flush();
            out.close();

            int err = conn.getResponseCode();

            if (err == 200) {

                InputStream is = conn.getInputStream();
                long io_len = -1;
                try {

                    String tt = conn.getHeaderField("Content-Length");
                    io_len = Long.parseLong(tt);

                } catch (Exception ex) {
                }

                byte[] input = new byte[initialBufferSize(io_len)];
                int i = 0;
                int read;
                while ((read = is.read()) != -1) {
                    // grow the buffer when Content-Length is missing or too small
                    if (i == input.length) {
                        input = Arrays.copyOf(input, input.length * 2);
                    }
                    input[i] = (byte) read;
                    i++;
                }

                is.close();

                ret = new String(input, 0, i);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Returns an unconnected connection with timeouts and User-Agent set, and callers must call
     * connect. It returns null if the URL is malformed or is not HTTPS.
     */
    private HttpsURLConnection createURLConnection(String url) {

        HttpsURLConnection conn = null;

        try {

            URL u = new URL(url);

            if (http_proxy_ != null && http_proxy_.length() > 0) {

                SocketAddress addr = new InetSocketAddress(http_proxy_, proxy_port_);
                Proxy proxy = new Proxy(Proxy.Type.HTTP, addr);
                conn = (HttpsURLConnection) u.openConnection(proxy);
            } else {
                conn = (HttpsURLConnection) u.openConnection();
            }

            conn.setReadTimeout(timeout_);
            conn.setConnectTimeout(kTimeout);
            conn.setRequestProperty("User-Agent", kUserAgent);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return conn;
    }

    /**
     * Takes the HttpURLConnection supertype, so HTTPS connections from createURLConnection are
     * accepted. getResponseCode sends the request if it has not been sent yet.
     */
    private String readResponse(HttpURLConnection conn) {

        String ret = "";

        try {
            int err = conn.getResponseCode();
            // Any status other than 200, including other 2xx codes, leaves ret as "".
            if (err == 200) {
                InputStream is = conn.getInputStream();
                long io_len = -1;
                try {
                    String tt = conn.getHeaderField("Content-Length");
                    io_len = Long.parseLong(tt);
                } catch (Exception ex) {
                }

                byte[] input = new byte[initialBufferSize(io_len)];
                int i = 0;
                int read;
                try {
                    while ((read = is.read()) != -1) {
                        // grow the buffer when Content-Length is missing or too small
                        if (i == input.length) {
                            input = Arrays.copyOf(input, input.length * 2);
                        }
                        input[i] = (byte) read;
                        i++;
                    }
                } finally {
                    is.close();
                }

                ret = new String(input, 0, i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Non-positive or oversized lengths fall back to 1024. For a length of 0 the buffer is 1024,
     * the loop reads nothing and the caller returns "".
     */
    private static int initialBufferSize(long contentLength) {
        return contentLength > 0 && contentLength <= kMaxInitialBuffer ? (int) contentLength : 1024;
    }
}
