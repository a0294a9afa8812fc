package com.callator.smart360.model.db4o;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.db4o.Db4oEmbedded;
import com.db4o.ObjectContainer;

import java.io.File;

/**
 * Opens a db4o file on its own thread at construction, so getDatabase() returns null until run()
 * has opened it.
 */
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

    private void initDataBase(){
        mDatabase = Db4oEmbedded.openFile(getDBPath());
    }

    private String getDBPath(){

        String state = Environment.getExternalStorageState();

        if(Environment.MEDIA_MOUNTED.equals(state)) {
            Log.d(TAG,"MEDIA_MOUNTED");
        } else {
            Log.d(TAG,"MEDIA_NOT_MOUNTED");
        }

         // The file lives under the app's external files directory; the mounted state is only
         // logged.
         File file = mContext.getExternalFilesDir(null);
         String path = file.getPath()+"/"+mDBName;

        return path;
    }

    public ObjectContainer getDatabase(){
        return mDatabase;
    }

    public void setInterface(onDBInitSuccess arg){
       mInitInterface = arg;
    }

    @Override
    public void run() {
        initDataBase();
        isDBReady = true;
        // The listener runs on this worker thread, not on the main thread.
        mInitInterface.onDBInit();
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
