// Stand-in for Broadcom's Cooee Wi-Fi provisioning library (com.broadcom.cooee, a native
// library): no radio is driven here, so the SSID and password are not broadcast.
package com.broadcom.cooee;

public class Cooee {

    public static void SetPacketInterval(int interval) {
    }

    public static void send(String ssid, String password, int ip) {
    }
}
