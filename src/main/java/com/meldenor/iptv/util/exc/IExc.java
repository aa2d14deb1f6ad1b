/*
 * Throwing functional interfaces used by ExcUtils, so lambdas may raise checked exceptions.
 */
package com.meldenor.iptv.util.exc;

/**
 * 描述：异常处理接口 <br>
 */
public interface IExc {

    interface Obj<T> { T exe() throws Exception; }

    /**
     * get supplies data, exe consumes it, and eTxt receives failures.
     */
    interface Ie<T>{

        T get() throws Exception;
        void eTxt(String info);
        void exe(T t) throws Exception;
    }

    interface Ib<T> { boolean get(T item) throws Exception; }

    interface Im<K,V> { K get(V value) throws Exception; }

    interface IR { void run()throws Exception; }

}
