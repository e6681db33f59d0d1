/*
 * Converts XML strings from a server into the app's model objects, and builds simple flat request
 * XML. Each parse method runs its own XmlPullParser over the whole string, remembers the most
 * recent start-tag name and an int type that selects which object receives TEXT events, creates a
 * fresh object on each container start tag, and attaches it to its parent on the matching end tag.
 * Field text is stored only when both the tag name and type match. End tags clear that state, so
 * whitespace between elements is never stored. All state is local to each call, and each parser
 * returns null when its root element never appears.
 */
package com.samsung.techwin.network;

import android.util.Xml;

import com.samsung.techwin.config.LayoutCam;
import com.samsung.techwin.config.LayoutInfo;
import com.samsung.techwin.config.LayoutList;
import com.samsung.techwin.config.PageConfig;
import com.samsung.techwin.device.Dimensions;
import com.samsung.techwin.profile.Camera;
import com.samsung.techwin.profile.Device;
import com.samsung.techwin.profile.DeviceExtension;
import com.samsung.techwin.profile.DeviceInfo;
import com.samsung.techwin.profile.DeviceInfoList;
import com.samsung.techwin.profile.MediaGatewayList;
import com.samsung.techwin.profile.Preset;
import com.samsung.techwin.profile.PresetList;
import com.samsung.techwin.profile.StreamProfile;
import com.samsung.techwin.sdk.data.site.DeviceNode;
import com.samsung.techwin.sdk.data.site.Site;
import com.samsung.techwin.sdk.data.site.SiteGroup;
import com.samsung.techwin.sdk.data.site.SiteList;
import com.samsung.techwin.sdk.data.site.SiteNode;
import com.samsung.techwin.sdk.data.site.SiteTree;
import com.samsung.techwin.sdk.data.site.UserGroup;
import com.samsung.techwin.sdk.data.site.UserGroupList;
import com.samsung.techwin.util.NetworkUtil;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Hashtable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * Groups static helpers with no instance state; only the TYPE_* constants are shared between
 * methods.
 */
final class ApiMessages {

    // Field indexes used by parseSession
    private static final int TYPE_BASE = -1; // no field selected
    /**
     * These values must stay equal to the positions in the tags array of parseSession, because
     * the matching loop assigns the array position directly to type.
     */
    private static final int TYPE_UID = 0;
    /**
     * The other parse methods use TYPE_BASE only as an initial value and then use their own
     * literal type numbers, so these indexes have meaning only inside parseSession.
     */
    private static final int TYPE_USERGROUPUID = 1;
    private static final int TYPE_LOCKTIME = 2;
    private static final int TYPE_SESSIONID = 3;

    /**
     * Reads UID, UserGroupUID, LockTime and SessionId elements found anywhere in the document,
     * whatever their parent, into one Dimensions. The object is created on the first matching
     * start tag, so XML with none of these four tags yields null. A repeated tag overwrites the
     * earlier value because its text is set again. Malformed input surfaces as the parser's
     * XmlPullParserException or IOException.
     */
    static final Dimensions parseSession(String xml) throws IOException, XmlPullParserException {
        Dimensions session = null;
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser xpp = factory.newPullParser();
        xpp.setInput(new StringReader(xml));
        int eventType = xpp.getEventType();
        // While inside one of the four known elements, type holds that element's index into tags;
        // otherwise it is TYPE_BASE, and TEXT events are ignored.
        int type = TYPE_BASE;
        final String[] tags = new String[] { "UID", "UserGroupUID", "LockTime", "SessionId" };

        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
            case XmlPullParser.START_DOCUMENT:
                break;
            case XmlPullParser.START_TAG:
                String tagName = xpp.getName();

                // index counts positions in tags. For tagName "LockTime" the loop stops at index
                // 2, so type becomes TYPE_LOCKTIME. An unknown start tag runs the loop to the end
                // without touching type.
                int index = 0;

                for (String tag : tags) {
                    if (tagName.equals(tag)) {
                        // Created lazily so the result stays null until a known tag is seen; later
                        // matches reuse the same object.
                        session = session == null ? new Dimensions() : session;
                        type = index;
                        break;
                    }
                    index++;
                }
                break;
            case XmlPullParser.END_TAG:
                // Reset on every end tag so the newline or indentation after, for example, </UID>
                // is not passed to setUserUid.
                type = TYPE_BASE;
                break;
            case XmlPullParser.TEXT:
                // Text before any known tag is skipped because there is no object to fill yet.
                if (session == null) {
                    break;
                }

                String text = xpp.getText();
                switch (type) {
                case TYPE_BASE:
                    break;
                case TYPE_UID:
                    // The three numeric fields are converted with NetworkUtil.parseIntOrDefault,
                    // passing -1 as the default argument.
                    session.setUserUid(NetworkUtil.parseIntOrDefault(text, -1));
                    break;
                case TYPE_USERGROUPUID:
                    session.setUserGroupUid(NetworkUtil.parseIntOrDefault(text, -1));
                    break;
                case TYPE_LOCKTIME:
                    session.setLockTime(NetworkUtil.parseIntOrDefault(text, -1));
                    break;
                case TYPE_SESSIONID:
                    // The session id keeps the raw text unconverted, including any surrounding
                    // whitespace.
                    session.setSessionId(xpp.getText());
                    break;
                }
                break;
            default:
                break;
            }

            eventType = xpp.next();
        }

        return session;
    }

    /**
     * Writes an XML declaration with UTF-8 and standalone set, then a root element named by tag
     * with one child element per key, whose text is the mapped value. Keys and values must be
     * Strings. Any exception during serialization, including a ClassCastException from a
     * non-String entry, is printed and the method returns the empty string rather than partial
     * output. Child order follows the Hashtable's key enumeration, which is not guaranteed to
     * match insertion order.
     */
    static final String buildXml(String tag, Hashtable values) {
        String retVal = "";
        XmlSerializer xmlSerializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();

        try {
            xmlSerializer.setOutput(writer);
            xmlSerializer.startDocument("UTF-8", true);
            xmlSerializer.startTag("", tag);

            Enumeration e = values.keys();
            while (e.hasMoreElements()) {
                String item = (String) e.nextElement();
                xmlSerializer.startTag("", item);
                xmlSerializer.text((String) values.get(item));
                xmlSerializer.endTag("", item);
            }

            xmlSerializer.endTag("", tag);
            xmlSerializer.endDocument();
            // retVal is assigned only here, after endDocument has closed open tags and flushed the
            // serializer, so a failure at any earlier step leaves it empty.
            retVal = writer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return retVal;
    }

    /**
     * Builds a MediaGatewayList from a MEDIAGATEWAYLIST element, storing each MEDIAGATEWAY element
     * as a StreamProfile. type is 0 inside the list, 1 inside a gateway and -1 after either
     * closes; only type 1 text is read. A gateway is added on its end tag only if a list start tag
     * was already seen, so gateways appearing before any MEDIAGATEWAYLIST are dropped. Returns
     * null when no MEDIAGATEWAYLIST tag occurs.
     */
    static final MediaGatewayList parseMediaGateways(String xml) throws IOException,
            XmlPullParserException {
        MediaGatewayList result = null;
        StreamProfile item = null;
        int type = TYPE_BASE;

        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(new StringReader(xml));

        int eventType = parser.getEventType();
        // tag holds the name of the latest start tag, so TEXT events know which field they belong
        // to. It is cleared on every end tag.
        String tag = "";

        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
            case XmlPullParser.START_DOCUMENT:
                break;
            case XmlPullParser.START_TAG:
                tag = parser.getName();

                // Start a new list or media gateway item
                if ("MEDIAGATEWAYLIST".equals(tag)) {
                    result = new MediaGatewayList();
                    // Type 0 marks being inside the list but outside any gateway, where text is
                    // ignored.
                    type = 0;
                }

                if ("MEDIAGATEWAY".equals(tag)) {
                    // Each gateway start tag replaces item with a new object, so fields from one
                    // gateway never carry over into the next.
                    item = new StreamProfile();
                    type = 1;
                }

                break;
            case XmlPullParser.END_TAG:
                tag = parser.getName();

                // Add completed item to list
                if ("MEDIAGATEWAY".equals(tag)) {
                    if (result != null) {
                        result.add(item);
                    }

                    // Without this reset, a UID element placed directly under the list after a
                    // gateway would be written into the gateway that was just added.
                    type = -1;
                } else if ("MEDIAGATEWAYLIST".equals(tag)) {
                    type = -1;
                }

                // Clearing tag stops the whitespace after, say, </UID> from matching "UID" again,
                // since type is still 1 at that point.
                tag = "";
                break;
            case XmlPullParser.TEXT:
                String text = parser.getText();
                // Text outside a gateway is ignored, including text under the list element itself.
                if (type != 1 || item == null) {
                    break;
                }

                if ("UID".equals(tag)) {
                    item.setUid(NetworkUtil.parseIntOrDefault(text, -1));
                } else if ("Address".equals(tag)) {
                    item.setAddressAndAlias(text);
                } else if ("WANAddress".equals(tag)) {
                    item.setWanAddress(text);
                } else if ("HTTPPort".equals(tag)) {
                    item.setPort(NetworkUtil.parseIntOrDefault(text, -1));
                } else if ("RTSPPort".equals(tag)) {
                    item.setRtspPort(NetworkUtil.parseIntOrDefault(text, -1));
                } else if ("DdnsActivate".equals(tag)) {
                    // This is an exact comparison: only the text "1" gives true, so "1 " with a
                    // trailing space, or "true", gives false.
                    item.setDdnsActive(text.equals("1"));
                } else if ("DdnsStatus".equals(tag)) {
                    // DdnsStatus passes 400 rather than -1 as the default argument to
                    // parseIntOrDefault.
                    item.setDdnsStatus(NetworkUtil.parseIntOrDefault(text, 400));
                } else if ("DdnsId".equals(tag)) {
                    item.setDdnsId(text);
                }

                break;
            default:
                break;
            }

            eventType = parser.next();
        }

        return result;
    }

    /**
     * Follows the same scheme as parseMediaGateways. USERGROUPLIST creates the result, and each
     * USERGROUP creates a UserGroup that is added on its end tag. Only UID and Permission text
     * inside a group is read, both with -1 as the default argument. Returns null without a
     * USERGROUPLIST start tag, and groups closed before that tag opens are not kept.
     */
    static final UserGroupList parseUserGroups(String xml) throws IOException,
            XmlPullParserException {
        UserGroupList result = null;
        UserGroup item = null;

        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(new StringReader(xml));

        int eventType = parser.getEventType();
        String tag = "";
        int type = TYPE_BASE;

        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
            case XmlPullParser.START_DOCUMENT:
                break;
            case XmlPullParser.START_TAG:
                tag = parser.getName();

                // Start a new list or user group item
                if ("USERGROUPLIST".equals(tag)) {
                    result = new UserGroupList();
                    type = 0;
                }

                if ("USERGROUP".equals(tag)) {
                    item = new UserGroup();
                    type = 1;
                }

                break;
            case XmlPullParser.END_TAG:
                tag = parser.getName();

                // Add completed item to list
                if ("USERGROUP".equals(tag)) {
                    if (result != null) {
                        result.add(item);
                    }

                    // Resetting type keeps fields that sit directly under the list from being
                    // written into the group already added.
                    type = -1;
                } else if ("USERGROUPLIST".equals(tag)) {
                    type = -1;
                }

                tag = "";
                break;
            case XmlPullParser.TEXT:
                String text = parser.getText();

                if (type != 1 || item == null) {
                    break;
                }

                if ("UID".equals(tag)) {
                    item.setUid(NetworkUtil.parseIntOrDefault(text, -1));
                } else if ("Permission".equals(tag)) {
                    item.setPermission(NetworkUtil.parseIntOrDefault(text, -1));
                }

                break;
            default:
                break;
            }

            eventType = parser.next();
        }

        return result;
    }

    /**
     * Builds a three-level SiteTree. Each UserGroupMapping becomes a SiteGroup, each
     * SiteUserGroupMapping a SiteNode, and each UserGroupMappingUIDList a DeviceNode. Each child
     * is attached on its own end tag to whichever parent object was created last, and it is
     * dropped if that parent does not exist yet. type 2 or 3 picks the object that takes text,
     * while text at type 0 or 1 is ignored. Every end tag here sets type to -1, so SiteNode fields
     * that come after a closed UserGroupMappingUIDList inside the same SiteUserGroupMapping are
     * not read.
     */
    static final SiteTree parseUserGroupMappings(String xml) throws IOException,
            XmlPullParserException {
        SiteTree result = null;
        SiteGroup item = null;
        SiteNode subItem = null;
        DeviceNode subItemSubItem = null;

        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(new StringReader(xml));

        int eventType = parser.getEventType();
        String tag = "";
        int type = TYPE_BASE;

        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
            case XmlPullParser.START_DOCUMENT:
                break;
            case XmlPullParser.START_TAG:
                // The start-tag checks form one else-if chain, and each branch replaces the object
                // for its level without clearing deeper levels.
                tag = parser.getName();

                // Start a new mapping element
                if ("UserGroupMappingList".equals(tag)) {
                    result = new SiteTree();
                    type = 0;
                } else if ("UserGroupMapping".equals(tag)) {
                    item = new SiteGroup();
                    type = 1;
                } else if ("SiteUserGroupMapping".equals(tag)) {
                    subItem = new SiteNode();
                    type = 2;
                } else if ("UserGroupMappingUIDList".equals(tag)) {
                    subItemSubItem = new DeviceNode();
                    type = 3;
                }

                break;
            case XmlPullParser.END_TAG:
                tag = parser.getName();

                // Add completed item to its parent
                if ("SiteUserGroupMapping".equals(tag)) {
                    if (item != null) {
                        item.addSiteNode(subItem);
                    }

                    type = -1;
                } else if ("UserGroupMappingUIDList".equals(tag)) {
                    // Only entries of type 8 are kept
                    if (subItem != null && subItemSubItem != null) {
                        // Only DeviceNodes whose Type text was parsed to 8 are attached; an entry
                        // with Type 3, for example, is discarded. parseUserGroupMappingsNoCheck
                        // keeps every entry.
                        if (subItemSubItem.getType() == 8) {
                            subItem.addDeviceNode(subItemSubItem);
                        }
                    }

                    type = -1;
                } else if ("UserGroupMapping".equals(tag)) {
                    if (result != null) {
                        result.add(item);
                    }

                    type = -1;
                } else if ("UserGroupMappingList".equals(tag)) {
                    type = -1;
                }
                tag = "";
                break;
            case XmlPullParser.TEXT:
                String text = parser.getText();

                // Text directly under the list or a group carries no fields in this format.
                if (type == 0 || type == 1) {
                    break;
                } else if (type == 2 && subItem != null) {
                    // ParentUID feeds a different setter depending on type: the SiteNode's parent
                    // at type 2, and the DeviceNode's parent at type 3.
                    if ("SiteUID".equals(tag)) {
                        subItem.setSiteUid(NetworkUtil.parseIntOrDefault(text, -1));
                    } else if ("ParentUID".equals(tag)) {
                        subItem.setParentUid(NetworkUtil.parseIntOrDefault(text, -1));
                    }
                } else if (type == 3 && subItemSubItem != null) {
                    if ("ParentUID".equals(tag)) {
                        subItemSubItem.setParentUid(NetworkUtil.parseIntOrDefault(text, -1));
                    } else if ("Type".equals(tag)) {
                        // Type is read only so the end-tag filter above can test it; it decides
                        // whether this node is kept.
                        subItemSubItem.setType(NetworkUtil.parseIntOrDefault(text, -1));
                    } else if ("UID".equals(tag)) {
                        subItemSubItem.setChildUid(NetworkUtil.parseIntOrDefault(text, -1));
                    }
                }

                break;
            default:
                break;
            }

            eventType = parser.next();
        }

        return result;
    }

    /**
     * Collects SITE elements under SITELIST into a SiteList of Site objects with UID, ParentUID
     * and Name. Numeric fields pass -1 as the default argument. The hierarchy is kept only as
     * ParentUID values; no tree is linked here. Returns null without a SITELIST start tag, and
     * sites closed before that tag opens are dropped.
     */
    static final SiteList parseSites(String xml) throws IOException, XmlPullParserException {
        SiteList result = null;
        Site item = null;

        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(new StringReader(xml));

        int eventType = parser.getEventType();
        String tag = "";
        int type = TYPE_BASE;

        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
            case XmlPullParser.START_DOCUMENT:
                break;
            case XmlPullParser.START_TAG:
                tag = parser.getName();

                // Start a new list or site item
                if ("SITELIST".equals(tag)) {
                    result = new SiteList();
                    type = 0;
                }
                if ("SITE".equals(tag)) {
                    item = new Site();
                    type = 1;
                }

                break;
            case XmlPullParser.END_TAG:
                tag = parser.getName();

                // Finished building site item, added to list.
                if ("SITE".equals(tag)) {
                    if (result != null) {
                        result.add(item);
                    }

                    // Resetting type keeps a UID or Name placed directly under SITELIST from
                    // overwriting the site just added.
                    type = -1;
                } else if ("SITELIST".equals(tag)) {
                    type = -1;
                }
                tag = "";
                break;
            case XmlPullParser.TEXT:
                String text = parser.getText();

                if (type != 1 || item == null) {
                    break;
                }

                if ("UID".equals(tag)) {
                    item.setUid(NetworkUtil.parseIntOrDefault(text, -1));
                } else if ("ParentUID".equals(tag)) {
                    item.setParentUid(NetworkUtil.parseIntOrDefault(text, -1));
                } else if ("Name".equals(tag)) {
                    item.setName(text);
                }

                break;
            default:
                break;
            }

            eventType = parser.next();
        }

        return result;
    }

    /**
     * Builds a DeviceInfoList in which each DEVICEINFO holds one Device and any number of Cameras,
     * and each Camera may receive a DeviceExtension from an EXTENTION element. type is 2 inside
     * DEVICE, 4 inside CAMERA and 5 inside EXTENTION; 0 and 1 mark the list and info levels, which
     * have no text fields here. Each child is attached on its own end tag to the latest parent
     * object: an extension to its camera, a camera or device to its info, and an info to the list.
     */
    static final DeviceInfoList parseDeviceInfos(String xml) throws IOException,
            XmlPullParserException {

        DeviceInfoList result = null;
        DeviceInfo item = null;
        Device device = null;
        Camera camera = null;
        DeviceExtension extension = null;

        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(new StringReader(xml));

        int eventType = parser.getEventType();
        String tag = "";
        int type = TYPE_BASE;

        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
            case XmlPullParser.START_DOCUMENT:
                break;
            case XmlPullParser.START_TAG:
                tag = parser.getName();

                // Feed device info list
                if ("DEVICEINFOLIST".equals(tag)) {
                    result = new DeviceInfoList();
                    type = 0;
                }
                // This else-if chain is separate from the DEVICEINFOLIST check above, so each
                // start tag is tested against both.
                if ("DEVICEINFO".equals(tag)) {
                    item = new DeviceInfo();
                    type = 1;
                } else if ("DEVICE".equals(tag)) {
                    device = new Device();
                    type = 2;
                } else if ("CAMERA".equals(tag)) {
                    camera = new Camera();
                    type = 4;
                } else if ("EXTENTION".equals(tag)) {
                    extension = new DeviceExtension();
                    type = 5;
                }
                break;
            case XmlPullParser.END_TAG:
                tag = parser.getName();

                // Add completed item to its parent
                if ("EXTENTION".equals(tag)) {
                    if (camera != null) {
                        camera.setExtension(extension);
                    }
                    // From here type stays -1 until another container start tag, so Camera fields
                    // written after </EXTENTION> inside the same CAMERA are not read.
                    type = -1;
                } else if ("CAMERA".equals(tag)) {
                    if (item != null) {
                        item.addCamera(camera);
                    }
                    type = -1;
                } else if ("DEVICE".equals(tag)) {
                    if (item != null) {
                        // setDevice runs once per DEVICE end tag, so a second DEVICE in one
                        // DEVICEINFO replaces the first rather than adding to it.
                        item.setDevice(device);
                    }
                    type = -1;
                } else if ("DEVICEINFO".equals(tag)) {
                    if (result != null) {
                        result.add(item);
                    }
                    type = -1;
                } else if ("DEVICEINFOLIST".equals(tag)) {
                    type = -1;
                }
                tag = "";
                break;
            case XmlPullParser.TEXT:
                String text = parser.getText();

                // Name and ParentUID appear for both devices and cameras, and type decides which
                // object receives them.
                if (type == 2 && device != null) {
                    if ("UID".equals(tag)) {
                        device.setUid(NetworkUtil.parseIntOrDefault(text, -1));
                    } else if ("ParentUID".equals(tag)) {
                        device.setParentUid(NetworkUtil.parseIntOrDefault(text, -1));
                    } else if ("Name".equals(tag)) {
                        device.setName(text);
                    } else if ("Name2".equals(tag)) {
                        device.setName2(text);
                    } else if ("ModelName".equals(tag)) {
                        device.setModelName(text);
                    }
                }

                else if (type == 4 && camera != null) {
                    if ("UID".equals(tag)) {
                        camera.setUid(NetworkUtil.parseIntOrDefault(text, -1));
                    } else if ("VideoUID".equals(tag)) {
                        camera.setVideoUid(NetworkUtil.parseIntOrDefault(text, -1));
                    } else if ("VideoUID_L".equals(tag)) {
                        camera.setVideoUidL(NetworkUtil.parseIntOrDefault(text, -1));
                    } else if ("ParentUID".equals(tag)) {
                        camera.setParentUid(NetworkUtil.parseIntOrDefault(text, -1));
                    } else if ("Name".equals(tag)) {
                        camera.setName(text);
                    } else if ("Name2".equals(tag)) {
                        camera.setName2(text);
                    } else if ("SubType".equals(tag)) {
                        camera.setSubType(NetworkUtil.parseIntOrDefault(text, -1));
                    }
                }

                else if (type == 5 && extension != null) {
                    if ("VideoOn".equals(tag)) {
                        // Each flag is true only for the exact text "1"; any other text, including
                        // "0" or "yes", gives false.
                        extension.setVideoOn("1".equals(text));
                    } else if ("AudioOn".equals(tag)) {
                        extension.setAudioOn("1".equals(text));
                    } else if ("ConvertOn".equals(tag)) {
                        extension.setConvertOn("1".equals(text));
                    }
                }

                break;
            default:
                break;
            }

            eventType = parser.next();
        }

        return result;
    }

    /**
     * Builds a LayoutList of LayoutInfo entries. Each entry holds PageConfig pages from LAYOUT
     * elements, and each page holds LayoutCam entries from LAYOUTCAM elements. The start-tag
     * checks are separate ifs, but the names differ, so at most one matches per tag. Pages read
     * UID, Name into the label, PatternID into the size index, and ScreenMode; cameras read
     * Channel and CamUID. LAYOUTINFO and LAYOUTLIST contribute no text fields.
     */
    static final LayoutList parseLayouts(String xml) throws IOException, XmlPullParserException {
        LayoutList result = null;
        LayoutInfo item = null;
        PageConfig subItem = null;
        LayoutCam subItemSubItem = null;
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();

        XmlPullParser parser = factory.newPullParser();
        parser.setInput(new StringReader(xml));

        int eventType = parser.getEventType();
        String tag = "";
        int type = TYPE_BASE;

        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
            case XmlPullParser.START_DOCUMENT:
                break;
            case XmlPullParser.START_TAG:
                tag = parser.getName();
                // Start a new layout element
                if ("LAYOUTLIST".equals(tag)) {
                    result = new LayoutList();
                    type = 0;
                }
                if ("LAYOUTINFO".equals(tag)) {
                    item = new LayoutInfo();
                    type = 1;
                }
                if ("LAYOUT".equals(tag)) {
                    subItem = new PageConfig();
                    type = 2;
                }
                if ("LAYOUTCAM".equals(tag)) {
                    subItemSubItem = new LayoutCam();
                    type = 3;
                }
                break;
            case XmlPullParser.END_TAG:
                tag = parser.getName();

                // Finished building item, added to list.
                if ("LAYOUTCAM".equals(tag)) {
                    if (subItem != null) {
                        subItem.addCamera(subItemSubItem);
                    }
                    // type is now -1, so page fields that follow a closed LAYOUTCAM in the same
                    // LAYOUT are skipped.
                    type = -1;
                } else if ("LAYOUT".equals(tag)) {
                    if (item != null) {
                        // A page is attached to the most recent LayoutInfo; a LAYOUT seen before
                        // any LAYOUTINFO is dropped.
                        item.addPage(subItem);
                    }
                    type = -1;
                } else if ("LAYOUTINFO".equals(tag)) {
                    if (result != null) {
                        result.add(item);
                    }
                    type = -1;
                } else if ("LAYOUTLIST".equals(tag)) {
                    type = -1;
                }
                tag = "";
                break;
            case XmlPullParser.TEXT:
                String text = parser.getText();

                if (type == 2 && subItem != null) {
                    if ("UID".equals(tag)) {
                        subItem.setUid(NetworkUtil.parseIntOrDefault(text, -1));
                    } else if ("Name".equals(tag)) {
                        subItem.setLabel(text);
                    } else if ("PatternID".equals(tag)) {
                        subItem.setSizeIndex(NetworkUtil.parseIntOrDefault(text, -1));
                    } else if ("ScreenMode".equals(tag)) {
                        subItem.setScreenMode(NetworkUtil.parseIntOrDefault(text, -1));
                    }
                } else if (type == 3 && subItemSubItem != null) {
                    if ("Channel".equals(tag)) {
                        subItemSubItem.setChannel(NetworkUtil.parseIntOrDefault(text, -1));
                    } else if ("CamUID".equals(tag)) {
                        subItemSubItem.setCamUid(NetworkUtil.parseIntOrDefault(text, -1));
                    }
                }

                break;
            default:
                break;
            }

            eventType = parser.next();
        }

        return result;
    }

    /**
     * Walks the same structure as parseUserGroupMappings, with three differences. Every DeviceNode
     * is attached whatever its type. The Type tag is not read. SiteNode text at type 2 is ignored,
     * so this method never sets SiteUID or ParentUID on the SiteNodes it creates. DeviceNodes
     * receive only ParentUID and UID, with -1 as the default argument.
     */
    static final SiteTree parseUserGroupMappingsNoCheck(String xml) throws IOException,
            XmlPullParserException {

        SiteTree result = null;
        SiteGroup item = null;
        SiteNode subItem = null;
        DeviceNode subItemSubItem = null;

        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(new StringReader(xml));

        int eventType = parser.getEventType();
        String tag = "";
        int type = TYPE_BASE;

        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
            case XmlPullParser.START_DOCUMENT:
                break;
            case XmlPullParser.START_TAG:
                tag = parser.getName();

                // Start a new mapping element
                if ("UserGroupMappingList".equals(tag)) {
                    result = new SiteTree();
                    type = 0;
                } else if ("UserGroupMapping".equals(tag)) {
                    item = new SiteGroup();
                    type = 1;
                } else if ("SiteUserGroupMapping".equals(tag)) {
                    subItem = new SiteNode();
                    type = 2;
                } else if ("UserGroupMappingUIDList".equals(tag)) {
                    subItemSubItem = new DeviceNode();
                    type = 3;
                }

                break;
            case XmlPullParser.END_TAG:
                tag = parser.getName();

                // Add completed item to its parent
                if ("SiteUserGroupMapping".equals(tag)) {
                    if (item != null) {
                        item.addSiteNode(subItem);
                    }

                    type = -1;
                } else if ("UserGroupMappingUIDList".equals(tag)) {
                    if (subItem != null && subItemSubItem != null) {
                        // No type filter here, unlike parseUserGroupMappings, so every completed
                        // UID list entry reaches the current SiteNode.
                        subItem.addDeviceNode(subItemSubItem);
                    }

                    type = -1;
                } else if ("UserGroupMapping".equals(tag)) {
                    if (result != null) {
                        result.add(item);
                    }

                    type = -1;
                } else if ("UserGroupMappingList".equals(tag)) {
                    type = -1;
                }
                tag = "";
                break;
            case XmlPullParser.TEXT:
                String text = parser.getText();

                // Text at types 0, 1 and 2 carries no fields for this variant.
                if (type == 0 || type == 1 || type == 2) {
                    break;
                } else if (type == 3 && subItemSubItem != null) {
                    if ("ParentUID".equals(tag)) {
                        subItemSubItem.setParentUid(NetworkUtil.parseIntOrDefault(text, -1));
                    } else if ("UID".equals(tag)) {
                        subItemSubItem.setChildUid(NetworkUtil.parseIntOrDefault(text, -1));
                    }
                }

                break;
            default:
                break;
            }

            eventType = parser.next();
        }

        return result;
    }

    /**
     * Collects PRESET elements under PRESETLIST into a PresetList, reading CameraUID and Index
     * with -1 as the default argument, and Name as raw text. Returns null when no PRESETLIST start
     * tag occurs, and presets closed before that tag opens are dropped.
     */
    static final PresetList parsePresets(String xml) throws IOException, XmlPullParserException {
        PresetList result = null;
        Preset item = null;

        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(new StringReader(xml));

        int eventType = parser.getEventType();
        String tag = "";
        int type = TYPE_BASE;

        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
            case XmlPullParser.START_DOCUMENT:
                break;
            case XmlPullParser.START_TAG:
                tag = parser.getName();
                // Start a new list or preset item
                if ("PRESETLIST".equals(tag)) {
                    result = new PresetList();
                    type = 0;
                } else if ("PRESET".equals(tag)) {
                    item = new Preset();
                    type = 1;
                }

                break;
            case XmlPullParser.END_TAG:
                tag = parser.getName();

                // Finished building preset item, added to list.
                if ("PRESET".equals(tag)) {
                    if (result != null) {
                        result.add(item);
                    }

                    // Resetting type stops a Name or Index placed directly under PRESETLIST from
                    // overwriting the preset just added.
                    type = -1;
                } else if ("PRESETLIST".equals(tag)) {
                    type = -1;
                }

                tag = "";
                break;
            case XmlPullParser.TEXT:
                String text = parser.getText();

                if (type != 1 || item == null) {
                    break;
                }

                // Fields are matched by the latest start-tag name only; that name is cleared on
                // each end tag, so the whitespace between fields never reaches a setter.
                if ("CameraUID".equals(tag)) {
                    item.setCameraUid(NetworkUtil.parseIntOrDefault(text, -1));
                } else if ("Index".equals(tag)) {
                    item.setIndex(NetworkUtil.parseIntOrDefault(text, -1));
                } else if ("Name".equals(tag)) {
                    item.setName(text);
                }

                break;
            default:
                break;
            }

            eventType = parser.next();
        }

        return result;
    }
}
