package com.almefen.assistant.main;

import android.app.Application;
import android.graphics.drawable.Drawable;

import com.callator.base.inf.IAppContainer;
import com.callator.base.inf.IContactsContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Application-wide holder for app and contact data shared through the container interfaces.
 * Getters return the live collections, and setters replace them whole.
 */
public class MainApplication extends Application implements
        IContactsContainer, IAppContainer {

    private List<Object> appList = new ArrayList<Object>();
    private Map<String, Object> contactMap = new HashMap<String, Object>();

    private Map<String, Drawable> appDrawable = new HashMap<String, Drawable>();

    private List<Object> contactsNameList = new ArrayList<Object>();

    @Override
    public HashMap<String, Drawable> getAppDrawable() {
        // The cast holds because the field is only ever assigned a HashMap, both initially and by
        // the setter.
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
}
