/*
 * Opens an embedded db4o object database on a worker thread that the constructor starts, then
 * tells a registered listener once the database is open. The file path is the app's external files
 * directory plus the name passed to the constructor. The ready flag and the listener are read and
 * written under the object's lock, so a listener registered before or after the open finishes is
 * still called. Subclasses reach the open database through getDatabase.
 */
package com.callator.smart360.model.db4o;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.db4o.Db4oEmbedded;
import com.db4o.ObjectContainer;

import java.io.File;

public abstract class AbsDb4oManager implements Runnable{

    private final String TAG = "__AbsDb4oManager__";
    private ObjectContainer mDatabase = null;
    private Context  mContext = null;
    private final String mDBName;
    private Thread mThread;
    private Boolean isDBReady = false;
    private onDBInitSuccess mInitInterface = null;

    public AbsDb4oManager(String name,Context context){
        mContext = context;
        mDBName = name;
        mThread = new Thread(this);
        mThread.start();
    }

    /**
     * Leaves mDatabase null when no path is available, which run treats as failure and then never
     * marks the database ready.
     */
    private void initDataBase(){
        String path = getDBPath();
        if(path == null) {
            return;
        }
        mDatabase = Db4oEmbedded.openFile(path);
    }

    private String getDBPath(){

        // The storage state is only logged; the path comes from getExternalFilesDir whatever the
        // state is.
        String state = Environment.getExternalStorageState();

        if(Environment.MEDIA_MOUNTED.equals(state)) {
            Log.d(TAG,"MEDIA_MOUNTED");
        } else {
            Log.d(TAG,"MEDIA_NOT_MOUNTED");
        }

         File file = mContext.getExternalFilesDir(null);
         if(file == null) {
             Log.d(TAG,"External files directory unavailable");
             return null;
         }
         String path = file.getPath()+"/"+mDBName;

        return path;
    }

    /**
     * Returns null until the worker thread has opened the database, and stays null if no path was
     * found.
     */
    public ObjectContainer getDatabase(){
        return mDatabase;
    }

    /**
     * Stores the listener and reads the ready flag under one lock; if the open has already
     * finished, the listener is called here on the caller's thread, outside the lock.
     */
    public void setInterface(onDBInitSuccess arg){
       boolean ready;
       synchronized (this) {
           mInitInterface = arg;
           ready = isDBReady;
       }
       if(ready && arg != null) {
           arg.onDBInit();
       }
    }

    @Override
    public void run() {
        initDataBase();
        if(mDatabase == null) {
            return;
        }
        onDBInitSuccess listener;
        synchronized (this) {
            isDBReady = true;
            listener = mInitInterface;
        }
        // The listener runs on this worker thread when already set, else on the thread calling setInterface.
        if(listener != null) {
            listener.onDBInit();
        }
    }

    /**
     * Commits pending changes before closing; does nothing if the database was never opened.
     */
    public void clean(){
        if(getDatabase() !=null){
            getDatabase().commit();
            getDatabase().close();
        }
    }
}
