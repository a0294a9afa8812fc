// Stand-in for the smart-socket SDK's device manager API (com.ws.sdk.api): the devices the app
// knows by id, their connection state, socket names and plug switches (set and read back).
package com.ws.sdk.api;

import com.ws.up.frame.UniId;

import org.json.JSONObject;

import java.util.UUID;

public interface IDeviceManager {

    /** 4 is online; 1, 2, 6 and 9 are the offline states. */
    int STATUS_ONLINE = 4;
    int STATUS_DISCONNECTED = 1;

    /** The device with this id, known from then on. */
    Device getDevice(UniId id);

    DeviceController getDeviceController(UniId id);

    int getDeviceConnectionStatus(UniId id);

    void delete(UniId id);

    /** A device's access info, a JSON object whose "deviceID" is the device's UUID. */
    class DeviceAccessInfo {
        public UniId id;
        private String mJson;

        /**
         * False when the text is not a JSON object; id stays null when its "deviceID" is missing
         * or not a UUID.
         */
        public boolean fromString(String text) {
            try {
                JSONObject json = new JSONObject(text);
                mJson = json.toString();
                id = null;
                try {
                    id = new UniId(UUID.fromString(json.getString("deviceID")));
                } catch (Exception e) {
                    // no usable id
                }
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        public String toString() {
            return mJson;
        }
    }

    class Device {
        private final DeviceAccessInfo mAccessInfo = new DeviceAccessInfo();
        private final String[] mSocketNames = new String[3];
        private final int mConnectionStatus;
        /** Bit n is socket n, set when switched on. */
        private int mPlugState;

        public Device(UniId id, int connectionStatus) {
            mAccessInfo.fromString("{\"deviceID\":\"" + id + "\"}");
            mConnectionStatus = connectionStatus;
        }

        public DeviceAccessInfo getAccessInfo() {
            return mAccessInfo;
        }

        public int getConnectionStatus() {
            return mConnectionStatus;
        }

        public void setSocketName(String name, int socket) {
            mSocketNames[socket] = name;
        }

        /** The socket's name, null when none was set. */
        public String getSocketName(int socket) {
            return mSocketNames[socket];
        }

        /** Bit n set when socket n is switched on. */
        public synchronized int getPlugState() {
            return mPlugState;
        }
    }

    class DeviceController {
        private final Device mDevice;

        public DeviceController(Device device) {
            mDevice = device;
        }

        /**
         * Bits 16 and up say which sockets to set, bits 0 to 15 their new on/off states: socket 1
         * switched on is (1 << 17) + (1 << 1).
         */
        public void setPlugValue(int value) {
            int mask = value >>> 16;
            synchronized (mDevice) {
                mDevice.mPlugState = (mDevice.mPlugState & ~mask) | (value & mask);
            }
        }
    }
}
