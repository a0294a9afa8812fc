// Stand-in for the smart-socket SDK (com.ws.sdk): there are no sockets to reach over Wi-Fi or
// Bluetooth, so the device manager keeps the devices the app names by id, all of them offline
// unless the system property "ws.sdk.online" is "true".
package com.ws.sdk;

import com.ws.sdk.api.IDeviceManager;
import com.ws.up.frame.UniId;

import java.util.HashMap;
import java.util.Map;

public class WsSdk {

    public static final String ONLINE_PROPERTY = "ws.sdk.online";

    private static final IDeviceManager sDevManager = new DeviceManager();

    public static IDeviceManager getDevManager() {
        return sDevManager;
    }

    public static class Config {
        public boolean isWifiSupported;
        public boolean isBleSupported;
        public boolean isXLightApp;
        public boolean isAutoConnectEnabled;
    }

    private static class DeviceManager implements IDeviceManager {
        private final Map<UniId, Device> mDevices = new HashMap<UniId, Device>();

        @Override
        public synchronized Device getDevice(UniId id) {
            Device device = mDevices.get(id);
            if (device == null) {
                boolean online = Boolean.getBoolean(ONLINE_PROPERTY);
                device = new Device(id, online ? STATUS_ONLINE : STATUS_DISCONNECTED);
                mDevices.put(id, device);
            }
            return device;
        }

        @Override
        public DeviceController getDeviceController(UniId id) {
            return new DeviceController(getDevice(id));
        }

        @Override
        public int getDeviceConnectionStatus(UniId id) {
            return getDevice(id).getConnectionStatus();
        }

        @Override
        public synchronized void delete(UniId id) {
            mDevices.remove(id);
        }
    }
}
