// Stand-in for the Ximalaya open SDK's category (see CommonRequest).
package com.ximalaya.ting.android.opensdk.model.category;

public class Category {

    public long id;
    public String name;

    public long getId() {
        return id;
    }

    public String getCategoryName() {
        return name;
    }
}
