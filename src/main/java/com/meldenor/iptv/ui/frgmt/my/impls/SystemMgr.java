/*
 * Hands out a new SystemInfo on each build() call, chosen by TYPE_CUR. TYPE_CUR is private and
 * never reassigned in this class, so build() returns a SystemDef.
 */
package com.meldenor.iptv.ui.frgmt.my.impls;

public class SystemMgr {
    private static final String TYPE_DEF = "def";
    private static final String TYPE_CST = "cst";
    private static String TYPE_CUR = TYPE_DEF;

    public static SystemInfo build() {
        switch (TYPE_CUR) {
            case TYPE_DEF:
                return new SystemDef();
            case TYPE_CST:
                return new SystemCst();
            default:
                return new SystemDef();
        }
    }
}
