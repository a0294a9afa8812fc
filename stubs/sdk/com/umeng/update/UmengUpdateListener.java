// Stand-in for the Umeng update SDK's listener (com.umeng.update): hears the answer of an update
// check, an UpdateStatus and, when an update is offered, what is offered.
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
