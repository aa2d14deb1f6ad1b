/*
 * Describes one network request for usage reporting and uploads it through the DACQAPI singleton.
 * A caller takes a Builder, calls setStartTime before the request and setAcqTime after it, and
 * adds the API name, content, result and status code. build then copies those values, and the
 * constructor fills the device, version, platform, city and date fields itself. The object has no
 * setters, so its values are fixed once built; _exe logs them as JSON immediately and sends the
 * same values from a submitted task.
 */
package com.meldenor.iptv.event.data;

import com.meldenor.iptv.util.AppLog;
import com.meldenor.iptv.util.CommUtil;
import com.meldenor.iptv.util.ThreadUtils;
import com.meldenor.iptv.util.json.Json;
import com.meldenor.iptv.util.sp.SpCfg;
import com.meldenor.iptv.util.system.SysUtils;
import com.tellator.dacqapi.DACQAPI;

import java.util.Date;

/**
 * @Description 数据请求
 */

public class RequestData {

    // 请求类型
    private String ReqType = "";
    // 运营商编码(城市编码)
    private String CityCode = "";
    // 机顶盒版本
    private String Platform = "";
    // 设备类型
    private String Equipment = "";
    // App版本
    private String ApkVersion = "";
    // 接口
    private String ApiName = "";
    // 请求内容
    private String Channel = "";
    // 请求结果
    private String Result = "";
    // 耗时(毫秒)
    private String AcqLength = "";
    // 日志生成时间戳
    private String AcqTime = "";
    // 当前日期
    private String Date = "";
    // Http请求状态码
    private String HttpCode = "";
    // 保留字段
    private String Reserve1 = "";
    // 保留字段
    private String Reserve2 = "";
    // 保留字段
    private String Reserve3 = "";

    /**
     * Platform is always "2". The three reserve fields are never assigned, so they go out as empty
     * strings.
     */
    public RequestData(Builder builder) {
        this.Equipment = SysUtils.getEquipment();
        this.ApkVersion = SysUtils.getVersionName();
        this.Platform = "2";
        this.Date = CommUtil.formatDate(new Date(),"yyyyMMdd");
        this.ReqType = builder.ReqType;
        // The city code is read from the preference store under CITY_CODE when the object is
        // built, not when it is sent.
        this.CityCode = SpCfg.getString("CITY_CODE");
        this.ApiName = builder.ApiName;
        this.Channel = builder.Channel;
        this.Result = builder.Result;
        this.HttpCode = builder.HttpCode;
        // The duration in milliseconds is the end stamp minus the start stamp. Both stamps default
        // to 0, so skipping setStartTime sends the full epoch milliseconds of the end stamp as the
        // length. For a start of 1000 and an end of 1350 the value is "350".
        this.AcqLength = String.valueOf(builder.AcqTime - builder.startTime);
        // The HHmmss text is followed by the millisecond remainder appended as a plain number with
        // no padding. A remainder of 250 adds "250" (e.g. "140307250"), while a remainder of 7
        // adds only "7".
        this.AcqTime = CommUtil.formatDate(new Date(builder.AcqTime),"HHmmss") + (builder.AcqTime % 1000);
    }


    /**
     * Logs the whole object as JSON under the DACQ_postData tag on the calling thread, then
     * submits the upload. Any exception from the upload is caught and discarded without being
     * logged.
     */
    public void _exe(){
        AppLog.tag("DACQ_postData", " 数据请求 ", Json.toJson(this));
        ThreadUtils.excute(() -> {
            try{
                DACQAPI.getInstance().RequestDataAcq(getReqType(),getCityCode(),getPlatform(),
                        getEquipment(),getApkVersion(),getApiName(),getChannel(),getResult(),getAcqLength(),
                        getAcqTime(),getDate(),getHttpCode(),getReserve1(),getReserve2(),getReserve3());
            }catch (Exception e){

            }

        });
    }


    public String getReqType() {
        return ReqType;
    }

    public String getCityCode() {
        return CityCode;
    }

    public String getPlatform() {
        return Platform;
    }

    public String getEquipment() {
        return Equipment;
    }

    public String getApkVersion() {
        return ApkVersion;
    }

    public String getApiName() {
        return ApiName;
    }

    public String getChannel() {
        return Channel;
    }

    public String getResult() {
        return Result;
    }

    public String getAcqLength() {
        return AcqLength;
    }

    public String getAcqTime() {
        return AcqTime;
    }

    public String getDate() {
        return Date;
    }

    public String getHttpCode() {
        return HttpCode;
    }

    public String getReserve1() {
        return Reserve1;
    }

    public String getReserve2() {
        return Reserve2;
    }

    public String getReserve3() {
        return Reserve3;
    }

    /**
     * Collects the per-request values. ReqType defaults to "1" and the other text fields to empty
     * strings. The two timestamps stay 0 until setStartTime and setAcqTime stamp them with the
     * current clock.
     */
    public static class Builder {

        private String ReqType = "1";
        private String ApiName = "";
        private String Channel = "";
        private String Result = "";
        private String HttpCode = "";
        private long startTime;
        private long AcqTime;

        public Builder setReqType(String reqType) {
            ReqType = reqType;
            return this;
        }

        public Builder setApiName(String apiName) {
            ApiName = apiName;
            return this;
        }

        public Builder setChannel(String channel) {
            Channel = channel;
            return this;
        }

        public Builder setResult(String result) {
            Result = result;
            return this;
        }

        public Builder setAcqTime() {
            AcqTime = System.currentTimeMillis();
            return this;
        }

        public Builder setStartTime() {
            startTime = System.currentTimeMillis();
            return this;
        }

        public Builder setHttpCode(String httpCode) {
            HttpCode = httpCode;
            return this;
        }

        public RequestData build() {
            return new RequestData(this);
        }
    }
}
