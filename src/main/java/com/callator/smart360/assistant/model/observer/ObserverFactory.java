/*
 * Holds one process-wide ObjectSubject created at class load; objectSubject() returns that same
 * instance on every call.
 */
package com.callator.smart360.assistant.model.observer;

public class ObserverFactory
{
    private static ObjectSubject         s_ObjectSubject           = new ObjectSubject();

    public static EngineSubject objectSubject()
    {
        return s_ObjectSubject;
    }

    static class ObjectSubject extends EngineSubject
    {
    }


}
