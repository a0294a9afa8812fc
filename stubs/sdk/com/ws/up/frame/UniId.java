// Stand-in for the smart-socket SDK's device id (com.ws.up.frame): a device's UUID.
package com.ws.up.frame;

import java.util.UUID;

public class UniId {

    private final UUID mUuid;

    public UniId(UUID uuid) {
        mUuid = uuid;
    }

    /** The low 64 bits of the UUID. */
    public long toLong() {
        return mUuid.getLeastSignificantBits();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UniId && mUuid.equals(((UniId) o).mUuid);
    }

    @Override
    public int hashCode() {
        return mUuid.hashCode();
    }

    @Override
    public String toString() {
        return mUuid.toString();
    }
}
