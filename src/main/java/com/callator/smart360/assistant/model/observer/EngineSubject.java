/*
 * Keeps a list of observer entries, each pairing an IEngineObserver with the event names it wants
 * and a flag saying whether it stays registered after being notified. notifyChanged(data, event)
 * calls changed(data) on every entry whose names include the event, in registration order.
 * One-shot entries are dropped right after their first matching notification. Registration,
 * unregistration and notification all synchronize on the same lock, so they never interleave on
 * the list.
 */
package com.callator.smart360.assistant.model.observer;

import com.callator.smart360.util.LogMgr;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EngineSubject
{
    private static final String TAG                 = EngineSubject.class.getSimpleName();

    /**
     * Guards mObserverList; every read or change of the list in this class happens inside
     * synchronized (mLock).
     */
    private Object              mLock               = new Object();
    /**
     * Duplicates are allowed: registering the same observer twice adds two entries, and both are
     * notified for a matching event.
     */
    private List<ObserverWrapper> mObserverList     = new ArrayList<ObserverWrapper>();

    // 注册观察者，可被解注册掉
    public boolean registerObserver(IEngineObserver observer, List<String> events)
    {
        if (null == observer || null == events)
        {
            LogMgr.getInstance().e(TAG, "registerObserver: observer is null.");
            return false;
        }

        // An empty event list is rejected because isOccur could never match it, so the entry would
        // never fire.
        if (events.size() == 0)
        {
            LogMgr.getInstance().e(TAG, "registerObserver: events.size is 0.");
            return false;
        }

        synchronized (mLock)
        {
            // The caller's events list is stored by reference, so later edits to that list change
            // which events this entry answers to.
            mObserverList.add(new ObserverWrapper(observer, events, true));
        }
        return true;
    }

    // 注册一次性观察者，自动解注册
    public boolean registerObserverOnce(IEngineObserver observer, List<String> events)
    {
        if (null == observer)
        {
            LogMgr.getInstance().e(TAG, "registerObserverOnce: observer is null.");
            return false;
        }

        if (events.size() == 0)
        {
            LogMgr.getInstance().e(TAG, "registerObserverOnce: events.size is 0.");
            return false;
        }

        synchronized (mLock)
        {
            // Passing false as the repeat flag makes isOnlyOnce() true, so notifyChanged removes
            // this entry after its first matching event.
            mObserverList.add(new ObserverWrapper(observer, events, false));
        }
        return true;
    }

    // 解注册观察者
    public boolean unregisterObserver(IEngineObserver observer)
    {
        if (null == observer)
        {
            LogMgr.getInstance().e(TAG, "unregisterObserver: observer is null.");
            return false;
        }

        synchronized (mLock)
        {
            // Matching uses equals on the observer, and the loop stops at the first hit. An
            // observer registered twice therefore needs two calls to be fully removed.
            Iterator<ObserverWrapper> iter = mObserverList.iterator();
            while (iter.hasNext())
            {
                ObserverWrapper element = iter.next();
                if (null != element)
                {
                    if (observer.equals(element.observer()))
                    {
                        iter.remove();
                        break;
                    }
                }
            }
        }

        // Returns true even when no entry matched, so the result does not tell whether anything
        // was removed.
        return true;
    }

    public void unregisterAll()
    {
        synchronized (mLock)
        {
            // Removes one-shot and repeating entries alike.
            mObserverList.clear();
        }
    }

    /**
     * Observers listing the event are called in registration order while mLock is held. The loop
     * walks a copy of the list, so a changed() that registers or unregisters on the same thread
     * does not disturb it.
     */
    public void notifyChanged(Object data, String event)
    {
        synchronized (mLock)
        {
            Iterator<ObserverWrapper> iter = new ArrayList<ObserverWrapper>(mObserverList).iterator();
            while (iter.hasNext())
            {
                ObserverWrapper element = iter.next();
                if (null == element)
                {
                    continue;
                }

                // The event match is exact and case-sensitive; a null event matches nothing, since
                // item.equals(null) is false.
                if (false == element.isOccur(event))
                {
                    continue;
                }

                // This runs while mLock is held. Another thread calling register, unregister or
                // notify waits until every matching changed() call has returned.
                element.observer().changed(data);

                // A one-shot entry is removed only after it has been notified. Removal goes
                // to the list itself, not the copy being walked.
                if (element.isOnlyOnce())
                {
                    // ObserverWrapper does not override equals, so remove(Object) matches by
                    // identity. Only this exact entry goes, even if the same observer has another
                    // entry.
                    mObserverList.remove(element);
                }
            }
        }
    }

    /**
     * One registration: the observer, the event names it listens for, and whether it survives
     * notification.
     */
    static class ObserverWrapper
    {
        private IEngineObserver mObserver   = null;
        private List<String>       mEvents     = null;
        private boolean            mRepeated   = false;

        public ObserverWrapper(IEngineObserver observer, List<String> events, boolean isRepeated)
        {
            mObserver = observer;
            mEvents = events;
            mRepeated = isRepeated;
        }

        public boolean isOnlyOnce()
        {
            return !mRepeated;
        }

        public IEngineObserver observer()
        {
            return mObserver;
        }

        /**
         * Linear scan that skips null names; e.g. events ["a", null, "b"] with event "b" skips the
         * null and returns true on the third item.
         */
        public boolean isOccur(String event)
        {
            for (String item : mEvents)
            {
                if (null == item)
                {
                    continue;
                }

                if (item.equals(event))
                {
                    return true;
                }
            }

            return false;
        }
    }
}
