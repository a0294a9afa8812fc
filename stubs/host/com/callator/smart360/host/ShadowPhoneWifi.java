// Stand-in for the phone's Wi-Fi radio: Robolectric's WifiManager shadow (registered in
// robolectric.properties), with one change. Robolectric's connect() leaves the phone without an
// address and writes the DHCP lease in reversed byte order; here a network joined gives the phone
// an address and a gateway on this machine (where the stand-ins play the routers and the box's
// access point), low byte first, as Android holds an IPv4 address in an int.
package com.callator.smart360.host;

import static org.robolectric.Shadows.shadowOf;

import android.net.DhcpInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiManager;

import java.net.InetAddress;

@Implements(WifiManager.class)
public class ShadowPhoneWifi extends ShadowWifiManager {

    /** 127.0.0.1, low byte first. */
    static final int THIS_MACHINE = 0x0100007F;

    @Implementation
    @Override
    protected void connect(WifiConfiguration config, WifiManager.ActionListener listener) {
        super.connect(config, listener);
        DhcpInfo lease = new DhcpInfo();
        lease.ipAddress = THIS_MACHINE;
        lease.gateway = THIS_MACHINE;
        lease.serverAddress = THIS_MACHINE;
        setDhcpInfo(lease);
        WifiInfo info = getConnectionInfo();
        shadowOf(info).setInetAddress(InetAddress.getLoopbackAddress());
        setConnectionInfo(info);
    }
}
