/*
 * Keeps process-wide shared state in the Application object: the app list, app icons, contact map
 * and contact name list, plus one map per value type for global key-value data. Each getter hands
 * out the live collection, so a caller that changes it changes the shared state for every other
 * user, while setters swap in a new reference instead. The two int helpers read fixed keys from
 * the integer map and fall back to 0 when a key was never stored.
 */
package com.almefen.assistant.main;

import android.app.Application;
import android.graphics.drawable.Drawable;

import com.callator.base.common.utl.IGloableHeap;
import com.callator.base.inf.IAppContainer;
import com.callator.base.inf.IContactsContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Application-wide holder for app and contact data shared through the container interfaces.
 * Getters return the live collections, and setters replace them whole. It is also the global
 * store (IGloableHeap) behind BaseContext's getGlobal and setGlobal methods.
 */
public class MainApplication extends Application implements
        IContactsContainer, IAppContainer, IGloableHeap {

    private List<Object> appList = new ArrayList<Object>();
    private Map<String, Object> contactMap = new HashMap<String, Object>();

    private Map<String, Drawable> appDrawable = new HashMap<String, Drawable>();

    private List<Object> contactsNameList = new ArrayList<Object>();

    /**
     * One map per value type keeps typed global values apart, so the same key may exist in several
     * maps without clashing.
     */
    private Map<String, Boolean> globalBooleanMap = new HashMap<String, Boolean>();
    private Map<String, Integer> globalIntegerMap = new HashMap<String, Integer>();
    private Map<String, String> globalStringMap = new HashMap<String, String>();
    private Map<String, Long> globalLongMap = new HashMap<String, Long>();
    private Map<String, Object> globalObjectMap = new HashMap<String, Object>();
    private Map<String, Float> globalFloatMap = new HashMap<String, Float>();

    @Override
    public Map<String, Boolean> getGlobalBooleanMap() {
        return globalBooleanMap;
    }

    @Override
    public Map<String, Integer> getGlobalIntegerMap() {
        return globalIntegerMap;
    }

    @Override
    public Map<String, String> getGloabalString() {
        return globalStringMap;
    }

    @Override
    public Map<String, Long> getGlobalLongMap() {
        return globalLongMap;
    }

    @Override
    public Map<String, Object> getGlobalObjectMap() {
        return globalObjectMap;
    }

    @Override
    public Map<String, Float> getGlobalFloatMap() {
        return globalFloatMap;
    }

    /**
     * The cast holds because the field starts as a HashMap and setAppDrawable accepts only a
     * HashMap.
     */
    @Override
    public HashMap<String, Drawable> getAppDrawable() {
        return (HashMap<String, Drawable>) this.appDrawable;
    }

    @Override
    public List<Object> getAppList() {
        return this.appList;
    }

    @Override
    public Map<String, Object> getContactMap() {
        return this.contactMap;
    }

    @Override
    public List<Object> getContactsNameList() {
        return this.contactsNameList;
    }

    /**
     * Replaces the reference rather than copying, so anyone still holding the old map keeps
     * working on it and not on the new one.
     */
    @Override
    public void setAppDrawable(HashMap<String, Drawable> drawable) {
        this.appDrawable = drawable;
    }

    @Override
    public void setAppList(List<Object> appList) {
        this.appList = appList;
    }

    @Override
    public void setContactMap(Map<String, Object> contactMap) {
        this.contactMap = contactMap;
    }

    @Override
    public void setContactNameList(List<Object> contactsNameList) {
        this.contactsNameList = contactsNameList;
    }

    /** The conversation of the older commands now shown (AppConfig.addSessionId starts the next). */
    public int getCurrentSessionId() {
        // Reading into an Integer first avoids unboxing null: before any session id is stored, the
        // result is 0.
        Integer id = globalIntegerMap.get("GKEY_INT_SESSION_ID");
        return id == null ? 0 : id;
    }

    /** The assistant's status that each older command reports (the global GKEY_INT_STATUS_FLAG). */
    public int getStatusFlag() {
        // Same null guard as the session id: a flag that was never stored reads as 0.
        Integer flag = globalIntegerMap.get("GKEY_INT_STATUS_FLAG");
        return flag == null ? 0 : flag;
    }
}
