// Stand-in for the iFlytek speech SDK's settings class (com.iflytek.Setting, its members under
// their SDK names): there is no iFlytek engine to set.
package com.iflytek;

public class Setting {

    public static void a() {
    }
}
