// Stand-in for the cloud/offline speech SDK (com.quavador), outside code: members its callers use only.
package com.quavador;

import android.content.Context;

/** The provision (licence) file's name; this build needs none (the engine never asks for it). */
public class ProvisionConfig {
    private String name = "";

    public ProvisionConfig(Context context) {
    }

    public void setName(String name) {
        this.name = name == null ? "" : name;
    }

    public String getProvision() {
        return name;
    }

    public void load() {
    }
}
