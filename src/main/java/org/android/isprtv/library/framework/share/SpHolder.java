/*
 * Keeps one ISp per store name, created on the first request and reused afterwards. init must run
 * with a non-null context before the first getISp for any name, because each new SpImpl is built
 * from the saved application context. Once that context is set, later init calls are ignored.
 */
package org.android.isprtv.library.framework.share;

import android.content.Context;

import java.util.HashMap;

public final class SpHolder {

    private static final HashMap<String,ISp> hashMap = new HashMap<>();
    private static Context mContext;
    public static void init(Context context) {
        if(mContext == null && context != null)
            mContext = context.getApplicationContext();
    }
    private SpHolder(){}
    public static ISp getISp(){
        ISp sp = hashMap.get(SpUtils.dftName);
        if(sp != null) return sp;
        sp = new SpImpl(mContext);
        hashMap.put(SpUtils.dftName,sp);
        return sp;
    }

    public static ISp getISp(String name){
        ISp sp = hashMap.get(name);
        if(sp != null) return sp;
        sp = new SpImpl(mContext,name);
        hashMap.put(name,sp);
        return sp;
    }

    public static ISp getISp(String name,int mode){
        // The mode matters only on the first request for a name; later calls get the cached store
        // whatever mode they pass.
        ISp sp = hashMap.get(name);
        if(sp != null) return sp;
        sp = new SpImpl(mContext,name,mode);
        hashMap.put(name,sp);
        return sp;
    }

}
