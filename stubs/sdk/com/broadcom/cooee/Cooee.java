// Stand-in for Broadcom's Cooee Wi-Fi provisioning library (com.broadcom.cooee, a native
// library): no radio is driven here. What it would broadcast (the network's SSID and password and
// the phone's address) is handed to the box listening for it, if one is.
package com.broadcom.cooee;

public class Cooee {

    /** A box waiting to be told its network (the box's stand-in listens here). */
    public interface Listener {
        void heard(String ssid, String password, int ip);
    }

    public static volatile Listener listener;

    public static void SetPacketInterval(int interval) {
    }

    public static void send(String ssid, String password, int ip) {
        Listener box = listener;
        if (box != null) {
            box.heard(ssid, password, ip);
        }
    }
}
