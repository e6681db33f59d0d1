/*
 * Turns the plain-text bodies returned by the camera's CGI queries into SDK data objects. Each
 * static parser splits the body into CRLF-separated lines with splitLines and reads them in order.
 * State carried over from an earlier line, such as the device-wide fields or the most recently
 * created settings or channel entry, decides where a later line's value goes. Two layouts appear:
 * key/value lines split at the first ':' or '=', and comma-separated records for the two timeline
 * parsers. Numbers go through NetworkUtil.parseIntOrDefault with an explicit fallback, and
 * timeline lines that fail are logged rather than thrown.
 */
package com.samsung.techwin.network;

import android.util.Log;

import com.samsung.techwin.sdk.data.CalendarInfo;
import com.samsung.techwin.sdk.data.CameraChannel;
import com.samsung.techwin.sdk.data.CameraInfo;
import com.samsung.techwin.sdk.data.ChannelEntry;
import com.samsung.techwin.sdk.data.ChannelList;
import com.samsung.techwin.sdk.data.ChannelSettings;
import com.samsung.techwin.sdk.data.ChannelSettingsList;
import com.samsung.techwin.sdk.data.IntGroupList;
import com.samsung.techwin.sdk.data.RecordType;
import com.samsung.techwin.sdk.data.TimeLineEntry;
import com.samsung.techwin.sdk.data.TimeLineList;
import com.samsung.techwin.util.NetworkUtil;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds only static methods and no fields, so the parsers share no state and may be called in any
 * order.
 */
class CgiParser {

    /**
     * Returns null when no "uid" line appears, since only a "uid" line creates the CameraInfo. The
     * device-wide keys are copied into a channel only when its "uid" line is read, so they must
     * come before it; for example, a "model_name:X" line after a uid line reaches only the next
     * channel.
     */
    static CameraInfo parseDeviceInfo(String res) {
        CameraInfo ci = null;
        CameraChannel cam = null;

        String deviceUid = "";
        String modelName = "";
        String gmt = "";
        String dstEnable = "";
        String dstStart = "";
        String dstEnd = "";

        for (String line : splitLines(res)) {
            if (line.contains(":") == false)
                continue;

            // Limit 2 splits at the first colon only, so a value keeps any colons of its own.
            String[] tag = line.split(":", 2);

            String key = tag[0];
            String val = tag[1];

            if ("deviceuid".equals(key)) {
                deviceUid = val;

            } else if ("model_name".equals(key)) {
                modelName = val;

            } else if ("gmt".equals(key)) {
                gmt = val;

            } else if ("dst_enable".equals(key)) {
                dstEnable = val;

            } else if ("dst_start".equals(key)) {
                dstStart = val;

            } else if ("dst_end".equals(key)) {
                dstEnd = val;

            } else if ("uid".equals(key)) {
                if (ci == null) ci = new CameraInfo();
                cam = new CameraChannel();
                cam.setDeviceUid(NetworkUtil.parseIntOrDefault(deviceUid, -1));
                cam.setModelName(modelName);
                cam.setGmt(gmt);
                // Only the exact text "1" enables DST; values such as "true" or " 1" leave it off.
                cam.setDstEnabled(dstEnable.equals("1"));
                cam.setDstStart(dstStart);
                cam.setDstEnd(dstEnd);
                cam.setCameraUid(NetworkUtil.parseIntOrDefault(val, -1));

                ci.addChannel(cam);

            } else if ("pb_speed".equals(key)) {
                // Each comma-separated speed is parsed with 1 as the fallback, so "1,2,x" gives
                // {1,2,1}.
                String[] spds = val.split(",");
                int[] pbSpeeds = new int[spds.length];
                for (int i = 0; i < pbSpeeds.length; i++) {
                    pbSpeeds[i] = NetworkUtil.parseIntOrDefault(spds[i], 1);
                }

                // Per-camera keys read before the first uid line have no channel to land on and
                // are dropped.
                if (cam != null) {
                    cam.setPbSpeeds(pbSpeeds);
                }

                if (ci != null) {
                    ci.addChannel(cam);
                }

            } else if ("live".equals(key)) {
                if (cam != null) {
                    cam.setLive(NetworkUtil.parseIntOrDefault(val, -1));
                }
                if (ci != null) {
                    ci.addChannel(cam);
                }

            } else if ("playback".equals(key)) {
                if (cam != null) {
                    cam.setPlayback(NetworkUtil.parseIntOrDefault(val, -1));
                }
                if (ci != null) {
                    ci.addChannel(cam);
                }

            } else if ("audio".equals(key)) {
            } else if ("ptz".equals(key)) {
                if (cam != null) {
                    // As with DST, only the exact text "1" marks PTZ support.
                    cam.setPtz(val.equals("1"));
                }
                if (ci != null) {
                    ci.addChannel(cam);
                }

            } else if ("status".equals(key)) {
                if (cam != null) {
                    cam.setStatus(NetworkUtil.parseIntOrDefault(val, -1));
                }
                if (ci != null) {
                    ci.addChannel(cam);
                }
            }
        }
        return ci;
    }

    /**
     * A "_codec" line starts a new ChannelSettings. The audio, resolution and quality lines fill
     * in whichever entry was started last, and they are ignored before any codec line. The uid in
     * those later lines is never compared with the current entry's uid.
     */
    static ChannelSettingsList parseChannelSettings(String res) {

        ChannelSettingsList entries = new ChannelSettingsList();
        ChannelSettings csi = null;

        // Only one alternative matches a given line, so only that alternative's pair of groups is
        // non-null; the branches below use the null groups to tell the line kind. Because \\d*
        // allows empty digits, an empty number reaches parseIntOrDefault as an empty string with
        // fallback -1.
        Pattern regex = Pattern
                .compile("uid(\\d*)_codec:(\\d*)|uid(\\d*)_codec_audio:(\\d*)|uid(\\d*)_resolution:(\\d*[x]\\d*)|uid(\\d*)_quality:(\\d*)");

        for (String line : splitLines(res)) {

            Matcher m = regex.matcher(line);

            // Uses find() rather than matches(), so extra text around the key on the same line is
            // tolerated.
            if (m.find()) {
                String uid1 = m.group(1); // uid
                String codec = m.group(2); // codec
                String uid2 = m.group(3); // uid
                String audCodec = m.group(4); // audio codec
                String uid3 = m.group(5); // uid
                // Resolution is kept as text of the form digits, 'x', digits, for example
                // "1920x1080".
                String resolution = m.group(6); // resolution
                String uid4 = m.group(7); // uid
                String quality = m.group(8); // quality

                if (uid1 != null) {
                    csi = new ChannelSettings();
                    csi.setUid(NetworkUtil.parseIntOrDefault(uid1, -1));
                    csi.setCodec(NetworkUtil.parseIntOrDefault(codec, -1));
                    entries.add(csi);
                } else if (uid2 != null) {
                    if (csi != null && entries != null) {
                        csi.setAudioCodec(NetworkUtil.parseIntOrDefault(audCodec, -1));
                        entries.add(csi);
                    }
                } else if (uid3 != null) {
                    if (csi != null && entries != null) {
                        csi.setResolution(resolution);
                        entries.add(csi);
                    }
                } else if (uid4 != null) {
                    if (csi != null && entries != null) {
                        csi.setQuality(NetworkUtil.parseIntOrDefault(quality, -1));
                        entries.add(csi);
                    }
                }
            }
        }
        return entries;
    }

    /**
     * Each "calendar=" line turns its value into one flag per character, and only '1' counts as
     * true: "1001" gives {true,false,false,true}. Other keys are skipped. A body without a
     * calendar line returns a CalendarInfo whose calendar was never set.
     */
    static CalendarInfo parseCalendarInfo(String res) {
        CalendarInfo ci = new CalendarInfo();

        for (String line : splitLines(res)) {
            if (line.contains("=") == false)
                continue;

            String[] tag = line.split("=", 2);

            String key = tag[0];
            String val = tag[1];

            if ("calendar".equals(key)) {
                boolean[] calendar = new boolean[val.length()];
                for (int i = 0; i < calendar.length; i++) {
                    calendar[i] = (val.charAt(i) == '1');
                }
                ci.setCalendar(calendar);
            }
        }
        return ci;
    }

    /**
     * A "num=N" line sizes the group array. Each following line is read as a comma list, and its
     * first N values are stored, with 0 for any that fail to parse. Lines before the num line are
     * ignored. For example, num=3 followed by "4,5,6,7" gives {4,5,6}.
     */
    static IntGroupList parseIntGroups(String res) {
        IntGroupList igl = new IntGroupList();
        int[] gs = null;
        int num = 0;

        for (String line : splitLines(res)) {
            String[] group = line.split("=", 2);
            String key = group[0];

            if ("num".equals(key)) {
                // A num line with no '=' has no value part and counts as 0.
                num = NetworkUtil.parseIntOrDefault(group.length > 1 ? group[1] : "", 0);
                // N is clamped to the range from 0 to the body length: a negative count becomes 0,
                // and a huge one cannot allocate more slots than the body has characters.
                num = Math.max(0, Math.min(num, res.length()));
                gs = new int[num];
            } else {
                if (gs != null && igl != null) {
                    String[] intStr = key.split(",");
                    for (int i = 0; i < num && i < intStr.length; i++) {
                        gs[i] = NetworkUtil.parseIntOrDefault(intStr[i], 0);
                    }
                    igl.addGroup(gs);
                }
            }
        }
        return igl;
    }

    /**
     * Every line gets one slot in the returned array, even a line that fails. The entry is created
     * before its fields are parsed, so a short line or a bad time leaves a partly filled entry
     * rather than null. String.split drops trailing empty strings, so a final CRLF adds no slot,
     * but an empty body still yields one empty line.
     */
    static TimeLineList parseTimeLineList(String res) {
        TimeLineList timeLineList = new TimeLineList();
        String[] tmp = null;
        String[] lines = splitLines(res);
        int len = lines.length;

        // Times are 14-digit timestamps running from year down to second, read in the device's
        // default time zone.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        TimeLineEntry[] entries = new TimeLineEntry[len];

        for (int i = 0; i < len; i++) {
            // 0: start_uid, 1: type, 2: start_time, 3: start_flag, 4:
            // end_time, 5: end_flag
            tmp = lines[i].split(",", 6);
            // With limit 6, any extra commas stay inside the end-flag field. A line with fewer
            // than six fields throws ArrayIndexOutOfBoundsException at the field reads, which is
            // caught below.
            try {
                entries[i] = new TimeLineEntry();
                String s1 = tmp[0];
                String s2 = tmp[1];
                String s3 = tmp[2];
                String s4 = tmp[3];
                String s5 = tmp[4];
                String s6 = tmp[5];
                entries[i].setId(NetworkUtil.parseIntOrDefault(s1, -1));
                // The type and both flags pass -1 as the fallback into the TimeLineEntry mappers.
                entries[i].setRecordType(TimeLineEntry.parseRecordType(NetworkUtil.parseIntOrDefault(s2, -1)));
                GregorianCalendar start = new GregorianCalendar();
                start.setTime(df.parse(s3));
                entries[i].setStartTime(start);
                entries[i].setTimeType(TimeLineEntry.parseFlag(NetworkUtil.parseIntOrDefault(s4, -1)));

                GregorianCalendar end = new GregorianCalendar();
                end.setTime(df.parse(s5));
                entries[i].setEndTime(end);
                entries[i].setEndTimeType(TimeLineEntry.parseFlag(NetworkUtil.parseIntOrDefault(s6, -1)));
            } catch (Exception e) {
                // The failure is only logged, and the loop goes on with the next line.
                Log.e("CGIParser", "[parseTimeLineListInfo] " + "Exception : " + e);
            }
        }

        timeLineList.setEntries(entries);

        return timeLineList;
    }

    /**
     * Reads the same layout as parseTimeLineList without the type column: channel, start, start
     * flag, end and end flag, with every entry typed RecordType.Normal. Failed lines likewise
     * leave a partly filled entry in their slot.
     */
    static TimeLineList parseRecordTimeLineList(String doc) {
        TimeLineList timeLineList = new TimeLineList();
        String[] tmp = null;
        String[] lines = splitLines(doc);
        int len = lines.length;
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        TimeLineEntry[] entries = new TimeLineEntry[len];

        for (int i = 0; i < len; i++) {
            // Limit 5 keeps any extra commas inside the end-flag field.
            tmp = lines[i].split(",", 5);

            try {
                entries[i] = new TimeLineEntry();
                String channelId = tmp[0];
                String startTime = tmp[1];
                String startFlag = tmp[2];
                String endTime = tmp[3];
                String endFlag = tmp[4];
                entries[i].setId(NetworkUtil.parseIntOrDefault(channelId, -1));
                entries[i].setRecordType(RecordType.Normal);
                GregorianCalendar start = new GregorianCalendar();
                start.setTime(df.parse(startTime));
                entries[i].setStartTime(start);
                entries[i].setTimeType(TimeLineEntry.parseFlag(NetworkUtil.parseIntOrDefault(startFlag, -1)));
                GregorianCalendar end = new GregorianCalendar();
                end.setTime(df.parse(endTime));
                entries[i].setEndTime(end);
                entries[i].setEndTimeType(TimeLineEntry.parseFlag(NetworkUtil.parseIntOrDefault(endFlag, -1)));
            } catch (Exception e) {
                Log.e("CGIParser", "[parseTimeLineListInfo2] " + "Exception : " + e);
            }
        }
        timeLineList.setEntries(entries);
        return timeLineList;
    }

    /**
     * A "num:" line starts a new ChannelEntry, and a "name:" line names the entry started last. A
     * name line before any num line is dropped.
     */
    static ChannelList parseChannelList(String res) {
        ChannelList channelList = new ChannelList();
        ChannelEntry ce = null;

        // find() can match "name:" anywhere in a line, and the name group takes the rest of the
        // line, spaces included.
        Pattern regex = Pattern.compile("num:(\\d*)|name:(.*)");
        for (String line : splitLines(res)) {
            Matcher m = regex.matcher(line);

            if (m.find()) {
                String channelNum = m.group(1);
                String channelName = m.group(2);
                if (channelNum != null) {
                    ce = new ChannelEntry();
                    ce.setChannelNum(NetworkUtil.parseIntOrDefault(channelNum, -1));
                    channelList.add(ce);
                } else if (channelName != null) {
                    if (ce != null && channelList != null) {
                        ce.setName(channelName);
                        channelList.add(ce);
                    }
                }
            }
        }
        return channelList;
    }

    /**
     * Splits on CRLF only, so lines ending in a bare LF stay joined. A null input throws inside
     * the try, is logged, and null is returned.
     */
    private static String[] splitLines(String str) {
        String[] tmp = null;
        try {
            tmp = str.split("\r\n");
        } catch (Exception e) {
            Log.e("CGIParser", "[replaceString] " + "Exception : " + e);
        }
        return tmp;
    }
}
