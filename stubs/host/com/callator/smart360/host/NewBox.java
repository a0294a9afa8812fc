// Stand-in for a new smart box being set up (the box itself is played by ShadowSmartBoxEngine once
// bound; a box switched on here exists, and may be bound). Switched on, it learns the user's Wi-Fi
// from what the Cooee stand-in sends (smart-config) or through its own access point, "smallzhi-ap",
// with a socket on port 8300. It joins the network when the password is the key the phone joined
// that network with (the access point's key; any password for an open one), then tells the phone
// its serial number; bound, it lists that network as its own.
package com.callator.smart360.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.broadcom.cooee.Cooee;
import com.callator.smart360.assistant.devicemanager.SBWifiInfo;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowScanResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NewBox {

    /** The box's access point, and the port it is told the network on (the phone's, in smart-config). */
    static final String AP_SSID = "smallzhi-ap";
    static final int CONFIG_PORT = 8300;
    private static final String SEP = "#_@#!";

    /** The serial numbers of the boxes switched on here: boxes that exist, which may be bound. */
    private static final Set<String> made = ConcurrentHashMap.newKeySet();

    /** serial number -> the network the box joined */
    private static final Map<String, SBWifiInfo> joined = new ConcurrentHashMap<>();

    private static final ExecutorService boxThread = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "NewBox");
        t.setDaemon(true);
        return t;
    });

    static boolean made(String sn) {
        return made.contains(sn);
    }

    /** The network the box joined, or null. */
    static SBWifiInfo joined(String sn) {
        return joined.get(sn);
    }

    private static WifiManager phoneWifi() {
        return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
    }

    /** Joins the network when the password is its key; false when it can't. */
    private static boolean joins(String sn, String ssid, String password) {
        for (WifiConfiguration c : phoneWifi().getConfiguredNetworks()) {
            if (("\"" + ssid + "\"").equals(c.SSID)
                    && (c.preSharedKey == null || c.preSharedKey.equals("\"" + password + "\""))) {
                SBWifiInfo network = new SBWifiInfo();
                network.mSsid = ssid;
                network.mEncryptType = c.preSharedKey == null ? "NONE" : "WPA";
                joined.put(sn, network);
                return true;
            }
        }
        return false;
    }

    /**
     * Switches the box on to be set up. It listens to what Cooee sends; with accessPoint it opens
     * its access point instead: listed in the phone's scan results, with a socket at the gateway it
     * leases (this machine) that takes one try, answers with the serial number when the box joined
     * the network and without it when it could not, and then closes.
     */
    public static void switchOn(String sn, boolean accessPoint) throws IOException {
        made.add(sn);
        if (!accessPoint) {
            Cooee.listener = (ssid, password, ip) -> boxThread.execute(() -> heard(sn, ssid, password, ip));
            return;
        }
        ServerSocket server = new ServerSocket(CONFIG_PORT, 1, InetAddress.getLoopbackAddress());
        server.setSoTimeout(30000);
        List<ScanResult> air = new ArrayList<>(phoneWifi().getScanResults());
        ScanResult ap = ShadowScanResult.newInstance(AP_SSID, "02:00:00:00:83:00", "[ESS]", -40, 2437);
        air.add(ap);
        shadowOf(phoneWifi()).setScanResults(air);
        new Thread(() -> {
            try (ServerSocket s = server; Socket phone = s.accept()) {
                phone.setSoTimeout(10000);
                JSONObject info = new JSONObject(new BufferedReader(new InputStreamReader(phone.getInputStream(),
                        StandardCharsets.UTF_8)).readLine());
                JSONObject reply = new JSONObject();
                if (joins(sn, info.optString("ssid"), info.optString("password"))) {
                    reply.put("boxSn", sn);
                }
                phone.getOutputStream().write((reply + "\n").getBytes(StandardCharsets.UTF_8));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                List<ScanResult> now = new ArrayList<>(phoneWifi().getScanResults());
                now.remove(ap);
                shadowOf(phoneWifi()).setScanResults(now);
            }
        }, "NewBoxAp").start();
    }

    /**
     * A smart-config packet: when the box can join the network, it connects to the phone's port with
     * "connect wifi success", its serial number and (a moment later) where it takes the user's details, stops
     * listening and reads them. Until the phone listens, the next packet tries again.
     */
    private static void heard(String sn, String ssid, String password, int phoneIp) {
        if (Cooee.listener == null || !joins(sn, ssid, password)) {
            return;
        }
        byte[] phone = {(byte) phoneIp, (byte) (phoneIp >> 8), (byte) (phoneIp >> 16), (byte) (phoneIp >> 24)};
        try (ServerSocket user = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            user.setSoTimeout(10000);
            try (Socket s = new Socket(InetAddress.getByAddress(phone), CONFIG_PORT)) {
                // in two pieces, as a box's network may hand them on
                s.getOutputStream().write(("connect wifi success" + SEP + sn).getBytes(StandardCharsets.UTF_8));
                Thread.sleep(200);
                s.getOutputStream().write((SEP + user.getInetAddress().getHostAddress()
                        + SEP + user.getLocalPort()).getBytes(StandardCharsets.UTF_8));
            }
            Cooee.listener = null;
            try (Socket s = user.accept()) {
                new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8)).readLine();
            }
        } catch (IOException | InterruptedException e) {
            // the phone is not listening (yet)
        }
    }
}
