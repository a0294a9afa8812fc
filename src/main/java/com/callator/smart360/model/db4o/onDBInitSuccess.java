/*
 * Callback run once an AbsDb4oManager has opened its database.
 */
package com.callator.smart360.model.db4o;

interface onDBInitSuccess {
    public void onDBInit();
}
