// Stand-in for the cloud/offline speech SDK (com.quavador), outside code: members its callers use only.
package com.quavador.param;

import com.quavador.common.JSONUtil;
import com.quavador.res.ResParams;

/** Building an offline grammar (core cn.grammar) from its text. */
public class LocalGrammarParams extends ResParams {
    public LocalGrammarParams() {
        setType("native");
        setCoreType("cn.grammar");
    }

    public void setGrammar(String grammar) {
        JSONUtil.putQuietly(request, "ebnf", grammar);
    }
}
