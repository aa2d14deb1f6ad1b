/*
 * Wraps a BillList as the data of a server reply.
 */
package com.meldenor.iptv.net.Entity;

import com.google.gson.Gson;

public class BillListResult extends NetBaseResult {
    private BillList data;

    public BillList getData() {
        return data;
    }

    public void setData(BillList data) {
        this.data = data;
    }

    /**
     * Parses resBody with Gson into a BillListResult; any parse exception gives null instead of
     * propagating.
     */
    public static BillListResult toJson(String resBody){
        try {
            return new Gson().fromJson(resBody, BillListResult.class);
        }catch (Exception ex){
            return null;
        }
    }
}
