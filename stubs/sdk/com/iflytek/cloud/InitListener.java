// Stand-in for the iFlytek cloud SDK's engine start-up listener (com.iflytek.cloud).
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
