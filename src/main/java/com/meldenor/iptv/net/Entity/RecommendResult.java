/*
 * Recommendation reply that declares its own rtCode, reason and message fields instead of
 * extending NetBaseResult, with a RecommendDataResult as data.
 */
package com.meldenor.iptv.net.Entity;

import com.google.gson.Gson;

public class RecommendResult
{
    private String rtCode;
    private String reason;
    private String message;
    private RecommendDataResult data;

    /**
     * Parses resBody with Gson into this class; any exception is swallowed and null returned, so
     * callers see null with no detail of the cause.
     */
    public static RecommendResult createForJson(String resBody)
    {
        try
        {
            return new Gson().fromJson(resBody, RecommendResult.class);
        }
        catch (Exception ex)
        {
            return null;
        }
    }

    public String getRtCode() {
        return rtCode;
    }

    public void setRtCode(String rtCode) {
        this.rtCode = rtCode;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public RecommendDataResult getData() {
        return data;
    }

    public void setData(RecommendDataResult data) {
        this.data = data;
    }
}
