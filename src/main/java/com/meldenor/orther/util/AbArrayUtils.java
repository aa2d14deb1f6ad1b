/*
 * Finds the neighbour of a value in an array: getLast gives the element before the first match and
 * getNext the one after, with isRecycle making the ends wrap around. Object arrays fall back to a
 * default (null in the short overloads) when the array is empty or the value is absent. The long
 * and int versions box their arrays through AbObjectUtils and delegate to the same generic code.
 */
package com.meldenor.orther.util;

/**
 * 功能描述：数组工具类.
 *
 */
public class AbArrayUtils {
    /**
     * Null and zero-length arrays both count as empty.
     */
    public static <V> boolean isEmpty(V[] array) {
        return array == null || array.length == 0 ? true : false;
    }
    
    public static <V> V getLast(V[] Arrays, V from, V defaultValue, boolean isRecycle) {
        if(isEmpty(Arrays)) {
            return defaultValue;
        }
        
        // Matching uses AbObjectUtils.isEquals and stops at the first hit, so with duplicates the
        // neighbour of the earliest one is returned.
        int index = -1;
        for (int i = 0; i < Arrays.length; i++) {
            if(AbObjectUtils.isEquals(from, Arrays[i])) {
                index = i;
                break;
            }
        }
        
        if(index == -1) {
            return defaultValue;
        }
        
        // At the start, recycling wraps to the end: in [A, B, C], getLast from A gives C with
        // isRecycle, otherwise defaultValue.
        if(index == 0) {
            return isRecycle ? Arrays[Arrays.length -1] : defaultValue;
        }
        
        return Arrays[index -1];
    }
    
    public static <V> V getNext(V[] Arrays, V from, V defaultValue, boolean isRecycle) {
        if(isEmpty(Arrays)) {
            return defaultValue;
        }
        
        int index = -1;
        for (int i = 0; i < Arrays.length; i++) {
            if(AbObjectUtils.isEquals(from, Arrays[i])) {
                index = i;
                break;
            }
        }
        
        if(index == -1) {
            return defaultValue;
        }
        
        // At the end, recycling wraps to index 0: in [A, B, C], getNext from C gives A with
        // isRecycle; from B it gives C.
        if(index == Arrays.length -1) {
            return isRecycle ? Arrays[0] : defaultValue;
        }
        
        return Arrays[index + 1];
    }
    
    public static <V> V getLast(V[] Arrays, V from, boolean isRecycle) {
        return getLast(Arrays, from, null, isRecycle);
    }
    
    public static <V> V getNext(V[] Arrays, V from, boolean isRecycle) {
        return getNext(Arrays, from, null, isRecycle);
    }
    
    public static long getLast(long[] array, long from, long defaultValue, boolean isRecycle) {
        // Primitive versions throw on an empty array instead of returning defaultValue, and a null
        // array fails at array.length with a NullPointerException.
        if(array.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }
        
        return getLast(AbObjectUtils.transformLongArray(array), from, defaultValue, isRecycle);
    }
    
    public static long getNext(long[] array, long from, long defaultValue, boolean isRecycle) {
        if(array.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }
        
        return getNext(AbObjectUtils.transformLongArray(array), from, defaultValue, isRecycle);
    }
    
    public static int getLast(int[] array, int from, int defaultValue, boolean isRecycle) {
        if(array.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }
        
        return getLast(AbObjectUtils.transformIntArray(array), from, defaultValue, isRecycle);
    }
    
    public static int getNext(int[] array, int from, int defaultValue, boolean isRecycle) {
        if(array.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }
        
        return getNext(AbObjectUtils.transformIntArray(array), from, defaultValue, isRecycle);
    }

}
