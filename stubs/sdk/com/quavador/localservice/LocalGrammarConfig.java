// Stand-in for the cloud/offline speech SDK (com.quavador), outside code: members its callers use only.
package com.quavador.localservice;

public class LocalGrammarConfig extends LocalServiceConfig {
    @Override
    protected String getCoreType() {
        return "cn.grammar";
    }
}
