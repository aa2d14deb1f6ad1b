/*
 * Runs caller-supplied lambdas so that no exception escapes. Failures become a default value, an
 * error callback or a silent no-op. Value helpers return a fallback on null or failure. Comparison
 * helpers evaluate string suppliers and then delegate to DUtils, and list helpers search or index
 * a list. The async helpers hand a task to Ui or ThreadUtils wrapped by run(IR), so failures
 * inside the task are swallowed too.
 */
package com.meldenor.iptv.util.exc;

import com.meldenor.iptv.util.DUtils;
import com.meldenor.iptv.util.EmptyUtils;
import com.meldenor.iptv.util.ThreadUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.android.isprtv.library.framework.handler.Ui;

/**
 * 描述：无异常类，吞掉所有异常<br>
 */
public class ExcUtils {

    // ==================================== 有返回值 ====================================

    public static <T> T obj(T du, IExc.Obj<T> obj){
        // The fallback du is kept when obj is null, when exe throws, or when exe returns null;
        // e.g. obj("x", () -> null) gives "x".
        if(obj == null) return du;
        try{
            T _t = obj.exe();
            if(null != _t) du = _t ;
        }catch(Exception ignored) {}
        return du;
    }

    /**
     * get feeds exe on success. A null from get, or any exception from get or exe, goes to eTxt
     * instead, with the exception's message, which may itself be null.
     */
    public static <T> void run(IExc.Ie<T> rh){
        if(rh == null) return;
        try {
            T t = rh.get();
            if(null != t) rh.exe(t);
            else rh.eTxt("获取数据失败");
        }catch(Exception e){
            rh.eTxt(e.getMessage());
        }
    }

    // region 字符判断

    public static boolean _equals(IExc.Obj<String> obj1, IExc.Obj<String> obj2){
        // An exception from either supplier yields false, so two failing suppliers never compare
        // equal.
        try {
            String a = obj1.exe();
            String b = obj2.exe();
            return _equals(a, b);
        }catch(Exception ignored){}
        return false;
    }

    public static boolean _equals(String a, IExc.Obj<String> obj){
        try {
            String str = obj.exe();
            return _equals(a, str);
        }catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public static boolean _equals(String a, String b){
        return DUtils._equals(a, b);
    }

    public static boolean iEquals(IExc.Obj<String> obj1, IExc.Obj<String> obj2){
        try {
            String a = obj1.exe();
            String b = obj2.exe();
            return iEquals(a, b);
        }catch(Exception ignored){}
        return false;
    }

    public static boolean iEquals(String a, IExc.Obj<String> obj){
        try {
            String str = obj.exe();
            return iEquals(a, str);
        }catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public static boolean iEquals(String a, String b){
        return DUtils.iEquals(a, b);
    }

    // endregion 字符判断

    // endregion 有返回值

    // region 列表判断

    public static <T> T listBean(T t, List<T> list, IExc.Ib<T> im){
        if(EmptyUtils.list(list)) return t;
        try{
            for(T _t : list){
                // Returns the first element the predicate accepts. If the predicate throws before
                // a match, the search stops and the default t is returned.
                if(im.get(_t)){
                    t = _t;
                    break;
                }
            }
        }catch(Exception ignored){}
        return t;
    }

    public static <K,V> Map<K,V> listMap(List<V> list, IExc.Im<K,V> ke){
        Map<K, V> map = new HashMap<>();
        try {
            if(EmptyUtils.list(list)) return map;
            for (V value : list) {
                // A later value whose key equals an earlier one overwrites it. A throwing key
                // function leaves the map holding only the entries added before it.
                map.put(ke.get(value), value);
            }
        }catch(Exception ignored){}
        return map;
    }

    // endregion 列表判断

    // region Exc操作

    // region 异步操作

    public static void ui(IExc.IR run){
        try {
            // The task is wrapped in run(IR), so its own exceptions are swallowed when it runs;
            // the outer catch only covers failures while posting it.
            Ui.run(() -> run(run));
        }catch(Exception ignored){}
    }

    public static void thread(IExc.IR run){
        try {
            ThreadUtils.thread(() -> run(run));
        }catch(Exception ignored){}
    }

    public static void tPool(IExc.IR run){
        try {
            ThreadUtils.excute(() -> run(run));
        }catch(Exception ignored){}
    }

    public static void run(IExc.IR run){
        try {
            run.run();
        }catch(Exception ignored){}
    }

    // endregion 异步操作

    // endregion Exc操作

}
