/*
 * Stand-in for the video management server, its gateways' camera CGI, for the app's tests and
 * start. JDK only; every answer is computed from the data file (stubs/server/data.txt) and the
 * request. Requests are signed as the app signs them (HMAC-SHA256 keyed by the account's
 * password over "path:millis"); an unknown id answers 700, a bad signature 701. Beside the HTTP
 * API it runs the DDNS redirect service (TCP, port 7016, the port the app names; its host name is
 * pointed at 127.0.0.1 by stubs/hosts) and answers the device discovery (UDP, port 7711).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class StandInServer {
    private final List<String[]> records = new ArrayList<>();
    private final LocalDate started = LocalDate.now();
    private final Map<String, String> sessions = new HashMap<>();
    /** Every request received, "METHOD path", in order. */
    public final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private HttpServer http;
    private ServerSocket redirect;
    private DatagramSocket discovery;

    public StandInServer(Path dataFile) throws IOException {
        for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#"))
                records.add(line.split("\\|", -1));
        }
    }

    /** Starts on a free loopback port and returns it. */
    public int start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
        try {
            redirect = new ServerSocket();
            redirect.setReuseAddress(true);
            redirect.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 7016));
            background(this::redirectLoop);
        } catch (IOException e) {
            System.err.println("stand-in: no DDNS redirect service: " + e);
        }
        try {
            discovery = new DatagramSocket(null);
            discovery.setReuseAddress(true);
            discovery.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 7711));
            background(this::discoveryLoop);
        } catch (IOException e) {
            System.err.println("stand-in: no discovery answers: " + e);
        }
        return port();
    }

    private static void background(Runnable loop) {
        Thread t = new Thread(loop);
        t.setDaemon(true);
        t.start();
    }

    /** DIRGETSVRINFO: the address and web port of the server a DDNS id names. */
    private void redirectLoop() {
        while (!redirect.isClosed()) {
            try (Socket s = redirect.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "EUC-KR"));
                String id = "";
                for (String line = in.readLine(); line != null && !line.isEmpty() || id.isEmpty() && line != null; line = in.readLine()) {
                    received.add("DDNS " + line);
                    if (line.startsWith("ID:"))
                        id = line.substring(3).trim();
                }
                String[] ddns = find("ddns", 1, id);
                String reply = ddns == null ? "BMSP/0.3 404 No ID Exist\n\n"
                        : "BMSP/0.3 200 OK\nIP: 127.0.0.1\nWEB_PORT: " + ("0".equals(ddns[2]) ? port() : ddns[2]) + "\nSTREAM_PORT: 554\n\n";
                s.getOutputStream().write(reply.getBytes("EUC-KR"));
            } catch (IOException e) {
                if (!redirect.isClosed())
                    System.err.println("stand-in redirect: " + e);
            }
        }
    }

    /** DISCOVER: one answer "ip=..;port=..;mac=.." a device. */
    private void discoveryLoop() {
        byte[] buffer = new byte[512];
        while (!discovery.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                discovery.receive(packet);
                String request = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.US_ASCII);
                received.add("UDP " + request);
                if (!request.trim().equals("DISCOVER"))
                    continue;
                for (String[] d : all("discover")) {
                    byte[] answer = ("ip=" + d[1] + ";port=" + ("0".equals(d[2]) ? port() : d[2]) + ";mac=" + d[3]).getBytes(StandardCharsets.US_ASCII);
                    discovery.send(new DatagramPacket(answer, answer.length, packet.getSocketAddress()));
                }
            } catch (IOException e) {
                if (!discovery.isClosed())
                    System.err.println("stand-in discovery: " + e);
            }
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        try {
            if (redirect != null)
                redirect.close();
        } catch (IOException e) {
            System.err.println("stand-in: " + e);
        }
        if (discovery != null)
            discovery.close();
    }

    private List<String[]> all(String kind) {
        List<String[]> out = new ArrayList<>();
        for (String[] r : records)
            if (r[0].equals(kind))
                out.add(r);
        return out;
    }

    private String[] find(String kind, int field, String value) {
        for (String[] r : all(kind))
            if (r[field].equals(value))
                return r;
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath();
        String query = exchange.getRequestURI().getRawQuery();
        String signed = path + (query == null ? "" : "?" + query);
        received.add(method + " " + signed);
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        try {
            if (path.startsWith("/cgi-bin/")) {
                reply(exchange, 200, cgi(path, query));
                return;
            }
            String[] auth = authorization(exchange);
            if ("/V1/Session".equals(path) && "POST".equals(method)) {
                String[] user = find("user", 1, tag(body, "ID"));
                if (user == null) {
                    reply(exchange, 700, "");
                } else if (auth == null || !auth[1].equals(sign(signed, exchange, user[2]))) {
                    reply(exchange, 701, "");
                } else {
                    String token = UUID.randomUUID().toString();
                    sessions.put(token, user[1]);
                    reply(exchange, 200, "<SESSION><UID>" + (records.indexOf(user) + 1) + "</UID><UserGroupUID>" + user[3]
                            + "</UserGroupUID><SessionId>" + token + "</SessionId></SESSION>");
                }
                return;
            }
            String userId = auth == null ? null : sessions.get(auth[0]);
            String[] user = userId == null ? null : find("user", 1, userId);
            if (user == null || !auth[1].equals(sign(signed, exchange, user[2]))) {
                reply(exchange, 401, "");
                return;
            }
            if ("/V1/Session".equals(path)) {
                if ("DELETE".equals(method))
                    sessions.remove(auth[0]);
                reply(exchange, 200, "");
                return;
            }
            String answer = api(path, user[3]);
            reply(exchange, answer == null ? 404 : 200, answer == null ? "" : answer);
        } catch (RuntimeException e) {
            reply(exchange, 500, String.valueOf(e));
        }
    }

    private String api(String path, String group) {
        StringBuilder x = new StringBuilder();
        if (path.equals("/V1/UserGroups")) {
            String[] g = find("group", 1, group);
            x.append("<USERGROUPLIST>");
            if (g != null)
                x.append("<USERGROUP><UID>").append(g[1]).append("</UID><Permission>").append(g[2]).append("</Permission></USERGROUP>");
            x.append("</USERGROUPLIST>");
        } else if (path.endsWith("/SiteMappings")) {
            x.append("<UserGroupMappingList><UserGroupMapping>");
            for (String[] site : all("site")) {
                x.append("<SiteUserGroupMapping><SiteUID>").append(site[1]).append("</SiteUID><ParentUID>").append(site[2]).append("</ParentUID>");
                for (String[] m : all("map"))
                    if (m[1].equals(group) && m[2].equals(site[1]))
                        x.append("<UserGroupMappingUIDList><ParentUID>").append(m[3]).append("</ParentUID><Type>8</Type><UID>")
                                .append(m[4]).append("</UID></UserGroupMappingUIDList>");
                x.append("</SiteUserGroupMapping>");
            }
            x.append("</UserGroupMapping></UserGroupMappingList>");
        } else if (path.equals("/V1/Sites")) {
            x.append("<SITELIST>");
            for (String[] site : all("site"))
                x.append("<SITE><UID>").append(site[1]).append("</UID><ParentUID>").append(site[2]).append("</ParentUID><Name>")
                        .append(site[3]).append("</Name></SITE>");
            x.append("</SITELIST>");
        } else if (path.endsWith("/LayoutMappings")) {
            x.append("<UserGroupMappingList><UserGroupMapping><SiteUserGroupMapping><SiteUID>1</SiteUID><ParentUID>0</ParentUID>");
            for (String[] m : all("layoutmap")) {
                String[] layout = find("layout", 1, m[2]);
                if (m[1].equals(group) && layout != null)
                    x.append("<UserGroupMappingUIDList><ParentUID>").append(layout[2]).append("</ParentUID><Type>8</Type><UID>")
                            .append(layout[1]).append("</UID></UserGroupMappingUIDList>");
            }
            x.append("</SiteUserGroupMapping></UserGroupMapping></UserGroupMappingList>");
        } else if (path.equals("/V1/Layouts")) {
            x.append("<LAYOUTLIST>");
            for (String[] layout : all("layout")) {
                x.append("<LAYOUTINFO><LAYOUT><UID>").append(layout[1]).append("</UID><Name>").append(layout[3]).append("</Name><PatternID>")
                        .append(layout[4]).append("</PatternID><ScreenMode>1</ScreenMode>");
                for (String cell : layout[5].split(",")) {
                    String[] c = cell.split(":");
                    x.append("<LAYOUTCAM><Channel>").append(c[0]).append("</Channel><CamUID>").append(c[1]).append("</CamUID></LAYOUTCAM>");
                }
                x.append("</LAYOUT></LAYOUTINFO>");
            }
            x.append("</LAYOUTLIST>");
        } else if (path.equals("/V1/MediaGateways")) {
            x.append("<MEDIAGATEWAYLIST>");
            for (String[] g : all("gateway"))
                x.append("<MEDIAGATEWAY><UID>").append(g[1]).append("</UID><Address>").append(g[2]).append("</Address><WANAddress>").append(g.length > 4 ? g[4] : "").append("</WANAddress><HTTPPort>")
                        .append("0".equals(g[3]) ? port() : g[3]).append("</HTTPPort><RTSPPort>554</RTSPPort><DdnsActivate>0</DdnsActivate>")
                        .append("<DdnsStatus>0</DdnsStatus><DdnsId></DdnsId></MEDIAGATEWAY>");
            x.append("</MEDIAGATEWAYLIST>");
        } else if (path.equals("/V1/Devices")) {
            x.append("<DEVICEINFOLIST>");
            for (String[] d : all("device")) {
                x.append("<DEVICEINFO><DEVICE><UID>").append(d[1]).append("</UID><ParentUID>").append(d[2]).append("</ParentUID><Name>")
                        .append(d[3]).append("</Name><Name2></Name2><ModelName>").append(d[4]).append("</ModelName></DEVICE>");
                for (String[] c : all("camera"))
                    if (c[2].equals(d[1]))
                        x.append("<CAMERA><UID>").append(c[1]).append("</UID><VideoUID>").append(c[3]).append("</VideoUID><VideoUID_L>")
                                .append(c[3]).append("</VideoUID_L><ParentUID>").append(d[1]).append("</ParentUID><Name>").append(c[4])
                                .append("</Name><Name2></Name2><SubType>1</SubType><EXTENTION><VideoOn>1</VideoOn><AudioOn>1</AudioOn>")
                                .append("<ConvertOn>0</ConvertOn></EXTENTION></CAMERA>");
                x.append("</DEVICEINFO>");
            }
            x.append("</DEVICEINFOLIST>");
        } else {
            return null;
        }
        return x.toString();
    }

    /** The gateways' camera CGI: key:value lines, CRLF. */
    private String cgi(String path, String query) {
        Map<String, String> q = new HashMap<>();
        if (query != null)
            for (String p : query.split("&")) {
                String[] kv = p.split("=", 2);
                q.put(kv[0], kv.length > 1 ? kv[1] : "");
            }
        StringBuilder out = new StringBuilder();
        if (path.equals("/cgi-bin/deviceinfo.cgi")) {
            for (String[] d : all("device")) {
                if (!"-1".equals(q.getOrDefault("deviceuid", "-1")) && !d[1].equals(q.get("deviceuid")))
                    continue;
                String[] dst = find("dst", 1, d[1]);
                out.append("deviceuid:").append(d[1]).append("\r\nmodel_name:").append(d[4]).append("\r\ngmt:0\r\ndst_enable:")
                        .append(dst == null ? "0\r\ndst_start:\r\ndst_end:\r\n" : "1\r\ndst_start:" + dst[2] + "\r\ndst_end:" + dst[3] + "\r\n");
                for (String[] c : all("camera"))
                    if (c[2].equals(d[1]))
                        out.append("uid:").append(c[1]).append("\r\npb_speed:1,2,4,8\r\nlive:1\r\nplayback:1\r\naudio:1\r\nptz:")
                                .append(c[5]).append("\r\nstatus:1\r\n");
            }
        }
        if (path.equals("/cgi-bin/channelsettings.cgi")) {
            // the settings of the camera's channel: H.264, G.711 audio, a resolution by channel
            String ch = q.getOrDefault("channel", "");
            for (String[] c : all("camera"))
                if (c[1].equals(q.get("cameraid")) || c[3].equals(ch)) {
                    out.append("uid").append(c[3]).append("_codec:2\r\nuid").append(c[3]).append("_codec_audio:1\r\nuid").append(c[3])
                            .append("_resolution:").append(Integer.parseInt(c[3]) % 2 == 1 ? "1280x720" : "640x480").append("\r\nuid")
                            .append(c[3]).append("_quality:3\r\n");
                    break;
                }
        } else if (path.equals("/cgi-bin/presets.cgi")) {
            for (String[] pr : all("preset"))
                if (pr[1].equals(q.get("channel")))
                    out.append("num:").append(pr[2]).append("\r\nname:").append(pr[3]).append("\r\n");
        } else if (path.equals("/cgi-bin/ptz.cgi")) {
            // every command is recorded in received; a camera without PTZ refuses it
            String[] cam = find("camera", 1, q.getOrDefault("cameraid", q.getOrDefault("channel", "")));
            out.append(cam != null && "0".equals(cam[5]) ? "NG" : "OK");
        }
        else if (path.equals("/cgi-bin/calendar.cgi") || path.equals("/cgi-bin/overlaps.cgi") || path.equals("/cgi-bin/timeline.cgi"))
            search(path, q, out);
        return out.length() == 0 ? "NG" : out.toString();
    }

    /** The recording schedule, asked by month (calendar), by day (overlaps) and by time window (time lines). */
    private void search(String path, Map<String, String> q, StringBuilder out) {
        String cam = q.getOrDefault("cameraid", "");
        if (path.endsWith("calendar.cgi")) {
            LocalDate first = LocalDate.of(Integer.parseInt(q.get("year")), Integer.parseInt(q.get("month")), 1);
            out.append("calendar=");
            for (LocalDate d = first; d.getMonth() == first.getMonth(); d = d.plusDays(1))
                out.append(records(cam, d).isEmpty() ? '0' : '1');
            out.append("\r\n");
            return;
        }
        LocalDate day = LocalDate.parse(q.get("date"), DateTimeFormatter.BASIC_ISO_DATE);
        String device = q.getOrDefault("deviceuid", "");
        LocalDateTime[] dst = dst(device, day.getYear());
        if (path.endsWith("overlaps.cgi")) {
            // the day DST ends runs an hour twice: two overlapped recordings
            out.append(dst != null && dst[1].toLocalDate().equals(day) ? "num=2\r\n0,1\r\n" : "num=1\r\n0\r\n");
            return;
        }
        LocalTime from = LocalTime.parse(q.get("begin").substring(0, 6), DateTimeFormatter.ofPattern("HHmmss"));
        LocalTime to = LocalTime.parse(q.get("end").substring(0, 6), DateTimeFormatter.ofPattern("HHmmss"));
        boolean withType = "9008".equals(q.get("type"));
        DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
        for (String[] r : records(cam, day)) {
            LocalDateTime s = day.atTime(LocalTime.parse(r[4].substring(0, 4), DateTimeFormatter.ofPattern("HHmm")));
            LocalDateTime e = day.atTime(LocalTime.parse(r[4].substring(5, 9), DateTimeFormatter.ofPattern("HHmm"))).plusSeconds(59);
            if (!withType && !"1".equals(r[5]))
                continue;
            for (Object[] piece : dstPieces(s, e, dst)) {
                LocalDateTime ps = max((LocalDateTime) piece[0], day.atTime(from)), pe = min((LocalDateTime) piece[1], day.atTime(to));
                if (!ps.isBefore(pe))
                    continue;
                out.append(r[1]).append(',');
                if (withType)
                    out.append(r[5]).append(',');
                out.append(ps.format(f)).append(',').append(piece[2]).append(',').append(pe.format(f)).append(',').append(piece[2]).append("\r\n");
            }
        }
    }

    /** A camera's recordings on a day; their days are counted from the day the stand-in started. */
    private List<String[]> records(String cam, LocalDate day) {
        List<String[]> out = new ArrayList<>();
        for (String[] r : all("record"))
            if (r[1].equals(cam) && !day.isBefore(started.plusDays(Long.parseLong(r[2]))) && !day.isAfter(started.plusDays(Long.parseLong(r[3]))))
                out.add(r);
        return out;
    }

    /** When DST starts and ends in a year, by the device's rules "month,week,weekday,hour"; null without DST. */
    private LocalDateTime[] dst(String device, int year) {
        String[] rule = find("dst", 1, device);
        return rule == null ? null : new LocalDateTime[] { change(rule[2], year), change(rule[3], year) };
    }

    public static LocalDateTime change(String rule, int year) {
        String[] p = rule.split(",");
        java.time.DayOfWeek weekday = java.time.DayOfWeek.of((Integer.parseInt(p[2]) + 5) % 7 + 1);
        LocalDate first = LocalDate.of(year, Integer.parseInt(p[0]), 1);
        int week = Integer.parseInt(p[1]);
        LocalDate day = week >= 5 ? first.with(java.time.temporal.TemporalAdjusters.lastInMonth(weekday))
                : first.with(java.time.temporal.TemporalAdjusters.dayOfWeekInMonth(week, weekday));
        return day.atTime(Integer.parseInt(p[3]), 0);
    }

    /** A recording's wall-clock span cut at the DST changes, each piece with its DST flag. */
    private static List<Object[]> dstPieces(LocalDateTime s, LocalDateTime e, LocalDateTime[] dst) {
        List<Object[]> out = new ArrayList<>();
        if (dst == null) {
            out.add(new Object[] { s, e, 0 });
        } else if (s.toLocalDate().equals(dst[0].toLocalDate())) {
            out.add(new Object[] { s, min(e, dst[0].minusSeconds(1)), 0 });
            out.add(new Object[] { max(s, dst[0].plusHours(1)), e, 1 });
        } else if (s.toLocalDate().equals(dst[1].toLocalDate())) {
            out.add(new Object[] { s, min(e, dst[1].minusSeconds(1)), 1 });
            out.add(new Object[] { max(s, dst[1].minusHours(1)), e, 0 });
        } else {
            out.add(new Object[] { s, e, s.isAfter(dst[0]) && s.isBefore(dst[1]) ? 1 : 0 });
        }
        return out;
    }

    private static LocalDateTime min(LocalDateTime a, LocalDateTime b) {
        return a.isBefore(b) ? a : b;
    }

    private static LocalDateTime max(LocalDateTime a, LocalDateTime b) {
        return a.isAfter(b) ? a : b;
    }

    private static String[] authorization(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.startsWith("TSM2 "))
            return null;
        String decoded = new String(Base64.getDecoder().decode(header.substring(5)), StandardCharsets.UTF_8);
        int colon = decoded.lastIndexOf(':');
        return colon < 0 ? null : new String[] { decoded.substring(0, colon), decoded.substring(colon + 1) };
    }

    private static String sign(String path, HttpExchange exchange, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] hash = mac.doFinal((path + ":" + exchange.getRequestHeaders().getFirst("x-ssm-date")).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash)
                hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String tag(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(xml);
        return m.find() ? m.group(1) : "";
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(Path.of(args.length > 0 ? args[0] : "stubs/server/data.txt"));
        System.out.println("stand-in server on 127.0.0.1:" + server.start());
    }
}
