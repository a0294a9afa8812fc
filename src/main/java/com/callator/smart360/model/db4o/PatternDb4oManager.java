/*
 * Stores and reads Pattern objects in a db4o database file named test_pattern3, and registers
 * itself as the base class's init listener. Once the database is open, onDBInit stores a pattern
 * built from a new HttpCardPackage, logs the version of every stored pattern and looks up the
 * pattern with card id "0".
 */
package com.callator.smart360.model.db4o;

import android.content.Context;
import android.util.Log;

import com.db4o.ObjectSet;
import com.callator.smart360.model.session.HttpCardPackage;

public class PatternDb4oManager extends AbsDb4oManager implements onDBInitSuccess{

    private static final String TAG = "__PATTERN_DB4O_MANAGER__";
    private static final String mDBName = "test_pattern3";

    public PatternDb4oManager(Context context) {
        super(mDBName,context);
        setInterface(this);
    }

    public void store(Pattern pattern){
        getDatabase().store(pattern);
    }

    public ObjectSet<Pattern> queryAll(){

        ObjectSet<Pattern> obj =  getDatabase().query(Pattern.class);
        int num = obj.size();

        for(int i = 0;i<num;i++){
            Log.d(TAG,""+obj.get(i).getVersion());
        }
        return obj;
    }

    /**
     * Query by example matches stored patterns on the fields set in the example; get(0) throws
     * when nothing matches.
     */
    public Pattern queryById(String id){
        Pattern example = new Pattern();
        example.setCardId(id);

        ObjectSet<Pattern> obj =  getDatabase().queryByExample(example);
        Log.d(TAG, obj.size() + "size");
        return obj.get(0);
    }

    @Override
    public void onDBInit() {

        HttpCardPackage card  = new HttpCardPackage();
        Pattern pattern = card.toPattern();
        store(pattern);

        queryAll();
        queryById("0");
    }
}
