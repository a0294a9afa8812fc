/*
 * Base class for engine observers. changed(data) resolves the weakly held context, then hands
 * onChanged(data) to that context: an Activity gets it through runOnUiThread, and a
 * Smart360Application gets it through its post method. Subclasses put their reaction in onChanged.
 */
package com.callator.smart360.assistant.model.observer;

import android.app.Activity;
import android.content.ContextWrapper;

import com.callator.smart360.Smart360Application;
import com.callator.smart360.util.LogMgr;

import java.lang.ref.WeakReference;

public abstract class IEngineObserver
{
    private static final String TAG         = IEngineObserver.class.getSimpleName();
    /**
     * A weak reference, so this observer by itself does not keep the Activity or application from
     * being garbage-collected; once collected, get() returns null.
     */
    private WeakReference<Object>       mWeakActivity   = null;

    public IEngineObserver(WeakReference<Object> activity)
    {
        mWeakActivity = activity;
    }

    public boolean changed(final Object data)
    {
        if (null == mWeakActivity)
        {
            LogMgr.getInstance().e(TAG, "mWeakActivity is NULL.");
            return false;
        }

        Object context = mWeakActivity.get();
        // A null context is only logged here. It then fails both instanceof tests and ends in the
        // "unknown" branch, so onChanged is not called.
        if (null == context)
        {
            LogMgr.getInstance().e(TAG, "context is NULL.");
        }

        if (context instanceof Activity)
        {
            Activity activity = (Activity) context;
            LogMgr.getInstance().d(TAG, "activity name = " + activity.getClass().getSimpleName());

            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    onChanged(data);
                }
            });
        }
        else if (context instanceof Smart360Application)
        {
            LogMgr.getInstance().d(TAG, "Smart360Application");

            Smart360Application app = (Smart360Application) context;
            app.post(new Runnable()
            {
                @Override
                public void run()
                {
                    onChanged(data);
                }
            });
        }
        else
        {
            LogMgr.getInstance().e(TAG, "context error, unknown .");
        }

        // True whenever the weak reference exists, even if nothing was dispatched; false only when
        // the reference itself is null.
        return true;
    }

    protected abstract void onChanged(Object data);
}
