/*
 * Looks up a device's current address through a redirection server over a plain TCP text exchange.
 * setRedirection resolves the server host and connects with 15-second connect and read timeouts.
 * It sends a request carrying userId and reads reply lines until a blank line or the end of the
 * stream. The first reply line decides the result code, and later header lines fill redirectIp,
 * webPort and streamPort for the getters to return. Each call opens and closes its own socket and
 * streams, so an instance keeps no connection open between calls.
 */
package com.samsung.techwin.network;

import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

public final class Redirection {
    private Socket socket;
    private BufferedWriter writer;
    private BufferedReader reader;
    private PrintWriter printWriter;

    private String userId;
    private String redirectIp;
    private int webPort;
    private int streamPort;
    /**
     * 0 means found, 2 unknown ID, 3 failure; it starts at 3 and is reset to 3 on each call.
     */
    private int resultCode;

    public Redirection() {
        socket = null;
        writer = null;
        reader = null;
        printWriter = null;

        userId = "";
        redirectIp = "";
        // -1 marks a port the server has not sent.
        webPort = -1;
        streamPort = -1;
        resultCode = 3;
    }

    public Redirection(String userId) {
        this();

        this.userId = userId;
    }

    /**
     * Empty until a successful call has read an IP line.
     */
    public String getRedirectIp() {
        return redirectIp;
    }

    public int getWebPort() {
        return webPort;
    }

    // Asks the redirection server for the device address.
    // Returns 0 on success, 2 when the ID is unknown, 3 on failure.
    public int setRedirection() {
        // Reset
        resultCode = 3;

        try {
            InetAddress ip;

            // Waits up to 15 seconds for the lookup. A timeout or failure throws and is caught
            // below, leaving resultCode at 3.
            ip = DnsResolver.getInstance().resolve("www.redirect-server.example").get(15000L, TimeUnit.MILLISECONDS);
            InetSocketAddress servAddr = new InetSocketAddress(ip.getHostAddress(), 7016);

            // Connect redirection server
            socket = new Socket();
            socket.setSoTimeout(15000);
            socket.connect(servAddr, 15000);

            // Both directions use the EUC-KR charset, so userId is sent encoded in it.
            writer = new BufferedWriter(new OutputStreamWriter(
                    socket.getOutputStream(), "EUC-KR"));
            reader = new BufferedReader(new InputStreamReader(
                    socket.getInputStream(), "EUC-KR"));
            // Auto-flush is on, so println sends the request at once.
            printWriter = new PrintWriter(writer, true);

            // Send
            String msg;
            // %n is the platform line separator, so the request is a BMSP/0.3 command line, an ID
            // header and an empty line; println then adds one more separator.
            msg = String.format("DIRGETSVRINFO BMSP/0.3%nID:%s%n%n", userId);
            Log.i("Redirection", "[setRedirection] Request : " + msg.replaceAll("%n", " "));
            printWriter.println(msg);

            // Receive
            String line;
            StringBuilder sb = new StringBuilder();
            boolean bRedirect = false;
            // Stops at the first empty line or at the end of the stream. Every line read is also
            // appended to sb, for the log only.
            while (("".equals(line = reader.readLine())) == false && line != null)
            {
                sb.append(line);
                sb.append(" ");

                if (bRedirect == false)
                {
                    // 첫줄의 성공 실패 여부를 판단하기 위하여...
                    String[] tokens = line.split(" ", 3);
                    // The status line is split into at most three space-separated parts, and only
                    // the third is tested, so "BMSP/0.3 404 No ID Exist" keeps "No ID Exist"
                    // whole. A line with fewer than three parts throws
                    // ArrayIndexOutOfBoundsException, caught below with resultCode still 3.
                    if(tokens[2].endsWith("OK"))
                    {
                        bRedirect = true;
                        resultCode = 0;
                    }
                    else if(tokens[2].endsWith("No ID Exist"))
                    {
                        // ID가 없다고 하는 경우임.
                        resultCode = 2;
                        break;
                    }
                    else
                    {
                        resultCode = 3;
                        break;
                    }
                 }

                // Also runs for the status line itself, which matches no header. Later lines such
                // as "WEB_PORT: 80" are split at the first ": ". A non-numeric port throws
                // NumberFormatException, caught below, which stops reading with resultCode already
                // at 0.
                if(bRedirect == true) {
                    // IP, WEBPORT, STREAMPORT
                    msg = line;
                    String[] tokens = msg.split(": ", 2);
                    if ("IP".equals(tokens[0])) {
                        redirectIp = tokens[1];
                    } else if ("WEB_PORT".equals(tokens[0])) {
                        webPort = Integer.valueOf(tokens[1]);
                    } else if ("STREAM_PORT".equals(tokens[0])) {
                        streamPort = Integer.valueOf(tokens[1]);
                    }
                }
            }
            Log.i("Redirection", "[setRedirection] Response : " + sb.toString());
        } catch (UnknownHostException e) {
            Log.e("Redirection", "[setRedirection] UnknownHostException");
            Log.e("Redirection", Log.getStackTraceString(e));
        } catch (IOException e) {
            Log.e("Redirection", "[setRedirection] IOException");
            Log.e("Redirection", Log.getStackTraceString(e));
        } catch (Exception e) {
            Log.e("Redirection", "[setRedirection] Exception");
            Log.e("Redirection", Log.getStackTraceString(e));
        } finally {
            try {
                // a failed connect leaves the writers and reader null, and the socket still open
                if (printWriter != null)
                    printWriter.close();
                if (reader != null)
                    reader.close();
                if (writer != null)
                    writer.close();
                socket.close();
            } catch (Exception e) {
                Log.e("Redirection", "[setRedirection] Exception");
                Log.e("Redirection", Log.getStackTraceString(e));
            }
        }

        // Holds the code set by the status line; an exception before that line was read leaves 3.
        return resultCode;
    }
}
