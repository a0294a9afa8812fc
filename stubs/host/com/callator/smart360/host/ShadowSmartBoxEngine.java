// Stand-in for the SBEngine native library and the smart box (with its device server): a
// Robolectric shadow of SmartBoxEngine. It replaces the System.loadLibrary block and every native
// method. The boxes, their Wi-Fi, reminders and music, and the smart-home rooms, devices and scenes
// live in memory here; each request is answered on the engine's own thread by calling
// SmartBoxEngine's static upper-case result methods, as the native engine does.
package com.callator.smart360.host;

import android.os.Parcel;
import android.os.Parcelable;

import com.callator.smart360.assistant.devicemanager.SBBoxInfo;
import com.callator.smart360.assistant.devicemanager.SBDevice;
import com.callator.smart360.assistant.devicemanager.SBDeviceInfo;
import com.callator.smart360.assistant.devicemanager.SBRemindInfo;
import com.callator.smart360.assistant.devicemanager.SBVersionInfo;
import com.callator.smart360.assistant.devicemanager.SBWifiInfo;
import com.callator.smart360.assistant.model.smartboxengine.SmartBoxEngine;
import com.callator.smart360.assistant.model.smartboxengine.media.SBAlbumInfo;
import com.callator.smart360.assistant.model.smartboxengine.media.SBMusicPlayState;
import com.callator.smart360.assistant.model.smartboxengine.media.SBSongInfo;
import com.callator.smart360.assistant.smarthome.SBBrandAccountInfo;
import com.callator.smart360.assistant.smarthome.SBChannel;
import com.callator.smart360.assistant.smarthome.SBPlugInfo;
import com.callator.smart360.assistant.smarthome.SBProFunction;
import com.callator.smart360.assistant.smarthome.SBRoom;
import com.callator.smart360.assistant.smarthome.SBSceneInfo;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Each native request checks its arguments, returns 0 when it was accepted (-1 when the engine it
 * names was not created), and answers later on the engine thread. errCode 0 is success, 1 a
 * refused request (unknown box, room, device...), 2 a box bound to another user.
 *
 * <p>Where the native declaration's parameter names don't say it, the arguments are read as
 * AssistantServiceUtils passes them: RegisterInfrared/RegisterRf(brandName, roomId, devName,
 * commonName, devType), RegisterRedStar(roomId, devId, devName, devType), AddRoom(roomName,
 * proId, roomType), ProStudy(functionName, devName, devId, devType, proId),
 * SetProStudyResult(proId, devId, functions), GetProStudyResult(devId).
 */
@Implements(SmartBoxEngine.class)
public class ShadowSmartBoxEngine {

    // message IDs of BOXINFO_CALLBACK, MUSIC_CALLBACK and APPLIANCE_CALLBACK
    private static final int BOX_BIND = 196610, BOX_UNBIND = 196611, BOX_SETPARAM = 196613,
            BOX_ONLINE = 196614, BOX_OFFLINE = 196615, BOX_DEFAULT = 196619, BOX_WLAN = 196620,
            BOX_UPDATE_REMIND = 196623, BOX_DELETE_REMIND = 196624;
    private static final int MUSIC_PLAY = 65537, MUSIC_PAUSE = 65538, MUSIC_STOP = 65539,
            MUSIC_PREV = 65540, MUSIC_NEXT = 65541, MUSIC_SINGLE_LOOP = 65544, MUSIC_SEQUENCE = 65545,
            MUSIC_RANDOM = 65546, MUSIC_VOLUME = 65547, MUSIC_SEEK = 65555, MUSIC_LIST_LOOP = 65557;
    private static final int APP_REGISTER_WIFI = 131073, APP_UNREGISTER = 131074, APP_ADD_ROOM = 131077,
            APP_REMOVE_ROOM = 131078, APP_SET_BRAND_ACCOUNT = 131079, APP_NORMAL_CHANNEL = 131089,
            APP_REGISTER_REDSTAR = 131094, APP_RENAME_ROOM = 131095, APP_CHANGE_ROOM = 131096,
            APP_DEV_PLUG = 131097, APP_SET_STUDY = 131101, APP_INFRARED_CONFIG = 131588;

    /** Firmware the stand-in box runs, and the newest one its server offers. */
    static final String BOX_FIRMWARE = "1.0.0";
    static final String LATEST_FIRMWARE = "1.0.1";

    /** Music list types (as MediaListener numbers them). */
    static final int LIST_PLAYING = 1, LIST_FAVOURITE = 2, LIST_HISTORY = 3;

    /** Code sets the device server holds for each infrared brand. */
    static final int CODE_SETS = 3;

    /**
     * The device server's appliance catalogue: device type, infrared brands, remote keys.
     * The first four are infrared appliances (listed as "infrared" and "proInfrared"), the rest RF.
     */
    private static final String[][] CATALOGUE = {
            {"电视", "海信|创维|TCL", "电源|音量+|音量-|频道+|频道-"},
            {"空调", "格力|美的|海尔", "电源|温度+|温度-|模式"},
            {"机顶盒", "华为|中兴", "电源|频道+|频道-|确定"},
            {"风扇", "艾美特|美的", "电源|风速|摇头"},
            {"插座", "", "开|关"},
            {"窗帘", "", "开|关|停"},
            {"灯", "", "开|关"},
    };
    private static final int INFRARED_TYPES = 4;

    /** The engine's own thread: every answer comes from here, one at a time. */
    private static final ExecutorService engineThread = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "SBEngine");
        t.setDaemon(true);
        return t;
    });

    // ---- state, touched on the engine thread. It is kept for the whole run, like the box and its
    // server, as the app's own engine state (AssistantServiceUtils, BoxEntity) is: no @Resetter. ----

    static class Box {
        SBBoxInfo info = new SBBoxInfo();
        String owner;
        String version = BOX_FIRMWARE;
        String ssid, encryptType, key;
        ArrayList<SBWifiInfo> networks = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        LinkedHashMap<String, SBRemindInfo> reminds = new LinkedHashMap<>();
        Map<Integer, ArrayList<SBSongInfo>> musicLists = new HashMap<>();
        SBMusicPlayState playState = newPlayState();
    }

    static class Match {
        String devName, devType, brand;
        int index;
    }

    private static boolean created;
    private static String jid;
    private static String serverUrl;
    private static boolean assistantOnline;
    private static boolean wlan;
    private static long nextEid = 1;
    private static long musicEid, applianceEid;
    private static int nextId = 1;

    private static LinkedHashMap<String, Box> boxes = new LinkedHashMap<>();
    private static Map<String, String> defaultBox = new HashMap<>();

    private static Map<Integer, ArrayList<SBSongInfo>> musicLists = new HashMap<>();
    private static ArrayList<String> searchHistory = new ArrayList<>();
    private static SBMusicPlayState playState = newPlayState();
    private static Random random = new Random();

    private static LinkedHashMap<String, SBRoom> rooms = new LinkedHashMap<>();
    private static ArrayList<SBDevice> devices = new ArrayList<>();
    private static ArrayList<SBDeviceInfo> unregistered = new ArrayList<>();
    private static Map<String, ArrayList<SBChannel>> channels = new HashMap<>();
    private static Map<String, Map<String, String>> studied = new HashMap<>();
    private static LinkedHashMap<Integer, SBBrandAccountInfo> accounts = new LinkedHashMap<>();
    private static LinkedHashMap<String, SBSceneInfo> scenes = new LinkedHashMap<>();
    private static Match match;
    private static int infraredConfig;

    /** Each user's smart home: the fields above hold the engine user's (homeOwner's), the others wait here. */
    static class Home {
        LinkedHashMap<String, SBRoom> rooms = new LinkedHashMap<>();
        ArrayList<SBDevice> devices = new ArrayList<>();
        ArrayList<SBDeviceInfo> unregistered = new ArrayList<>();
        Map<String, ArrayList<SBChannel>> channels = new HashMap<>();
        Map<String, Map<String, String>> studied = new HashMap<>();
        LinkedHashMap<Integer, SBBrandAccountInfo> accounts = new LinkedHashMap<>();
        LinkedHashMap<String, SBSceneInfo> scenes = new LinkedHashMap<>();
    }

    private static Map<String, Home> homes = new HashMap<>();
    private static String homeOwner;

    /** A new home has a Wi-Fi socket and a Wi-Fi remote (a "pro" controller) on its network, not registered yet. */
    private static Home newHome() {
        Home h = new Home();
        String[][] found = {{"小K插座", "小K插座", "控客"}, {"一键妙控器", "pro", "博联"}};
        for (String[] f : found) {
            SBDeviceInfo info = new SBDeviceInfo();
            info.mDevID = newId("wifi");
            info.mDevName = f[0];
            info.mDevType = f[1];
            info.mBrandID = f[2];
            info.mBrandName = f[2];
            info.mType = "wifi";
            h.unregistered.add(info);
        }
        return h;
    }

    /** The engine is now the user's: the last user's home is kept, the user's own taken up. */
    private static void moveIn(String user) {
        Home out = new Home();
        out.rooms = rooms;
        out.devices = devices;
        out.unregistered = unregistered;
        out.channels = channels;
        out.studied = studied;
        out.accounts = accounts;
        out.scenes = scenes;
        homes.put(homeOwner, out);
        Home in = homes.containsKey(user) ? homes.get(user) : newHome();
        rooms = in.rooms;
        devices = in.devices;
        unregistered = in.unregistered;
        channels = in.channels;
        studied = in.studied;
        accounts = in.accounts;
        scenes = in.scenes;
        match = null;
        homeOwner = user;
    }

    @Implementation
    protected static void __staticInitializer__() {
        // no System.loadLibrary("SBEngine"): this class is the library
    }

    /**
     * Runs an answer on the engine thread; an exception there is printed, as a crash log. An answer
     * due to an app that is gone (an earlier test's) is not run: no process is left to hear it.
     */
    private static long answer(Runnable r) {
        Object app = RuntimeEnvironment.getApplication();
        engineThread.execute(() -> {
            if (app != RuntimeEnvironment.getApplication()) {
                return;
            }
            try {
                r.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        });
        return 0;
    }

    private static String newId(String prefix) {
        return prefix + (nextId++);
    }

    private static boolean empty(String s) {
        return s == null || s.length() == 0;
    }

    // ================================ engine ================================

    @Implementation
    protected static synchronized long SmartBoxEng_Create(String profile_file, String appID, String appKey,
            String libPath, String userJid, String device_token) {
        if (empty(userJid)) {
            return -1;
        }
        created = true;
        jid = userJid;
        answer(() -> {
            if (!userJid.equals(homeOwner)) {
                moveIn(userJid);
            }
        });
        return 0;
    }

    @Implementation
    protected static synchronized long SmartBoxEng_Destroy() {
        created = false;
        assistantOnline = false;
        return 0;
    }

    @Implementation
    protected static synchronized long SmartBoxEng_SetServerUrl(String url) {
        serverUrl = url;
        return 0;
    }

    @Implementation
    protected static synchronized long WifiStatusChanged(boolean isWlan) {
        wlan = isWlan;
        return 0;
    }

    /**
     * A push the server relays over XMPP. A box reporting its state carries "sn" and "online";
     * other pushes are taken without an answer. Returns -1 for a message that is not JSON.
     */
    @Implementation
    protected static long XMPP_OnReceive(String message) {
        final JSONObject obj;
        try {
            obj = new JSONObject(message);
        } catch (Exception e) {
            return -1;
        }
        if (!obj.has("sn") || !obj.has("online")) {
            return 0;
        }
        return answer(() -> {
            Box box = boxes.get(obj.optString("sn"));
            if (box != null && box.owner.equals(jid)) {
                box.info.mIsOnline = obj.optBoolean("online");
                SmartBoxEngine.BOXONOFFLINE_CALLBACK(copy(box.info));
            }
        });
    }

    /** Serial numbers travel XOR-ed with a key byte, as hex. */
    @Implementation
    protected static String SnEncrypt(String origin) {
        if (origin == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (char c : origin.toCharArray()) {
            sb.append(String.format("%04x", c ^ 0x5A));
        }
        return sb.toString();
    }

    @Implementation
    protected static String SnDecrypt(String encrypt) {
        if (encrypt == null || encrypt.length() % 4 != 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        try {
            for (int i = 0; i < encrypt.length(); i += 4) {
                sb.append((char) (Integer.parseInt(encrypt.substring(i, i + 4), 16) ^ 0x5A));
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return sb.toString();
    }

    // ================================ boxes ================================

    private static SBBoxInfo copy(SBBoxInfo b) {
        SBBoxInfo c = new SBBoxInfo();
        c.mName = b.mName;
        c.mSn = b.mSn;
        c.mIsOnline = b.mIsOnline;
        return c;
    }

    /** The user's box, or null. */
    private static Box myBox(String sn) {
        Box box = sn == null ? null : boxes.get(sn);
        return box != null && box.owner.equals(jid) ? box : null;
    }

    /** The boxes made at the factory: serial numbers SB and 4 to 12 digits (NewBox makes the others). */
    static boolean madeAtFactory(String sn) {
        return sn.matches("SB[0-9]{4,12}");
    }

    /**
     * Binds a box that exists (made at the factory, or by NewBox) to the engine's user; it comes up
     * online. Binding it again is fine; any other code is refused.
     */
    @Implementation
    protected static synchronized long SmartBox_Bind(String boxID, String bindCode) {
        if (!created) {
            return -1;
        }
        final String user = jid;
        return answer(() -> {
            if (empty(boxID) || !madeAtFactory(boxID) && !NewBox.made(boxID)) {
                SmartBoxEngine.BOXINFO_CALLBACK(BOX_BIND, 1, boxID);
                return;
            }
            Box box = boxes.get(boxID);
            if (box != null && !box.owner.equals(user)) {
                SmartBoxEngine.BOXINFO_CALLBACK(BOX_BIND, 2, boxID);
                return;
            }
            if (box == null) {
                box = new Box();
                box.owner = user;
                box.info.mSn = boxID;
                box.info.mName = "小智" + boxID.substring(Math.max(0, boxID.length() - 4));
                box.info.mIsOnline = true;
                SBWifiInfo network = NewBox.joined(boxID);
                if (network != null) {
                    box.ssid = network.mSsid;
                    box.networks.add(network);
                }
                boxes.put(boxID, box);
            }
            SmartBoxEngine.BOXINFO_CALLBACK(BOX_BIND, 0, boxID);
        });
    }

    @Implementation
    protected static synchronized long SmartBox_UnBind(String toUserName, String boxID) {
        if (!created) {
            return -1;
        }
        return answer(() -> {
            Box box = myBox(boxID);
            if (box == null) {
                SmartBoxEngine.BOXINFO_CALLBACK(BOX_UNBIND, 1, boxID);
                return;
            }
            boxes.remove(boxID);
            if (boxID.equals(defaultBox.get(jid))) {
                defaultBox.remove(jid);
            }
            SmartBoxEngine.BOXINFO_CALLBACK(BOX_UNBIND, 0, boxID);
        });
    }

    /** Keeps the parameter (area, ...) as content under part1/part2; part1 "name" renames the box. */
    @Implementation
    protected static synchronized long SmartBox_SetParam(String content, String boxID, boolean isHex,
            String part1, String part2) {
        if (!created) {
            return -1;
        }
        return answer(() -> {
            Box box = myBox(boxID);
            if (box == null || content == null) {
                SmartBoxEngine.BOXINFO_CALLBACK(BOX_SETPARAM, 1, boxID);
                return;
            }
            box.params.put(part1 + "/" + part2, content);
            if ("name".equals(part1)) {
                box.info.mName = content;
            }
            SmartBoxEngine.BOXINFO_CALLBACK(BOX_SETPARAM, 0, boxID);
        });
    }

    @Implementation
    protected static synchronized long Assistant_Online() {
        if (!created) {
            return -1;
        }
        return answer(() -> {
            assistantOnline = true;
            SmartBoxEngine.BOXINFO_CALLBACK(BOX_ONLINE, 0, jid);
        });
    }

    @Implementation
    protected static synchronized long Assistant_Offline() {
        if (!created) {
            return -1;
        }
        return answer(() -> {
            assistantOnline = false;
            SmartBoxEngine.BOXINFO_CALLBACK(BOX_OFFLINE, 0, jid);
        });
    }

    @Implementation
    protected static synchronized long SmartBox_GetBoxList() {
        if (!created) {
            return -1;
        }
        return answer(() -> {
            ArrayList<SBBoxInfo> list = new ArrayList<>();
            for (Box box : boxes.values()) {
                if (box.owner.equals(jid)) {
                    list.add(copy(box.info));
                }
            }
            SmartBoxEngine.BOXLIST_CALLBACK(0, list.size(), list.toArray(new SBBoxInfo[0]));
        });
    }

    @Implementation
    protected static synchronized long SmartBox_SetDefaultDevice(String boxId) {
        if (!created) {
            return -1;
        }
        return answer(() -> {
            if (myBox(boxId) == null) {
                SmartBoxEngine.BOXINFO_CALLBACK(BOX_DEFAULT, 1, boxId);
                return;
            }
            defaultBox.put(jid, boxId);
            SmartBoxEngine.BOXINFO_CALLBACK(BOX_DEFAULT, 0, boxId);
        });
    }

    private static SBVersionInfo versionOf(Box box) {
        SBVersionInfo v = new SBVersionInfo();
        if (box != null) {
            v.mCurrentVersion = box.version;
            v.mLatestVersion = LATEST_FIRMWARE;
        }
        return v;
    }

    /** The box installs the latest firmware, then reports its version. */
    @Implementation
    protected static synchronized long SmartBox_UpdateVersion(String boxId) {
        if (!created) {
            return -1;
        }
        return answer(() -> {
            Box box = myBox(boxId);
            if (box != null) {
                box.version = LATEST_FIRMWARE;
            }
            SmartBoxEngine.BOXGETVERSIONINFO_CALLBACK(box == null ? 1 : 0, versionOf(box));
        });
    }

    @Implementation
    protected static synchronized long SmartBox_GetVersionInfo(String boxId) {
        if (!created) {
            return -1;
        }
        return answer(() -> {
            Box box = myBox(boxId);
            SmartBoxEngine.BOXGETVERSIONINFO_CALLBACK(box == null ? 1 : 0, versionOf(box));
        });
    }

    /** The networks the box knows: the one it is on first, then the others it was given. */
    @Implementation
    protected static synchronized long SmartBox_GetWifiInfo(String boxId) {
        if (!created) {
            return -1;
        }
        return answer(() -> {
            Box box = myBox(boxId);
            if (box == null) {
                SmartBoxEngine.BOXGETWIFIINFO_CALLBACK(1, new SBWifiInfo[0]);
                return;
            }
            SBWifiInfo[] list = new SBWifiInfo[box.networks.size()];
            for (int i = 0; i < list.length; i++) {
                list[i] = new SBWifiInfo();
                list[i].mSsid = box.networks.get(i).mSsid;
                list[i].mEncryptType = box.networks.get(i).mEncryptType;
            }
            SmartBoxEngine.BOXGETWIFIINFO_CALLBACK(0, list);
        });
    }

    @Implementation
    protected static synchronized long SmartBox_SetDeviceWlan(String box_id, String encrypt_type, String key,
            String ssid) {
        if (!created) {
            return -1;
        }
        return answer(() -> {
            Box box = myBox(box_id);
            if (box == null || empty(ssid)) {
                SmartBoxEngine.BOXINFO_CALLBACK(BOX_WLAN, 1, box_id);
                return;
            }
            box.ssid = ssid;
            box.encryptType = encrypt_type;
            box.key = key;
            Iterator<SBWifiInfo> it = box.networks.iterator();
            while (it.hasNext()) {
                if (ssid.equals(it.next().mSsid)) {
                    it.remove();
                }
            }
            SBWifiInfo info = new SBWifiInfo();
            info.mSsid = ssid;
            info.mEncryptType = encrypt_type;
            box.networks.add(0, info);
            SmartBoxEngine.BOXINFO_CALLBACK(BOX_WLAN, 0, box_id);
        });
    }

    private static SBRemindInfo copy(SBRemindInfo r) {
        SBRemindInfo c = new SBRemindInfo();
        c.mId = r.mId;
        c.mTime = r.mTime;
        c.mContent = r.mContent;
        return c;
    }

    /** Reminders of the box clsv: new ones (no mId) get an ID, the others replace theirs. */
    @Implementation
    protected static synchronized long UpdateRemindMemo(String clsv, ArrayList<SBRemindInfo> info) {
        if (!created) {
            return -1;
        }
        final ArrayList<SBRemindInfo> in = new ArrayList<>();
        for (SBRemindInfo r : info) {
            in.add(copy(r));
        }
        return answer(() -> {
            Box box = myBox(clsv);
            if (box == null) {
                SmartBoxEngine.BOXINFO_CALLBACK(BOX_UPDATE_REMIND, 1, clsv);
                return;
            }
            for (SBRemindInfo r : in) {
                if (empty(r.mId)) {
                    r.mId = newId("remind");
                }
                box.reminds.put(r.mId, r);
            }
            SmartBoxEngine.BOXINFO_CALLBACK(BOX_UPDATE_REMIND, 0, clsv);
        });
    }

    @Implementation
    protected static synchronized long DeleteRemindMemo(String clsv, ArrayList<SBRemindInfo> info) {
        if (!created) {
            return -1;
        }
        final ArrayList<String> ids = new ArrayList<>();
        for (SBRemindInfo r : info) {
            ids.add(r.mId);
        }
        return answer(() -> {
            Box box = myBox(clsv);
            boolean found = box != null;
            if (box != null) {
                for (String id : ids) {
                    found &= box.reminds.remove(id) != null;
                }
            }
            SmartBoxEngine.BOXINFO_CALLBACK(BOX_DELETE_REMIND, found ? 0 : 1, clsv);
        });
    }

    @Implementation
    protected static synchronized long GetAllRemindMemos(String clsv) {
        if (!created) {
            return -1;
        }
        return answer(() -> {
            Box box = myBox(clsv);
            ArrayList<SBRemindInfo> list = new ArrayList<>();
            if (box != null) {
                for (SBRemindInfo r : box.reminds.values()) {
                    list.add(copy(r));
                }
            }
            SmartBoxEngine.BOXGETREMINDINFO_CALLBACK(box == null ? 1 : 0, list);
        });
    }

    // ================================ music ================================

    private static SBMusicPlayState newPlayState() {
        SBMusicPlayState s = new SBMusicPlayState();
        s.mState = SBMusicPlayState.STATE_STOP;
        s.mVolume = 50;
        s.mPlayMode = SBMusicPlayState.MODE_LIST_LOOP;
        return s;
    }

    private static SBMusicPlayState copyState() {
        SBMusicPlayState c = new SBMusicPlayState();
        c.mState = playState.mState;
        c.mUniqueId = playState.mUniqueId;
        c.mVolume = playState.mVolume;
        c.mPlayMode = playState.mPlayMode;
        c.mPosition = playState.mPosition;
        return c;
    }

    private static SBSongInfo copy(SBSongInfo s) {
        SBSongInfo c = new SBSongInfo();
        c.mUniqueId = s.mUniqueId;
        c.mSongName = s.mSongName;
        c.mArtist = s.mArtist;
        c.mAlbumName = s.mAlbumName;
        c.mUrl = s.mUrl;
        return c;
    }

    private static ArrayList<SBSongInfo> copySongs(List<SBSongInfo> songs) {
        ArrayList<SBSongInfo> list = new ArrayList<>();
        for (SBSongInfo s : songs) {
            list.add(copy(s));
        }
        return list;
    }

    private static ArrayList<SBSongInfo> list(int type) {
        ArrayList<SBSongInfo> list = musicLists.get(type);
        if (list == null) {
            list = new ArrayList<>();
            musicLists.put(type, list);
        }
        return list;
    }

    private static int indexOf(List<SBSongInfo> list, String uniqueId) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).mUniqueId.equals(uniqueId)) {
                return i;
            }
        }
        return -1;
    }

    private static boolean isMusic(long eid) {
        return eid != 0 && eid == musicEid;
    }

    /**
     * Music plays on the user's default box: its lists and play state become the ones the music
     * requests work on. False, and the request is refused, when there is none or it is offline.
     */
    private static boolean onBox() {
        Box box = myBox(defaultBox.get(jid));
        if (box == null || !box.info.mIsOnline) {
            return false;
        }
        musicLists = box.musicLists;
        playState = box.playState;
        return true;
    }

    /** Plays the song at index of the playing list, keeps it in the history, pushes the state. */
    private static void playAt(int index) {
        SBSongInfo song = list(LIST_PLAYING).get(index);
        playState.mUniqueId = song.mUniqueId;
        playState.mState = SBMusicPlayState.STATE_PLAYING;
        playState.mPosition = 0;
        ArrayList<SBSongInfo> history = list(LIST_HISTORY);
        for (Iterator<SBSongInfo> it = history.iterator(); it.hasNext(); ) {
            String url = it.next().mUrl;
            if (url != null && url.equals(song.mUrl)) {
                it.remove();
            }
        }
        SBSongInfo h = copy(song);
        h.mUniqueId = newId("song");
        history.add(0, h);
    }

    private static void pushState() {
        SmartBoxEngine.MUSIC_PLAYSTATE_CALLBACK(copyState());
    }

    @Implementation
    protected static synchronized long Music_Create(String profile_file) {
        musicEid = nextEid++;
        return musicEid;
    }

    @Implementation
    protected static synchronized long Music_Destroy(long eid) {
        if (!isMusic(eid)) {
            return -1;
        }
        musicEid = 0;
        return 0;
    }

    @Implementation
    protected static synchronized long Music_Play(long eid) {
        if (!isMusic(eid)) {
            return -1;
        }
        return answer(() -> {
            ArrayList<SBSongInfo> playing = onBox() ? list(LIST_PLAYING) : new ArrayList<>();
            if (playing.isEmpty()) {
                SmartBoxEngine.MUSIC_CALLBACK(MUSIC_PLAY, 1, null);
                return;
            }
            int index = playState.mUniqueId == null ? -1 : indexOf(playing, playState.mUniqueId);
            if (index >= 0 && playState.mState == SBMusicPlayState.STATE_PAUSE) {
                playState.mState = SBMusicPlayState.STATE_PLAYING;
            } else {
                playAt(Math.max(index, 0));
            }
            SmartBoxEngine.MUSIC_CALLBACK(MUSIC_PLAY, 0, null);
            pushState();
        });
    }

    /** Plays the song with this url; one not in the playing list is added to it first. */
    @Implementation
    protected static synchronized long Music_Play(long eid, String url) {
        if (!isMusic(eid)) {
            return -1;
        }
        return answer(() -> {
            if (!onBox() || empty(url)) {
                SmartBoxEngine.MUSIC_CALLBACK(MUSIC_PLAY, 1, null);
                return;
            }
            ArrayList<SBSongInfo> playing = list(LIST_PLAYING);
            int index = -1;
            for (int i = 0; i < playing.size(); i++) {
                if (url.equals(playing.get(i).mUrl)) {
                    index = i;
                }
            }
            if (index < 0) {
                SBSongInfo song = new SBSongInfo();
                song.mUniqueId = newId("song");
                song.mUrl = url;
                song.mSongName = url.substring(url.lastIndexOf('/') + 1);
                playing.add(song);
                index = playing.size() - 1;
                SmartBoxEngine.MUSIC_SONGADDED_CALLBACK(LIST_PLAYING, copySongs(Arrays.asList(song)));
            }
            playAt(index);
            SmartBoxEngine.MUSIC_CALLBACK(MUSIC_PLAY, 0, null);
            pushState();
        });
    }

    @Implementation
    protected static synchronized long Music_Pause(long eid) {
        if (!isMusic(eid)) {
            return -1;
        }
        return answer(() -> {
            if (!onBox() || playState.mState != SBMusicPlayState.STATE_PLAYING) {
                SmartBoxEngine.MUSIC_CALLBACK(MUSIC_PAUSE, 1, null);
                return;
            }
            playState.mState = SBMusicPlayState.STATE_PAUSE;
            SmartBoxEngine.MUSIC_CALLBACK(MUSIC_PAUSE, 0, null);
            pushState();
        });
    }

    @Implementation
    protected static synchronized long Music_Stop(long eid) {
        if (!isMusic(eid)) {
            return -1;
        }
        return answer(() -> {
            playState.mState = SBMusicPlayState.STATE_STOP;
            playState.mPosition = 0;
            SmartBoxEngine.MUSIC_CALLBACK(MUSIC_STOP, 0, null);
            pushState();
        });
    }

    /** Moves by step through the playing list (any song when the mode is random). */
    private static long skip(long eid, int msgId, int step) {
        if (!isMusic(eid)) {
            return -1;
        }
        return answer(() -> {
            ArrayList<SBSongInfo> playing = onBox() ? list(LIST_PLAYING) : new ArrayList<>();
            if (playing.isEmpty()) {
                SmartBoxEngine.MUSIC_CALLBACK(msgId, 1, null);
                return;
            }
            int index = playState.mUniqueId == null ? -1 : indexOf(playing, playState.mUniqueId);
            int next = playState.mPlayMode == SBMusicPlayState.MODE_RANDOM ? random.nextInt(playing.size())
                    : index < 0 ? 0 : Math.floorMod(index + step, playing.size());
            playAt(next);
            SmartBoxEngine.MUSIC_CALLBACK(msgId, 0, null);
            pushState();
        });
    }

    @Implementation
    protected static synchronized long Music_PrevSong(long eid) {
        return skip(eid, MUSIC_PREV, -1);
    }

    @Implementation
    protected static synchronized long Music_NextSong(long eid) {
        return skip(eid, MUSIC_NEXT, 1);
    }

    private static long mode(long eid, int msgId, int mode) {
        if (!isMusic(eid)) {
            return -1;
        }
        return answer(() -> {
            playState.mPlayMode = mode;
            SmartBoxEngine.MUSIC_CALLBACK(msgId, 0, null);
            pushState();
        });
    }

    @Implementation
    protected static synchronized long Music_SingleLoop(long eid) {
        return mode(eid, MUSIC_SINGLE_LOOP, SBMusicPlayState.MODE_SINGLE_LOOP);
    }

    @Implementation
    protected static synchronized long Music_ListLoop(long eid) {
        return mode(eid, MUSIC_LIST_LOOP, SBMusicPlayState.MODE_LIST_LOOP);
    }

    @Implementation
    protected static synchronized long Music_Random(long eid) {
        return mode(eid, MUSIC_RANDOM, SBMusicPlayState.MODE_RANDOM);
    }

    @Implementation
    protected static synchronized long Music_Sequence(long eid) {
        return mode(eid, MUSIC_SEQUENCE, SBMusicPlayState.MODE_SEQUENCE);
    }

    @Implementation
    protected static synchronized long Music_SetVolume(long eid, int volume) {
        if (!isMusic(eid)) {
            return -1;
        }
        return answer(() -> {
            if (!onBox() || volume < 0 || volume > 100) {
                SmartBoxEngine.MUSIC_CALLBACK(MUSIC_VOLUME, 1, null);
                return;
            }
            playState.mVolume = volume;
            SmartBoxEngine.MUSIC_CALLBACK(MUSIC_VOLUME, 0, null);
            pushState();
        });
    }

    /** Seeks within the current song sn (its unique ID). */
    @Implementation
    protected static synchronized long Music_Seek(long eid, String sn, int seek_time) {
        if (!isMusic(eid)) {
            return -1;
        }
        return answer(() -> {
            if (sn == null || !sn.equals(playState.mUniqueId) || seek_time < 0) {
                SmartBoxEngine.MUSIC_CALLBACK(MUSIC_SEEK, 1, null);
                return;
            }
            playState.mPosition = seek_time;
            SmartBoxEngine.MUSIC_CALLBACK(MUSIC_SEEK, 0, null);
            pushState();
        });
    }

    @Implementation
    protected static synchronized long Music_GetPlayState(long eid) {
        if (!isMusic(eid)) {
            return -1;
        }
        return answer(() -> SmartBoxEngine.MUSIC_GETPLAYSTATE_CALLBACK(onBox() ? 0 : 1, copyState()));
    }

    @Implementation
    protected static synchronized long Music_GetPlayingList(long eid) {
        if (!isMusic(eid)) {
            return -1;
        }
        return answer(() -> {
            boolean on = onBox();
            SmartBoxEngine.MUSIC_GETPLAYINGLIST_CALLBACK(on ? 0 : 1, on ? copySongs(list(LIST_PLAYING)) : new ArrayList<>(), true);
        });
    }

    @Implementation
    protected static synchronized long Music_GetFavouriteList(long eid) {
        if (!isMusic(eid)) {
            return -1;
        }
        return answer(() -> {
            boolean on = onBox();
            SmartBoxEngine.MUSIC_GETFAVOURITELIST_CALLBACK(on ? 0 : 1, on ? copySongs(list(LIST_FAVOURITE)) : new ArrayList<>(), true);
        });
    }

    @Implementation
    protected static synchronized long Music_GetHistoryList(long eid) {
        if (!isMusic(eid)) {
            return -1;
        }
        return answer(() -> {
            boolean on = onBox();
            SmartBoxEngine.MUSIC_GETHISTORYLIST_CALLBACK(on ? 0 : 1, on ? copySongs(list(LIST_HISTORY)) : new ArrayList<>(), true);
        });
    }

    /** Removes songs from a list; removing the current song stops playback. */
    private static ArrayList<String> remove(int type, List<String> uniqueIds, List<String> urls) {
        ArrayList<String> removed = new ArrayList<>();
        for (Iterator<SBSongInfo> it = list(type).iterator(); it.hasNext(); ) {
            SBSongInfo s = it.next();
            if ((uniqueIds != null && uniqueIds.contains(s.mUniqueId)) || (urls != null && urls.contains(s.mUrl))) {
                it.remove();
                removed.add(s.mUniqueId);
                if (type == LIST_PLAYING && s.mUniqueId.equals(playState.mUniqueId)) {
                    playState.mUniqueId = null;
                    playState.mState = SBMusicPlayState.STATE_STOP;
                    pushState();
                }
            }
        }
        return removed;
    }

    @Implementation
    protected static synchronized long Music_RemoveSong(long eid, int music_type, ArrayList<String> uniqueId) {
        if (!isMusic(eid)) {
            return -1;
        }
        final ArrayList<String> ids = new ArrayList<>(uniqueId);
        return answer(() -> {
            ArrayList<String> removed = onBox() ? remove(music_type, ids, null) : new ArrayList<>();
            SmartBoxEngine.MUSIC_DELETESONG_CALLBACK(removed.isEmpty() ? 1 : 0, music_type, removed);
        });
    }

    @Implementation
    protected static synchronized long Music_RemoveSongByUrl(long eid, int music_type, ArrayList<String> url_list) {
        if (!isMusic(eid) || url_list == null || url_list.isEmpty()) {
            return -1;
        }
        final ArrayList<String> urls = new ArrayList<>(url_list);
        return answer(() -> {
            ArrayList<String> removed = remove(music_type, null, urls);
            SmartBoxEngine.MUSIC_SONGDELETED_CALLBACK(music_type, removed, urls);
        });
    }

    /** Adds copies with new unique IDs; the favourite list keeps one song per url. */
    @Implementation
    protected static synchronized long Music_AddSong(long eid, int music_type, ArrayList<SBSongInfo> song_list) {
        if (!isMusic(eid)) {
            return -1;
        }
        final ArrayList<SBSongInfo> songs = copySongs(song_list);
        return answer(() -> {
            ArrayList<SBSongInfo> target = list(music_type);
            ArrayList<SBSongInfo> added = new ArrayList<>();
            for (SBSongInfo s : songs) {
                boolean dup = false;
                if (music_type == LIST_FAVOURITE) {
                    for (SBSongInfo f : target) {
                        dup |= f.mUrl != null && f.mUrl.equals(s.mUrl);
                    }
                }
                if (!dup) {
                    s.mUniqueId = newId("song");
                    target.add(s);
                    added.add(copy(s));
                }
            }
            SmartBoxEngine.MUSIC_ADDSONG_CALLBACK(0, music_type, added);
        });
    }

    @Implementation
    protected static synchronized long Music_ReplaceSong(long eid, int music_type, ArrayList<SBSongInfo> song_list) {
        if (!isMusic(eid)) {
            return -1;
        }
        final ArrayList<SBSongInfo> songs = copySongs(song_list);
        return answer(() -> {
            if (!onBox()) {
                SmartBoxEngine.MUSIC_REPLACESONG_CALLBACK(1, music_type);
                return;
            }
            for (SBSongInfo s : songs) {
                s.mUniqueId = newId("song");
            }
            musicLists.put(music_type, songs);
            if (music_type == LIST_PLAYING) {
                playState.mUniqueId = null;
                playState.mState = SBMusicPlayState.STATE_STOP;
            }
            SmartBoxEngine.MUSIC_REPLACESONG_CALLBACK(0, music_type);
            SmartBoxEngine.MUSIC_UPDATESONG_CALLBACK(0, music_type, copySongs(songs), true);
        });
    }

    private static boolean has(String field, String wanted) {
        return empty(wanted) || (field != null && field.contains(wanted));
    }

    /** The songs the box knows (all its lists, one per url) that match every criterion given. */
    private static ArrayList<SBSongInfo> search(String artist, String song, String album) {
        ArrayList<SBSongInfo> found = new ArrayList<>();
        ArrayList<String> urls = new ArrayList<>();
        for (int type : new int[] {LIST_PLAYING, LIST_FAVOURITE, LIST_HISTORY}) {
            for (SBSongInfo s : list(type)) {
                if (!urls.contains(s.mUrl) && has(s.mArtist, artist) && has(s.mSongName, song)
                        && has(s.mAlbumName, album)) {
                    urls.add(s.mUrl);
                    found.add(copy(s));
                }
            }
        }
        String key = !empty(song) ? song : !empty(artist) ? artist : album;
        if (!empty(key)) {
            searchHistory.remove(key);
            searchHistory.add(0, key);
        }
        return found;
    }

    /** Page page (from 1) of offset items; offset 0 or less gives everything. */
    private static <T> List<T> page(List<T> all, int page, int offset) {
        if (offset <= 0) {
            return all;
        }
        int from = Math.min(all.size(), Math.max(page - 1, 0) * offset);
        return all.subList(from, Math.min(all.size(), from + offset));
    }

    private static boolean lastPage(int size, int page, int offset) {
        return offset <= 0 || Math.max(page, 1) * offset >= size;
    }

    @Implementation
    protected static synchronized long Music_SearchSong(long eid, String artist_name, String song_name,
            String album_name, String lrc_format, int page, int offset) {
        if (!isMusic(eid)) {
            return -1;
        }
        return answer(() -> {
            ArrayList<SBSongInfo> found = search(artist_name, song_name, album_name);
            SmartBoxEngine.MUSIC_SEARCHSONG_CALLBACK(0, new ArrayList<>(page(found, page, offset)), artist_name,
                    song_name, album_name, lastPage(found.size(), page, offset));
        });
    }

    @Implementation
    protected static synchronized long Music_SearchAlbum(long eid, String artist_name, String song_name,
            String album_name, String lrc_format, int page, int offset) {
        if (!isMusic(eid)) {
            return -1;
        }
        return answer(() -> {
            ArrayList<SBAlbumInfo> albums = new ArrayList<>();
            ArrayList<String> seen = new ArrayList<>();
            for (SBSongInfo s : search(artist_name, song_name, album_name)) {
                if (!empty(s.mAlbumName) && !seen.contains(s.mAlbumName + "/" + s.mArtist)) {
                    seen.add(s.mAlbumName + "/" + s.mArtist);
                    SBAlbumInfo a = new SBAlbumInfo();
                    a.mAlbumName = s.mAlbumName;
                    a.mArtist = s.mArtist;
                    albums.add(a);
                }
            }
            SmartBoxEngine.MUSIC_SEARCHALBUM_CALLBACK(0, new ArrayList<>(page(albums, page, offset)), artist_name,
                    song_name, album_name, lastPage(albums.size(), page, offset));
        });
    }

    @Implementation
    protected static synchronized long Music_GetSearchHistory(long eid) {
        if (!isMusic(eid)) {
            return -1;
        }
        return answer(() -> SmartBoxEngine.MUSIC_GETSEARCHHISTORY_CALLBACK(0, new ArrayList<>(searchHistory)));
    }

    @Implementation
    protected static synchronized long Music_ClearSearchHistory(long eid) {
        if (!isMusic(eid)) {
            return -1;
        }
        return answer(() -> {
            searchHistory.clear();
            SmartBoxEngine.MUSIC_CLEARSEARCHHISTORY_CALLBACK(0);
        });
    }

    // ================================ appliances ================================

    /** A fresh copy, as the native side builds new Java objects for every answer. */
    @SuppressWarnings("unchecked")
    private static <T extends Parcelable> T copy(T p) {
        if (p == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeParcelable(p, 0);
            parcel.setDataPosition(0);
            return (T) parcel.readParcelable(p.getClass().getClassLoader());
        } finally {
            parcel.recycle();
        }
    }

    private static <T extends Parcelable> ArrayList<T> copyAll(Iterable<T> items) {
        ArrayList<T> list = new ArrayList<>();
        for (T item : items) {
            list.add(copy(item));
        }
        return list;
    }

    private static boolean isAppliance(long eid) {
        return eid != 0 && eid == applianceEid;
    }

    private static SBDevice device(String id) {
        for (SBDevice d : devices) {
            if (id != null && (id.equals(d.mDevInfo.mId) || id.equals(d.mDevInfo.mDevID))) {
                return d;
            }
        }
        return null;
    }

    private static void pushRooms() {
        SmartBoxEngine.APPLIANCE_UPDATEROOMCALLBACK(0, copyAll(rooms.values()), copyAll(devices));
    }

    private static void pushDevices() {
        SmartBoxEngine.APPLIANCE_UPDATEDEVICECALLBACK(0, copyAll(rooms.values()), copyAll(devices));
    }

    private static String[] catalogueRow(String devType) {
        for (String[] row : CATALOGUE) {
            if (row[0].equals(devType)) {
                return row;
            }
        }
        return null;
    }

    private static List<String> brands(String devType) {
        String[] row = catalogueRow(devType);
        return row == null || row[1].isEmpty() ? new ArrayList<String>() : Arrays.asList(row[1].split("\\|"));
    }

    private static ArrayList<String> models(String brand) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 1; i <= CODE_SETS; i++) {
            list.add(brand + "-" + i);
        }
        return list;
    }

    /** The catalogue as device infos: infrared, proInfrared and rf types. */
    private static ArrayList<SBDeviceInfo> catalogue() {
        ArrayList<SBDeviceInfo> list = new ArrayList<>();
        String[] kinds = {"infrared", "proInfrared", "rf"};
        for (String kind : kinds) {
            for (int i = 0; i < CATALOGUE.length; i++) {
                if ((i < INFRARED_TYPES) != kind.equals("rf")) {
                    SBDeviceInfo info = new SBDeviceInfo();
                    info.mDevName = CATALOGUE[i][0];
                    info.mDevType = CATALOGUE[i][0];
                    info.mType = kind;
                    info.mBrandName = "";
                    list.add(info);
                }
            }
        }
        return list;
    }

    /** Creates a device in the room; its controller is the room's. Null when there is no such room. */
    private static SBDevice addDevice(String roomId, String devId, String brand, String devName, String devType,
            String type) {
        SBRoom room = roomId == null ? null : rooms.get(roomId);
        if (room == null) {
            return null;
        }
        SBDevice dev = new SBDevice();
        dev.mDevInfo = new SBDeviceInfo();
        dev.mDevInfo.mId = newId("dev");
        dev.mDevInfo.mDevID = empty(devId) ? dev.mDevInfo.mId : devId;
        dev.mDevInfo.mBrandID = brand;
        dev.mDevInfo.mBrandName = brand;
        dev.mDevInfo.mDevName = devName;
        dev.mDevInfo.mDevType = devType;
        dev.mDevInfo.mType = type;
        dev.mRoomID = roomId;
        dev.mProId = room.mProId == null ? "" : room.mProId;
        dev.mBelongs = new ArrayList<>();
        devices.add(dev);
        return dev;
    }

    @Implementation
    protected static synchronized long Appliance_Create(String profile_file) {
        applianceEid = nextEid++;
        return applianceEid;
    }

    @Implementation
    protected static synchronized long Appliance_Destroy(long eid) {
        if (!isAppliance(eid)) {
            return -1;
        }
        applianceEid = 0;
        return 0;
    }

    /** Registers a Wi-Fi device (a socket with its plugs): (type, brandId, devName, devType, roomId, devId, plugs). */
    @Implementation
    protected static synchronized long Appliance_RegisterWifi(long eid, int err1, String brandId, String commonName,
            String proName, String proId, String devId, ArrayList<SBPlugInfo> plugList) {
        if (!isAppliance(eid)) {
            return -1;
        }
        final ArrayList<SBPlugInfo> plugs = plugList == null ? new ArrayList<SBPlugInfo>() : copyAll(plugList);
        return answer(() -> {
            if (empty(devId) || device(devId) != null) {
                SmartBoxEngine.APPLIANCE_CALLBACK(APP_REGISTER_WIFI, err1, 1, devId);
                return;
            }
            SBDevice dev = addDevice(proId, devId, brandId, commonName, proName, "wifi");
            if (dev == null) {
                SmartBoxEngine.APPLIANCE_CALLBACK(APP_REGISTER_WIFI, err1, 1, devId);
                return;
            }
            dev.mBelongs = plugs;
            if ("pro".equalsIgnoreCase(proName)) {
                // a Wi-Fi remote is its room's controller, as a red satellite is
                rooms.get(proId).mProId = devId;
                for (SBDevice d : devices) {
                    if (proId.equals(d.mRoomID)) {
                        d.mProId = devId;
                    }
                }
            }
            for (Iterator<SBDeviceInfo> it = unregistered.iterator(); it.hasNext(); ) {
                if (devId.equals(it.next().mDevID)) {
                    it.remove();
                }
            }
            SmartBoxEngine.APPLIANCE_CALLBACK(APP_REGISTER_WIFI, err1, 0, devId);
            pushDevices();
        });
    }

    /** Removes a device; a Wi-Fi one stays on the network and shows among the unregistered ones. */
    @Implementation
    protected static synchronized long Appliance_UnRegister(long eid, String devName, String devId) {
        if (!isAppliance(eid)) {
            return -1;
        }
        return answer(() -> {
            SBDevice dev = device(devId);
            if (dev == null) {
                SmartBoxEngine.APPLIANCE_CALLBACK(APP_UNREGISTER, 0, 1, devId);
                return;
            }
            devices.remove(dev);
            studied.remove(dev.mDevInfo.mId);
            channels.remove(dev.mDevInfo.mId);
            for (SBRoom room : rooms.values()) {
                if (dev.mDevInfo.mDevID.equals(room.mProId)) {
                    room.mProId = "";
                }
            }
            for (SBSceneInfo scene : scenes.values()) {
                for (Iterator<SBDevice> it = scene.mDeviceList.iterator(); it.hasNext(); ) {
                    if (dev.mDevInfo.mId.equals(it.next().mDevInfo.mId)) {
                        it.remove();
                    }
                }
            }
            if ("wifi".equals(dev.mDevInfo.mType)) {
                unregistered.add(copy(dev.mDevInfo));
            }
            SmartBoxEngine.APPLIANCE_CALLBACK(APP_UNREGISTER, 0, 0, devId);
            pushDevices();
        });
    }

    /** (brandName, roomId, devName, commonName, devType, channels) */
    @Implementation
    protected static synchronized long Appliance_RegisterInfrared(long eid, String brandId, String devId,
            String devName, String proName, String proId, ArrayList<SBChannel> errChannel) {
        if (!isAppliance(eid)) {
            return -1;
        }
        final ArrayList<SBChannel> chans = errChannel == null ? new ArrayList<SBChannel>() : new ArrayList<>(errChannel);
        return answer(() -> {
            SBDevice dev = empty(devName) ? null : addDevice(devId, null, brandId, devName, proId, "infrared");
            if (dev == null) {
                SmartBoxEngine.APPLIANCE_REGISTERINFRAREDCALLBACK(1, null);
                return;
            }
            channels.put(dev.mDevInfo.mId, chans);
            SmartBoxEngine.APPLIANCE_REGISTERINFRAREDCALLBACK(0, copy(dev));
            pushDevices();
        });
    }

    /** (brandName, roomId, devName, commonName, devType) */
    @Implementation
    protected static synchronized long Appliance_RegisterRf(long eid, String brandId, String devId, String devName,
            String proName, String proId) {
        if (!isAppliance(eid)) {
            return -1;
        }
        return answer(() -> {
            SBDevice dev = empty(devName) ? null : addDevice(devId, null, brandId, devName, proId, "rf");
            if (dev == null) {
                SmartBoxEngine.APPLIANCE_REGISTERRFCALLBACK(1, null);
                return;
            }
            SmartBoxEngine.APPLIANCE_REGISTERRFCALLBACK(0, copy(dev));
            pushDevices();
        });
    }

    /** (roomId, devId, devName, devType): the red satellite becomes the room's controller. */
    @Implementation
    protected static synchronized long Appliance_RegisterRedStar(long eid, String brandId, String devId,
            String devName, String proName) {
        if (!isAppliance(eid)) {
            return -1;
        }
        return answer(() -> {
            SBDevice dev = empty(devId) || device(devId) != null ? null
                    : addDevice(brandId, devId, "", devName, proName, "redstar");
            if (dev == null) {
                SmartBoxEngine.APPLIANCE_CALLBACK(APP_REGISTER_REDSTAR, 0, 1, null);
                return;
            }
            rooms.get(brandId).mProId = devId;
            dev.mProId = devId;
            for (SBDevice d : devices) {
                if (brandId.equals(d.mRoomID)) {
                    d.mProId = devId;
                }
            }
            SmartBoxEngine.APPLIANCE_CALLBACK(APP_REGISTER_REDSTAR, 0, 0, null);
            pushDevices();
        });
    }

    @Implementation
    protected static synchronized long Appliance_SetInfraredNormalChannel(long eid, String devId, String devName,
            String proName, String proId, ArrayList<SBChannel> err) {
        if (!isAppliance(eid)) {
            return -1;
        }
        final ArrayList<SBChannel> chans = err == null ? new ArrayList<SBChannel>() : new ArrayList<>(err);
        return answer(() -> {
            SBDevice dev = device(devId);
            if (dev != null) {
                channels.put(dev.mDevInfo.mId, chans);
            }
            SmartBoxEngine.APPLIANCE_CALLBACK(APP_NORMAL_CHANNEL, 0, dev == null ? 1 : 0, null);
        });
    }

    @Implementation
    protected static synchronized long Appliance_SetDevPlug(long eid, String brandId, String devId,
            ArrayList<SBPlugInfo> err) {
        if (!isAppliance(eid)) {
            return -1;
        }
        final ArrayList<SBPlugInfo> plugs = err == null ? new ArrayList<SBPlugInfo>() : copyAll(err);
        return answer(() -> {
            SBDevice dev = device(devId);
            if (dev == null) {
                SmartBoxEngine.APPLIANCE_CALLBACK(APP_DEV_PLUG, 0, 1, null);
                return;
            }
            dev.mBelongs = plugs;
            SmartBoxEngine.APPLIANCE_CALLBACK(APP_DEV_PLUG, 0, 0, null);
            pushDevices();
        });
    }

    /** (proId, devId, functions): keeps the codes of the keys marked studied. */
    @Implementation
    protected static synchronized long Appliance_SetProStudyResult(long eid, String channelName, String devId,
            ArrayList<SBProFunction> err) {
        if (!isAppliance(eid)) {
            return -1;
        }
        final ArrayList<SBProFunction> functions = err == null ? new ArrayList<SBProFunction>() : copyAll(err);
        return answer(() -> {
            SBDevice dev = device(devId);
            if (dev == null) {
                SmartBoxEngine.APPLIANCE_CALLBACK(APP_SET_STUDY, 0, 1, null);
                return;
            }
            Map<String, String> codes = studied.get(dev.mDevInfo.mId);
            if (codes == null) {
                codes = new LinkedHashMap<>();
                studied.put(dev.mDevInfo.mId, codes);
            }
            for (SBProFunction f : functions) {
                if (f.mIsStudy && !empty(f.mFunctionCode)) {
                    codes.put(f.mFunctionName, f.mFunctionCode);
                }
            }
            SmartBoxEngine.APPLIANCE_CALLBACK(APP_SET_STUDY, 0, 0, null);
        });
    }

    /** (roomName, proId, roomType): a new room; proId counts only when it is a registered device. */
    @Implementation
    protected static synchronized long Appliance_AddRoom(long eid, String roomId1, String proId, String roomId2) {
        if (!isAppliance(eid)) {
            return -1;
        }
        return answer(() -> {
            if (empty(roomId1)) {
                SmartBoxEngine.APPLIANCE_CALLBACK(APP_ADD_ROOM, 0, 1, null);
                return;
            }
            SBRoom room = new SBRoom();
            room.mRoomId = newId("room");
            room.mRoomName = roomId1;
            room.mProId = device(proId) == null ? "" : device(proId).mDevInfo.mDevID;
            rooms.put(room.mRoomId, room);
            SmartBoxEngine.APPLIANCE_CALLBACK(APP_ADD_ROOM, 0, 0, null);
            pushRooms();
        });
    }

    /** Removes the room with its devices. */
    @Implementation
    protected static synchronized long Appliance_RemoveRoom(long eid, String roomId1) {
        if (!isAppliance(eid)) {
            return -1;
        }
        return answer(() -> {
            if (rooms.remove(roomId1) == null) {
                SmartBoxEngine.APPLIANCE_CALLBACK(APP_REMOVE_ROOM, 0, 1, null);
                return;
            }
            for (Iterator<SBDevice> it = devices.iterator(); it.hasNext(); ) {
                if (roomId1.equals(it.next().mRoomID)) {
                    it.remove();
                }
            }
            SmartBoxEngine.APPLIANCE_CALLBACK(APP_REMOVE_ROOM, 0, 0, null);
            pushRooms();
        });
    }

    @Implementation
    protected static synchronized long Appliance_RenameRoom(long eid, String newName, String roomId, String oldName) {
        if (!isAppliance(eid)) {
            return -1;
        }
        return answer(() -> {
            SBRoom room = roomId == null ? null : rooms.get(roomId);
            if (room == null || empty(newName)) {
                SmartBoxEngine.APPLIANCE_CALLBACK(APP_RENAME_ROOM, 0, 1, null);
                return;
            }
            room.mRoomName = newName;
            SmartBoxEngine.APPLIANCE_CALLBACK(APP_RENAME_ROOM, 0, 0, null);
            pushRooms();
        });
    }

    @Implementation
    protected static synchronized long Appliance_QueryRoom(long eid) {
        if (!isAppliance(eid)) {
            return -1;
        }
        return answer(() -> SmartBoxEngine.APPLIANCE_QUERYCALLBACK(0, copyAll(rooms.values()), copyAll(devices)));
    }

    /** Moves the device into the room, under the room's controller. */
    @Implementation
    protected static synchronized long Appliance_DevChangeRoom(long eid, String devName, String roomId, String devId) {
        if (!isAppliance(eid)) {
            return -1;
        }
        return answer(() -> {
            SBDevice dev = device(devId);
            SBRoom room = roomId == null ? null : rooms.get(roomId);
            if (dev == null || room == null) {
                SmartBoxEngine.APPLIANCE_CALLBACK(APP_CHANGE_ROOM, 0, 1, null);
                return;
            }
            dev.mRoomID = roomId;
            if (!"redstar".equals(dev.mDevInfo.mType)) {
                dev.mProId = room.mProId == null ? "" : room.mProId;
            }
            SmartBoxEngine.APPLIANCE_CALLBACK(APP_CHANGE_ROOM, 0, 0, null);
            pushDevices();
        });
    }

    @Implementation
    protected static synchronized long Appliance_QuerySceneMode(long eid) {
        if (!isAppliance(eid)) {
            return -1;
        }
        return answer(() -> SmartBoxEngine.APPLIANCE_QUERYSCENEMODE_CALLBACK(0, copyAll(scenes.values())));
    }

    /** Saves the scene (a new one gets an ID); it needs a task, and every task must name a device. Answers with all scenes. */
    @Implementation
    protected static synchronized long Appliance_SetSceneMode(long eid, SBSceneInfo err) {
        if (!isAppliance(eid) || err == null) {
            return -1;
        }
        final SBSceneInfo scene = copy(err);
        return answer(() -> {
            if (scene.mDeviceList == null) {
                scene.mDeviceList = new ArrayList<>();
            }
            boolean valid = !scene.mDeviceList.isEmpty();
            for (SBDevice task : scene.mDeviceList) {
                valid &= task.mDevInfo != null;
            }
            if (valid) {
                if (empty(scene.mSceneId)) {
                    scene.mSceneId = newId("scene");
                }
                scenes.put(scene.mSceneId, scene);
            }
            SmartBoxEngine.APPLIANCE_SETSCENEMODE_CALLBACK(valid ? 0 : 1, copyAll(scenes.values()));
        });
    }

    @Implementation
    protected static synchronized long Appliance_GetRoomList(long eid) {
        if (!isAppliance(eid)) {
            return -1;
        }
        return answer(() -> SmartBoxEngine.APPLIANCE_GETROOMLIST_CALLBACK(0, copyAll(rooms.values())));
    }

    @Implementation
    protected static synchronized long Appliance_GetDeviceList(long eid) {
        if (!isAppliance(eid)) {
            return -1;
        }
        return answer(() -> SmartBoxEngine.APPLIANCE_GETDEVICELIST_CALLBACK(0, catalogue()));
    }

    /** The keys of a device: a registered device's name, or a device type. */
    @Implementation
    protected static synchronized long Appliance_GetDevCtrlCmd(long eid, String devName) {
        if (!isAppliance(eid)) {
            return -1;
        }
        return answer(() -> {
            String devType = devName;
            for (SBDevice d : devices) {
                if (d.mDevInfo.mDevName != null && d.mDevInfo.mDevName.equals(devName)) {
                    devType = d.mDevInfo.mDevType;
                }
            }
            String[] row = catalogueRow(devType);
            ArrayList<String> cmds = row == null ? new ArrayList<String>()
                    : new ArrayList<>(Arrays.asList(row[2].split("\\|")));
            SmartBoxEngine.APPLIANCE_GETDEVCONTROLCMD_CALLBACK(row == null ? 1 : 0, cmds);
        });
    }

    /** The catalogue types of one kind (infrared, proInfrared, rf). */
    @Implementation
    protected static synchronized long Appliance_GetSpecDeviceList(long eid, String devId) {
        if (!isAppliance(eid)) {
            return -1;
        }
        return answer(() -> {
            ArrayList<SBDeviceInfo> list = new ArrayList<>();
            for (SBDeviceInfo info : catalogue()) {
                if (info.mType.equalsIgnoreCase(devId)) {
                    list.add(info);
                }
            }
            SmartBoxEngine.APPLIANCE_GETSPECDEVICELIST_CALLBACK(0, list);
        });
    }

    /** Wi-Fi devices on the network that are not registered (those unregistered before). */
    @Implementation
    protected static synchronized long Appliance_GetUnregDevice(long eid, int type) {
        if (!isAppliance(eid)) {
            return -1;
        }
        return answer(() -> SmartBoxEngine.APPLIANCE_GETUNREGDEV_CALLBACK(0, copyAll(unregistered), false));
    }

    private static SBBrandAccountInfo copy(SBBrandAccountInfo a) {
        SBBrandAccountInfo c = new SBBrandAccountInfo();
        c.mBrandID = a.mBrandID;
        c.mAccount = a.mAccount;
        c.mPassword = a.mPassword;
        return c;
    }

    @Implementation
    protected static synchronized long Appliance_GetRegedBrandInfo(long eid) {
        if (!isAppliance(eid)) {
            return -1;
        }
        return answer(() -> {
            ArrayList<SBBrandAccountInfo> list = new ArrayList<>();
            for (SBBrandAccountInfo a : accounts.values()) {
                list.add(copy(a));
            }
            SmartBoxEngine.APPLIANCE_GETREGEDBRAND_CALLBACK(0, list);
        });
    }

    @Implementation
    protected static synchronized long Appliance_GetSpecBrandInfo(long eid, int err) {
        if (!isAppliance(eid)) {
            return -1;
        }
        return answer(() -> {
            SBBrandAccountInfo a = accounts.get(err);
            SmartBoxEngine.APPLIANCE_GETSPECACCOUNTINFO_CALLBACK(a == null ? 1 : 0, a == null ? null : copy(a));
        });
    }

    @Implementation
    protected static synchronized long Appliance_InfraredGetBrand(long eid, String devName) {
        if (!isAppliance(eid)) {
            return -1;
        }
        return answer(() -> {
            List<String> brands = brands(devName);
            SmartBoxEngine.APPLIANCE_INFRAREDGETBRAND_CALLBACK(brands.isEmpty() ? 1 : 0, new ArrayList<>(brands));
        });
    }

    /** (brandID, account, password) */
    @Implementation
    protected static synchronized long Appliance_SetBrandAccount(long eid, int brandID, String devName,
            String proName) {
        if (!isAppliance(eid)) {
            return -1;
        }
        return answer(() -> {
            if (empty(devName)) {
                SmartBoxEngine.APPLIANCE_CALLBACK(APP_SET_BRAND_ACCOUNT, 0, 1, null);
                return;
            }
            SBBrandAccountInfo a = new SBBrandAccountInfo();
            a.mBrandID = brandID;
            a.mAccount = devName;
            a.mPassword = proName;
            accounts.put(brandID, a);
            SmartBoxEngine.APPLIANCE_CALLBACK(APP_SET_BRAND_ACCOUNT, 0, 0, null);
        });
    }

    /**
     * (functionName, devName, devId, devType, proId): the controller proId records the key the user
     * presses on the old remote; the code it reads comes from the device and key.
     */
    @Implementation
    protected static synchronized long Appliance_ProStudy(long eid, String modelName, String brandName,
            String modelId, String brandId, String devId) {
        if (!isAppliance(eid)) {
            return -1;
        }
        return answer(() -> {
            SBDevice dev = device(modelId);
            if (dev == null || empty(devId) || empty(modelName)) {
                SmartBoxEngine.APPLIANCE_PROSTUDY_CALLBACK(1, modelName, null);
                return;
            }
            String code = String.format("%08X", (dev.mDevInfo.mId + "/" + modelName).hashCode());
            SmartBoxEngine.APPLIANCE_PROSTUDY_CALLBACK(0, modelName, code);
        });
    }

    /** (devId): the device type's keys, with the codes saved for it. */
    @Implementation
    protected static synchronized long Appliance_GetProStudyResult(long eid, String modelName) {
        if (!isAppliance(eid)) {
            return -1;
        }
        return answer(() -> {
            SBDevice dev = device(modelName);
            ArrayList<SBProFunction> list = new ArrayList<>();
            if (dev == null) {
                SmartBoxEngine.APPLIANCE_GETPROSTUDY_CALLBACK(1, list);
                return;
            }
            Map<String, String> codes = studied.get(dev.mDevInfo.mId);
            LinkedHashMap<String, String> keys = new LinkedHashMap<>();
            String[] row = catalogueRow(dev.mDevInfo.mDevType);
            if (row != null) {
                for (String key : row[2].split("\\|")) {
                    keys.put(key, null);
                }
            }
            if (codes != null) {
                keys.putAll(codes);
            }
            for (Map.Entry<String, String> e : keys.entrySet()) {
                SBProFunction f = new SBProFunction();
                f.mFunctionName = e.getKey();
                f.mFunctionCode = e.getValue();
                f.mIsStudy = e.getValue() != null;
                list.add(f);
            }
            SmartBoxEngine.APPLIANCE_GETPROSTUDY_CALLBACK(0, list);
        });
    }

    /** Code sets (models) of the brand whose name contains movelName. */
    @Implementation
    protected static synchronized long Appliance_InfraredModelSearch(long eid, String devName, String typeName,
            String brandId, String movelName) {
        if (!isAppliance(eid)) {
            return -1;
        }
        return answer(() -> {
            ArrayList<String> found = new ArrayList<>();
            if (brands(typeName).contains(brandId)) {
                for (String m : models(brandId)) {
                    if (has(m, movelName)) {
                        found.add(m);
                    }
                }
            }
            SmartBoxEngine.APPLIANCE_INFRAREDMODELSEARCH_CALLBACK(found.isEmpty() ? 1 : 0, found);
        });
    }

    /** The user picked a model: the box downloads its code set. */
    @Implementation
    protected static synchronized long Appliance_InfraredModelConfirm(long eid, String devName, String typeName,
            String brandId, String movelName) {
        if (!isAppliance(eid)) {
            return -1;
        }
        return answer(() -> {
            boolean ok = brands(typeName).contains(brandId) && models(brandId).contains(movelName);
            SmartBoxEngine.APPLIANCE_INFRAREDMODELCONFIRM_CALLBACK(ok ? 0 : 1, movelName);
            if (ok) {
                SmartBoxEngine.APPLIANCE_INFRAREDBOXDOWNLOAD_CALLBACK(0);
            }
        });
    }

    /** Starts trying the brand's code sets one by one; the box sends the first one's power key. */
    @Implementation
    protected static synchronized long Appliance_InfraredStartExactMatch(long eid, String devName, String typeName,
            String brandId) {
        if (!isAppliance(eid)) {
            return -1;
        }
        return answer(() -> {
            if (!brands(typeName).contains(brandId)) {
                match = null;
                SmartBoxEngine.APPLIANCE_INFRAREDMATCHSTART_CALLBACK(1, brandId, 0, 0, true);
                return;
            }
            match = new Match();
            match.devName = devName;
            match.devType = typeName;
            match.brand = brandId;
            match.index = 1;
            SmartBoxEngine.APPLIANCE_INFRAREDMATCHSTART_CALLBACK(0, brandId, 1, CODE_SETS, false);
            SmartBoxEngine.APPLIANCE_INFRAREDMATCH_CALLBACK(0, typeName, 1, CODE_SETS);
        });
    }

    /** Sends the current code set's key again. */
    @Implementation
    protected static synchronized long Appliance_InfraredExactMatch(long eid, String devName, String typeName,
            String brandId) {
        if (!isAppliance(eid)) {
            return -1;
        }
        return answer(() -> {
            if (match == null) {
                SmartBoxEngine.APPLIANCE_INFRAREDMATCH_CALLBACK(1, typeName, 0, 0);
                return;
            }
            SmartBoxEngine.APPLIANCE_INFRAREDMATCH_CALLBACK(0, match.devType, match.index, CODE_SETS);
        });
    }

    /** The device answered: this code set is the model, and the box downloads it. */
    @Implementation
    protected static synchronized long Appliance_InfraredExactMatchRight(long eid, String devName, String typeName,
            String brandId) {
        if (!isAppliance(eid)) {
            return -1;
        }
        return answer(() -> {
            if (match == null) {
                SmartBoxEngine.APPLIANCE_INFRAREDMATCHRST_CALLBACK(1, false, null, devName, 0, 0);
                return;
            }
            Match m = match;
            match = null;
            SmartBoxEngine.APPLIANCE_INFRAREDMATCHRST_CALLBACK(0, true, m.brand + "-" + m.index, m.devName, m.index,
                    CODE_SETS);
            SmartBoxEngine.APPLIANCE_INFRAREDBOXDOWNLOAD_CALLBACK(0);
        });
    }

    /** The device did not answer: the next code set is tried; after the last one matching fails. */
    @Implementation
    protected static synchronized long Appliance_InfraredExactMatchWrong(long eid, String devName, String typeName,
            String brandId) {
        if (!isAppliance(eid)) {
            return -1;
        }
        return answer(() -> {
            if (match == null) {
                SmartBoxEngine.APPLIANCE_INFRAREDMATCHRST_CALLBACK(1, false, null, devName, 0, 0);
                return;
            }
            if (match.index >= CODE_SETS) {
                Match m = match;
                match = null;
                SmartBoxEngine.APPLIANCE_INFRAREDMATCHRST_CALLBACK(1, false, null, m.devName, m.index, CODE_SETS);
                return;
            }
            match.index++;
            SmartBoxEngine.APPLIANCE_INFRAREDMATCHRST_CALLBACK(0, false, match.brand + "-" + match.index,
                    match.devName, match.index, CODE_SETS);
            SmartBoxEngine.APPLIANCE_INFRAREDMATCH_CALLBACK(0, match.devType, match.index, CODE_SETS);
        });
    }

    @Implementation
    protected static synchronized long Appliance_InfraredConfig(long eid, int err) {
        if (!isAppliance(eid)) {
            return -1;
        }
        return answer(() -> {
            infraredConfig = err;
            SmartBoxEngine.APPLIANCE_CALLBACK(APP_INFRARED_CONFIG, err, 0, null);
        });
    }
}
