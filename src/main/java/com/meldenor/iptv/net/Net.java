/*
 * Posts JSON built from the current user's info to the server endpoints named in NetConstant and
 * turns the replies into domain results. Methods named with Async, and most others that return a
 * value, read the reply through _jsonAsync and return a parsed value or null. The callback methods
 * go through one of the two _json overloads and hand the reply to an ICall, an Iok, an OkBack or
 * MIOk, or post an EventArgs on EventBus. Every request records a DataProcHelp entry under its
 * tag: _initProErro opens it, then _dataPro or _dataProErro finishes it, so the start and finish
 * steps must use the same tag. A reply counts as a success only when its rtCode equals "S".
 */
package com.meldenor.iptv.net;

import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.meldenor.iptv.bu.AppConfig;
import com.meldenor.iptv.bu.GrapeContext;
import com.meldenor.iptv.constant.NetConstant;
import com.meldenor.iptv.domain.Channel;
import com.meldenor.iptv.domain.ChannelBill;
import com.meldenor.iptv.domain.ChannelBillList;
import com.meldenor.iptv.domain.ChannelBillMd5;
import com.meldenor.iptv.domain.ChannelType;
import com.meldenor.iptv.domain.TopMenu;
import com.meldenor.iptv.domain.UserInfo;
import com.meldenor.iptv.event.EventArgs;
import com.meldenor.iptv.event.data.DataProcHelp;
import com.meldenor.iptv.helpers.file.FileMgr;
import com.meldenor.iptv.helpers.observer.ObsvFactory;
import com.meldenor.iptv.model.Comm;
import com.meldenor.iptv.net.Entity.BillList;
import com.meldenor.iptv.net.Entity.BillListResult;
import com.meldenor.iptv.net.Entity.BuyLiveProduct;
import com.meldenor.iptv.net.Entity.ChannelBillData;
import com.meldenor.iptv.net.Entity.ChannelData;
import com.meldenor.iptv.net.Entity.ChannelDetailsDataResult;
import com.meldenor.iptv.net.Entity.ChannelDetailsResult;
import com.meldenor.iptv.net.Entity.ChannelResult;
import com.meldenor.iptv.net.Entity.ChannelTypeResult;
import com.meldenor.iptv.net.Entity.ConfigData;
import com.meldenor.iptv.net.Entity.ConfigResult;
import com.meldenor.iptv.net.Entity.LivePackageEntity;
import com.meldenor.iptv.net.Entity.LoginResult;
import com.meldenor.iptv.net.Entity.RecommendData;
import com.meldenor.iptv.net.Entity.RecommendResult;
import com.meldenor.iptv.net.Entity.RunImgDataResult;
import com.meldenor.iptv.net.Entity.RunImgResult;
import com.meldenor.iptv.net.Entity.TTLResult;
import com.meldenor.iptv.net.model.NetModel;
import com.meldenor.iptv.util.ActivityUtils;
import com.meldenor.iptv.util.AppLog;
import com.meldenor.iptv.util.CommUtil;
import com.meldenor.iptv.util.HairUtils;
import com.meldenor.iptv.util.NetUtils;
import com.meldenor.iptv.util.ThreadUtils;
import com.meldenor.iptv.util.img.GlideUtils;
import com.meldenor.iptv.util.json.Json;
import com.meldenor.iptv.util.ok.IOk;
import com.meldenor.iptv.util.ok.MIOk;
import com.meldenor.iptv.util.ok.OkAsyncInfo;
import com.meldenor.iptv.util.ok.OkUtils;
import com.meldenor.iptv.util.sp.SpCfg;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no fields; every member is static except getChannelListDetails, which needs an instance
 * even though it uses only static helpers.
 */
public class Net {


    /**
     * Source name put into every EventArgs that the EventBus-based methods post, so subscribers
     * can tell these replies from events of other sources.
     */
    public static final String EventType = "NetworkService";

    /**
     * Raw-reply callback for the first _json overload. success receives the unparsed HTTP body
     * with no rtCode check, and error receives the retCode and message from OkUtils. The tag is
     * the hTag given with the request.
     */
    public interface ICall {
        void success(String body, String tag);
        void error(int code, String body, String tag);
    }

    /**
     * Serializes the user info with Gson instead of UserInfo.toJson and passes the raw reply to
     * the caller, who must check rtCode.
     */
    public static void updateApk(ICall call){
        Gson gson = new Gson();
        String clsStr=gson.toJson(UserInfo.curUserInfo());
        _json(NetConstant.UPDATE_APK, clsStr, "UPDATE_APK", call);
    }

    /**
     * Returns null for any status other than 200. On 200 it returns the parsed LoginResult without
     * checking rtCode, so the caller must check it.
     */
    public static LoginResult loginAsync(){
        String json= UserInfo.curUserInfo().toJson();
        OkAsyncInfo ret=_jsonAsync(NetConstant.LOGIN,json,"LOGIN");
        if(ret.getStatus()==200)
        {
           return LoginResult.CreateForJson(ret.getValue());
        }

        return null;
    }

    /**
     * Returns the type list only when the status is 200 and rtCode is S, and null otherwise. Three
     * icons per type are then fetched on a background thread, so the list can return before any
     * image is stored.
     */
    public static List<ChannelType> getChannelTypeListAsync(){
        String json= UserInfo.curUserInfo().toJson();
        OkAsyncInfo ret=_jsonAsync(NetConstant.CHANNEL_TYPE_LIST,json,"CHANNEL_TYPE_LIST");
        if(ret.getStatus()==200)
        {
            ChannelTypeResult res= ChannelTypeResult.createForJson(ret.getValue());
            if(isSuccess(() -> res.getRtCode())){
                List<ChannelType> channelListData= res.getData().getChannelTypeList();

                // For each type, wImg builds a lower-cased file name from the pattern and the
                // code. For example, code "News" with "type_def_%s.png" gives type_def_news.png.
                ThreadUtils.excute(()->{
                    for(ChannelType ch:channelListData){
                        wImg("type_def_%s.png",ch.getCode(),ch.getImgUrl());
                        wImg("type_slct_%s.png",ch.getCode(),ch.getSelectImgUrl());
                        wImg("type_focus_%s.png",ch.getCode(),ch.getFocusImgUrl());
                    }
                });

                return channelListData;
            }
        }

        return null;
    }

    /**
     * Callback form of the type-list request. It hands over the raw body and, unlike the blocking
     * form, fetches no icons.
     */
    public static void getChannelTypeList(ICall call)
    {
        String json= UserInfo.curUserInfo().toJson();
        _json(NetConstant.CHANNEL_TYPE_LIST,json,"CHANNEL_TYPE_LIST",call);
    }

    /**
     * Returns the parsed TTL reply only for status 200 with rtCode S, and null in every other
     * case.
     */
    public static TTLResult sendTTLAsync()
    {
        String json= UserInfo.curUserInfo().toJson();
        OkAsyncInfo ret=_jsonAsync(NetConstant.TLL_SERBICE_LIFE,json,"TLL_SERBICE_LIFE");
        if(ret.getStatus()==200)
        {
            TTLResult res=TTLResult.CreateForJson(ret.getValue());
            if(isSuccess(() -> res.getRtCode()))
            {
                return res;
            }
        }

       return null;
    }


    /**
     * Fetches the ad-image description, stores in SpCfg whether one exists under IS_PAUSE_IMG,
     * then loads the image through Glide with the top activity and saves it as adimg.png. It
     * returns true only when a bitmap was loaded. A non-S rtCode sets the flag to false and
     * returns false.
     */
    public static boolean getAppAdImag() {
        String json= UserInfo.curUserInfo().toJson();
        Bitmap bitmap = null;
        OkAsyncInfo ret=_jsonAsync(NetConstant.VOD_ADIMAGE,json,"VOD_ADIMAGE");
        if(ret.getStatus()==200){
                RunImgResult res = RunImgResult.createForJson(ret.getValue());
                if (isSuccess(() -> res.getRtCode())) {
                    // The flag is set before the image loads, so it stays true even when the load
                    // or save below fails.
                    SpCfg.put("IS_PAUSE_IMG",true);
                    // Any exception from loading or saving is swallowed. bitmap is assigned only
                    // after the save, so a failure leaves it null and the method returns false.
                    try {
                        Bitmap img = GlideUtils.getBitmap(ActivityUtils.getTopActivity(), res.getData().img);
                        Comm.wImg("adimg.png",img);
                        bitmap = img;
                    } catch (Exception ignored) {
                    }
                }else {
                    SpCfg.put("IS_PAUSE_IMG",false);
                }
                return bitmap != null;
        }

        return false;
    }

    /**
     * On success it saves the server's channel-list version into AppConfig and writes the config
     * to file before returning the list. Null data returns null and leaves the stored version
     * unchanged.
     */
    public static List<ChannelData> getChannelListAsync(){
        String json= UserInfo.curUserInfo().toJson();
        OkAsyncInfo ret=_jsonAsync(NetConstant.LIVE_CHANNEL_LIST,json,"LIVE_CHANNEL_LIST");
        if(ret.getStatus()==200)
        {
            ChannelResult res= ChannelResult.createForJson(ret.getValue());
            if(isSuccess(() -> res.getRtCode()))
            {
                if(res.getData()==null){
                    return null;
                }
                AppConfig.getAppConfig().setChannelVer(res.getData().getChannelListVer()).serializeToFile();
                List<ChannelData> channelListData= res.getData().getChannelList();
                return channelListData;
            }
        }

        return null;
    }

    /**
     * Callback form of the channel-list request. It passes the raw body and, unlike the EventBus
     * form below, does not update the stored channel version.
     */
    public static void getChannelList(ICall call){
        String json= UserInfo.curUserInfo().toJson();
        _json(NetConstant.LIVE_CHANNEL_LIST,json,"LIVE_CHANNEL_LIST",call);
    }

    /**
     * The tag is the endpoint name plus curDate, so the DataProcHelp entry for this call is opened
     * and closed under that combined key.
     */
    public static List<ChannelBillData> getChannelListDetailsByDateAsync(String curDate){
        Map<String, String> dic= UserInfo.curUserInfo().toMap();
        dic.put("curDate",curDate);
        String json= Json.toJson(dic);
        OkAsyncInfo ret=_jsonAsync(NetConstant.CHANNEL_DETAILS_BY_DATE,json,"CHANNEL_DETAILS_BY_DATE"+curDate);
        if(ret.getStatus()==200)
        {
            ChannelDetailsResult res =ChannelDetailsResult.createForJson(ret.getValue());
            if(isSuccess(() -> res.getRtCode()))
            {
              return res.getData().getBillList();
            }

        }




        return null;
    }


    /**
     * Always asks for today's date in yyyy-MM-dd form. On success it saves the reply's md5 list to
     * md5Bill.json, which getChannelBillByMD5 reads back later to send each channel's last known
     * digest.
     */
    public static List<ChannelBillData> getChannelBillByDate(){


        String curDate = CommUtil.formatDate(new Date(),"yyyy-MM-dd");
        Map<String, String> dic= UserInfo.curUserInfo().toMap();
        dic.put("curDate",curDate);
        String json= Json.toJson(dic);
        OkAsyncInfo ret=_jsonAsync(NetConstant.GET_CHANNEL_BILL_BY_DATE,json,"GET_CHANNEL_BILL_BY_DATE");
        if(ret.getStatus()==200)
        {
            ChannelDetailsResult res =ChannelDetailsResult.createForJson(ret.getValue());
            if(isSuccess(() -> res.getRtCode()))
            {
                ChannelDetailsDataResult billData = res.getData();
                if(billData!=null){

                    //保存json
                    Comm.wJson("md5Bill.json",billData.getMd5List());
                    return billData.getBillList();
                }
            }

        }


        return null;
    }

    /**
     * Sends the channel's digest from md5Bill.json, using an empty string when the channel has no
     * entry. The result has three meanings: null when the request fails, when rtCode is not S, or
     * when the server answers hasData "N"; an empty list when there is new data with no bills; and
     * otherwise the bills, after the new digest is saved.
     */
    public static List<ChannelBillData> getChannelBillByMD5(String channelId){
        String curDate = CommUtil.formatDate(new Date(),"yyyy-MM-dd");
        Map<String, String> dic= UserInfo.curUserInfo().toMap();
        //准备map
        List<ChannelBillMd5> md5s = Comm.fToList("md5Bill.json",ChannelBillMd5.class);

        // Looks up the saved entry by channel id. A missing entry leads to an empty md5 below,
        // which asks the server for the full data.
        ChannelBillMd5 chBill = HairUtils.toBean(md5s,channelId,ChannelBillMd5::getChannelId);
        String md5 = chBill!=null?chBill.getMd5():"";

        dic.put("curDate",curDate);
        dic.put("channelID",channelId);
        dic.put("md5",md5);
        String json= Json.toJson(dic);
        OkAsyncInfo ret=_jsonAsync(NetConstant.GET_CHANNEL_BILL_BY_MD5,json,"GET_CHANNEL_BILL_BY_MD5");
        if(ret.getStatus()==200)
        {
            BillListResult res = BillListResult.toJson(ret.getValue());
            if(isSuccess(() -> res.getRtCode()))
            {
                BillList billList = res.getData();
                // hasData "N" means there is nothing new for the sent digest, so the method
                // returns null without touching the file.
                if(billList!=null && !HairUtils._equals(billList::getHasData,"N"))
                {
                    // When no list was read from the file, nothing is saved, but the bills are
                    // still returned.
                    if(md5s!=null)
                    {
                        int count= md5s.size();
                        for (int i=0;i<count;i++)
                        {
                            // Only entries whose channel id matches get the new digest. A channel
                            // absent from the file is not added, so its next request sends an
                            // empty md5 again.
                            if(channelId.equals(md5s.get(i).getChannelId()))
                            {
                                md5s.get(i).setMd5(billList.getMd5());
                            }
                            //保存json
                            Comm.wJson("md5Bill.json",md5s);
                        }
                    }
                    List<ChannelBillData> bills = billList.getBillList();
                    // Turning a null list into an empty one keeps null reserved for the no-data
                    // and failure cases.
                    return bills == null ? new ArrayList<>() : bills;
                }
            }
        }

        return null;
    }

    /**
     * Uses the in-memory digest store in ChannelBillList instead of md5Bill.json. It stores the
     * reply's new digest before returning. Its tag is the endpoint URL constant itself rather than
     * a short name.
     */
    public static List<ChannelBillData> getChannelListDetailsByDateMd5(String channelId){
        Map<String, String> dic= UserInfo.curUserInfo().toMap();
        String md5=ChannelBillList.getMd5(channelId);
        dic.put("channelID",channelId);
        dic.put("md5",md5==null?"":md5);
        String json= Json.toJson(dic);
        OkAsyncInfo ret=_jsonAsync(NetConstant.CHANNEL_DETAILS,json,NetConstant.CHANNEL_DETAILS);
        if(ret.getStatus()==200)
        {
            BillListResult res =BillListResult.toJson(ret.getValue());

            if(isSuccess(() -> res.getRtCode()))
            {
                BillList billList = res.getData();
                if(billList!=null){
                    ChannelBillList.putMd5(channelId,billList.getMd5());
                    return billList.getBillList();
                }
            }
        }
        return null;
    }


    /**
     * Asks for one channel's bills on a given date with no digest. It returns null unless the
     * status is 200 and rtCode is S.
     */
    public static List<ChannelBillData> getChannelListDetailsByDateAsync(String curDate,String channelId){
        Map<String, String> dic= UserInfo.curUserInfo().toMap();
        dic.put("curDate",curDate);
        dic.put("channelID",channelId);
        String json= Json.toJson(dic);
        OkAsyncInfo ret=_jsonAsync(NetConstant.CHANNEL_DETAILS,json,"CHANNEL_DETAILS");
        if(ret.getStatus()==200)
        {
            ChannelDetailsResult res =ChannelDetailsResult.createForJson(ret.getValue());
            if(isSuccess(() -> res.getRtCode()))
            {
                return res.getData().getBillList();
            }

        }




        return null;
    }

    /**
     * Returns the startup config list for status 200 with rtCode S, and null otherwise.
     */
    public static List<ConfigData> getConfigListAsync(){

        String json= UserInfo.curUserInfo().toJson();

        OkAsyncInfo ret=_jsonAsync(NetConstant.STARTUP_CONFIG,json,"STARTUP_CONFIG");
        if(ret.getStatus()==200)
        {
            ConfigResult res=ConfigResult.createForJson(ret.getValue());
            if(isSuccess(() -> res.getRtCode()))
            {
                return res.getData().getConfigList();
            }
        }

        return null;
    }

    //获取开机图片信息
    public static RunImgDataResult getAppRunimgAsync()
    {

        // Sends the stored boot-image version as "ver", or an empty string when there is no
        // AppConfig. Any rtCode other than S is treated as "no update needed" and returns null. On
        // S the new version is saved so the next call can skip an unchanged image.
        Map<String, String> dic= UserInfo.curUserInfo().toMap();
        String imgVer=AppConfig.getAppConfig()==null?"":AppConfig.getAppConfig().getImgVersion();
        dic.put("ver",imgVer);
        String json=Json.toJson(dic);

        OkAsyncInfo ret=_jsonAsync(NetConstant.STARTUP_RUNIMG,json,"STARTUP_RUNIMG");
        // A non-200 status is logged and gives null, the same result as "no update", so callers
        // can't tell the two apart from the return value.
        if(ret.getStatus()!=200)
        {
            AppLog.out("开机数据访问失败！");
            return null;
        }
        RunImgResult res=RunImgResult.createForJson(ret.getValue());
        if(isSuccess(() -> res.getRtCode()))
        {
            RunImgDataResult runImgD= res.getData();
            if(AppConfig.getAppConfig()!=null){
                AppConfig.getAppConfig().setImgVersion(runImgD.ver);
                AppConfig.getAppConfig().serializeToFile();
            }
            AppLog.out("开机数据更新 ： ",runImgD.ver);
            return runImgD;
        }

        AppLog.out("开机数据无需更新 ");
        return null;
    }






    /**
     * Callback form of login; the raw body reaches the caller with no rtCode check.
     */
    public static void login(ICall call)
    {
        String json= UserInfo.curUserInfo().toJson();
        _json(NetConstant.LOGIN,json,"LOGIN",call);
    }

    /**
     * Formats the date with CommUtil.changeTime and reports the outcome as a "getBillList" event.
     * Unlike the blocking form, its tag carries no date suffix.
     */
    public static void getChannelListDetailsByDate( Date date)
    {
        Map<String, String> dic= UserInfo.curUserInfo().toMap();
        dic.put("curDate",  CommUtil.changeTime(date));

        String json= Json.toJson(dic);

        _json(NetConstant.CHANNEL_DETAILS_BY_DATE,json,"CHANNEL_DETAILS_BY_DATE",new ICall() {
            @Override
            public void success(String body, String tag) {
                ChannelDetailsResult channelDetails=ChannelDetailsResult.createForJson(body);
                // Subscribers receive both the parsed result and the raw body; rtCode is not
                // checked here.
                EventBus.getDefault().post(new EventArgs("getBillList",EventType,channelDetails,body));
            }
            @Override
            public void error(int code, String body, String tag) {

                // The error event carries only its name and source, so a subscriber tells failure
                // from success by the missing result.
                EventBus.getDefault().post(new EventArgs("getBillList",EventType));
            }

            });


    }

    /**
     * Posts "getChannelTypeList" with the parsed result on success, or a bare event on failure; no
     * icons are fetched.
     */
    public static void getChannelTypeList()
    {
        String json= UserInfo.curUserInfo().toJson();
        _json(NetConstant.CHANNEL_TYPE_LIST,json,"CHANNEL_TYPE_LIST",new ICall() {
            @Override
            public void success(String body, String tag) {
                ChannelTypeResult result=ChannelTypeResult.createForJson(body);
                EventBus.getDefault().post(new EventArgs("getChannelTypeList",EventType,result,body));
            }

            @Override
            public void error(int code, String body, String tag) {
                EventBus.getDefault().post(new EventArgs("getChannelTypeList",EventType));
            }
        });
    }

    /**
     * Posts "getChannelList". When data is present, it first stores the channel-list version in
     * AppConfig and writes it to file.
     */
    public static void getChannelList(){
        String json= UserInfo.curUserInfo().toJson();
        _json(NetConstant.LIVE_CHANNEL_LIST,json,"LIVE_CHANNEL_LIST",new ICall() {
            @Override
            public void success(String body, String tag) {
                ChannelResult res=ChannelResult.createForJson(body);
                if(res.getData()!=null){
                    // Runs before the event is posted, so subscribers reading AppConfig already
                    // see the new version.
                    AppConfig.getAppConfig().setChannelVer(res.getData().getChannelListVer()).serializeToFile();
                }
                EventBus.getDefault().post(new EventArgs("getChannelList",EventType,res,body));
            }

            @Override
            public void error(int code, String body, String tag) {
                EventBus.getDefault().post(new EventArgs("getChannelList",EventType));

            }
        });
    }

    /**
     * Posts "getConfigList" with the parsed ConfigResult, or a bare event on failure.
     */
    public static void getConfigList()
    {
        String json= UserInfo.curUserInfo().toJson();
        _json(NetConstant.STARTUP_CONFIG,json,"STARTUP_CONFIG",new ICall() {
            @Override
            public void success(String body, String tag) {
                ConfigResult res=ConfigResult.createForJson(body);
                EventBus.getDefault().post(new EventArgs("getConfigList",EventType,res,body));
            }

            @Override
            public void error(int code, String body, String tag) {
                EventBus.getDefault().post(new EventArgs("getConfigList",EventType));
            }
        });
    }

    /**
     * Posts "login" with the parsed LoginResult, or a bare event on failure. rtCode is left for
     * the subscriber to check.
     */
    public static void login()
    {
        String json= UserInfo.curUserInfo().toJson();
        _json(NetConstant.LOGIN,json,"LOGIN", new ICall() {
            @Override
            public void success(String body, String tag) {
                LoginResult res=LoginResult.CreateForJson(body);
                EventBus.getDefault().post(new EventArgs("login",EventType,res,body));
            }

            @Override
            public void error(int code, String body, String tag) {
                EventBus.getDefault().post(new EventArgs("login",EventType));
            }
        });
    }

    /**
     * Posts "TTL" with the parsed TTLResult, or a bare event on failure.
     */
    public static void sendTTL()
    {
        String json= UserInfo.curUserInfo().toJson();
        _json(NetConstant.TLL_SERBICE_LIFE,json,"TLL_SERBICE_LIFE", new ICall() {
            @Override
            public void success(String body, String tag) {
                TTLResult res=TTLResult.CreateForJson(body);
                EventBus.getDefault().post(new EventArgs("TTL",EventType,res,body));
            }

            @Override
            public void error(int code, String body, String tag) {
                EventBus.getDefault().post(new EventArgs("TTL",EventType));

            }
        });
    }



    /**
     * Instance method: it sends channel id and date to the live channel-details endpoint and
     * returns the bills only for status 200 with rtCode S.
     */
    public List<ChannelBillData> getChannelListDetails(String channelId,String curDate)
    {
        Map<String, String> dic= UserInfo.curUserInfo().toMap();
        dic.put("curDate",curDate);
        dic.put("channelID",channelId);
        String json=Json.toJson(dic);
        OkAsyncInfo ret=_jsonAsync(NetConstant.LIVE_CHANNEL_DETAILS,json,"LIVE_CHANNEL_DETAILS");
        if(ret.getStatus()==200)
        {
            ChannelDetailsResult res =ChannelDetailsResult.createForJson(ret.getValue());
            if(isSuccess(() -> res.getRtCode()))
            {
                return res.getData().getBillList();
            }

        }

        return null;
    }

    /**
     * Sends the name of the current programme on the channel held by GrapeContext, or an empty
     * string when there is no channel or no current programme, and returns the recommendations for
     * status 200 with rtCode S.
     */
    public static List<RecommendData> getLiveRecommendData(){


        Map<String, String> dic= UserInfo.curUserInfo().toMap();
        Channel curGrapeChannel = GrapeContext.curGrapeContext().getCurtChannel();

        ChannelBill curBill = curGrapeChannel!=null
                ?curGrapeChannel.getCurChannelBill()
                :null;

        if(curBill !=null){
            dic.put("playbillName",curBill.getName());
        }else {
            dic.put("playbillName","");
        }
        String json=Json.toJson(dic);

        OkAsyncInfo ret=_jsonAsync(NetConstant.LIVE_RECOMMEND_DATA,json,"LIVE_RECOMMEND_DATA");

        if(ret.getStatus()==200)
        {
            RecommendResult res= RecommendResult.createForJson(ret.getValue());
            if(isSuccess(() -> res.getRtCode()))
            {
                return res.getData().getRecommendList();
            }

        }
        return null;
    }

    /**
     * Builds the same request as the blocking form but hands the raw body to the caller.
     */
    public static void getLiveRecommendData(ICall call) {

        Map<String, String> dic= UserInfo.curUserInfo().toMap();
        Channel curGrapeChannel = GrapeContext.curGrapeContext().getCurtChannel();

        ChannelBill curBill = curGrapeChannel!=null
                ?curGrapeChannel.getCurChannelBill()
                :null;

        if(curBill !=null){
            dic.put("playbillName",curBill.getName());
        }else {
            dic.put("playbillName","");
        }
        String json=Json.toJson(dic);

        _json(NetConstant.LIVE_RECOMMEND_DATA,json,"LIVE_RECOMMEND_DATA",call);
    }


    /**
     * Saves the whole raw reply as h5EpgPage.json when rtCode is S. It returns false for a non-200
     * status, a non-S rtCode, or a body that can't be parsed or has no rtCode key.
     */
    public static boolean getH5Navigation() {

        String json= UserInfo.curUserInfo().toJson();

        OkAsyncInfo ret=_jsonAsync(NetConstant.H5_EPG_PAGE,json,"H5_EPG_PAGE");
        if(ret.getStatus()==200)
        {

            try {
                JSONObject jsonObject = new JSONObject(ret.getValue());
                String rtCode = jsonObject.getString("rtCode");
                // rtCode::trim is bound to this string and evaluated inside isSuccess, so
                // surrounding spaces such as " S " still count as success.
                if(Net.isSuccess(rtCode::trim)){
                    Comm.wJson("h5EpgPage.json",ret.getValue());

                    return true;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }



        }
        return false;
    }

    /**
     * Saves the reply like the blocking form, then reports "ok" to miOk. A non-S rtCode or a parse
     * error falls through to fail with -1; a transport error forwards the OkUtils code and
     * message.
     */
    public static void getH5Navigation( MIOk miOk) {
        String json= UserInfo.curUserInfo().toJson();
        _json(NetConstant.H5_EPG_PAGE,json,"H5_EPG_PAGE",new ICall() {
            @Override
            public void success(String body, String tag) {
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    String rtCode = jsonObject.getString("rtCode");
                    if(Net.isSuccess(rtCode::trim)){
                        Comm.wJson("h5EpgPage.json",body);

                        if(miOk !=null){
                            miOk.success("ok",tag);
                        }
                        return;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(miOk !=null){
                    miOk.fail(-1,"获取数据失败",tag);
                }
            }

            @Override
            public void error(int code, String body, String tag) {
                if(miOk!=null){
                    miOk.fail(code,body,tag);
                }
            }
        });
    }


    /**
     * Returns true whenever the status is 200 and the body parses with an rtCode, whatever that
     * code is. The menus are saved to topMenu.json, and their icons fetched, only when rtCode is
     * S.
     */
    public static boolean getTopMenuListAsync() {

        String json= UserInfo.curUserInfo().toJson();

        OkAsyncInfo ret=_jsonAsync(NetConstant.TOP_MENU_LIST,json,"TOP_MENU_LIST");
        if(ret.getStatus()==200)
        {

            try {
                JSONObject jsonObject = new JSONObject(ret.getValue());
                String rtCode = jsonObject.getString("rtCode");
                if(Net.isSuccess(rtCode::trim)){
                    JSONObject dataObj = jsonObject.getJSONObject("data");
                    JSONArray chTypeArr = dataObj.getJSONArray("channelTypeList");

                    // channelTypeList is read from the data object and converted to TopMenu items
                    // through its JSON text.
                    List<TopMenu> topMenus =  Json.fromList(chTypeArr.toString(), TopMenu.class);
                    Comm.wJson("topMenu.json",topMenus);
                    //下载图片
                    for(TopMenu menu:topMenus){
                        wImg("topmenu_def_%s.png",menu.getCode(),menu.getImgUrl());
                        wImg("topmenu_slct_%s.png",menu.getCode(),menu.getSelectImgUrl());
                        wImg("topmenu_focus_%s.png",menu.getCode(),menu.getFocusImgUrl());
                    }
                }

                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }



        }
        return false;

    }


    /**
     * Resolves imgUrl through NetConstant.imgUrl and writes the bitmap under the formatted,
     * lower-cased name. A failed download writes no file and reports nothing to the caller.
     */
    public static void wImg(String fairmat,String code,String imgUrl){
        String url = NetConstant.imgUrl(imgUrl);
        String fName = String.format(fairmat, code).toLowerCase();
        AppLog.tag("下载图片：", fName,"=========",url);
        Download.img(url, new Download.IDownload<Bitmap>() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                FileMgr.writeImg(fName,bitmap);
            }

            @Override
            public void onFail(int retCode, String msg) {

            }
        });
    }


    /**
     * Uses the Iok form of _json, so data is only the reply's "data" object and only for rtCode S.
     * It passes the itemList JSON text, the parsed list, and a map keyed by getKeyID to miOk. A
     * JSON error prints a stack trace and calls neither success nor fail.
     */
    public static void  getLivePackge(OkBack<String, LivePackageEntity> miOk){
        String json= UserInfo.curUserInfo().toJson();
        _json(NetConstant.LIVE_PACKAGE, json, "LIVE_PACKAGE", new Iok() {
            @Override
            public void success(String tag, String data) {
                try {


                    // itemList must be an array inside data; a missing key throws JSONException
                    // before miOk is called.
                    List<LivePackageEntity> entityList = Json.fromList(new JSONObject(data).getJSONArray("itemList").toString(),LivePackageEntity.class);
                    Map<String,LivePackageEntity> ret = HairUtils.map(entityList,LivePackageEntity::getKeyID);
                    if(miOk !=null){
                        miOk.success(new JSONObject(data).getJSONArray("itemList").toString(),entityList,ret);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String tag, int retCode, String msg) {
                if(miOk!=null){
                    miOk.fail(retCode,msg);
                }
            }
        });
    }


    /**
     * Returns the whole raw reply text when rtCode is S. Any exception, including a missing
     * rtCode, leads to null.
     */
    public static String getLivePackgeAsync() {
        String json= UserInfo.curUserInfo().toJson();

        OkAsyncInfo ret=_jsonAsync(NetConstant.LIVE_PACKAGE,json,"LIVE_PACKAGE");
        if(ret.getStatus()==200)
        {
            try {
                JSONObject jsonObject = new JSONObject(ret.getValue());
                String rtCode = jsonObject.getString("rtCode");
                if(isSuccess(() -> rtCode)){
                    return ret.getValue();
                }

            } catch (Exception ignored) {
            }



        }
        return null;
    }


    /**
     * Same parsing as getLivePackge but against the ORDER endpoint: the itemList array becomes a
     * list plus a map keyed by getKeyID.
     */
    public static void getOrder(OkBack<String, LivePackageEntity> miOk) {

        String json= UserInfo.curUserInfo().toJson();
        _json(NetConstant.ORDER, json, "ORDER", new Iok() {
            @Override
            public void success(String tag, String data) {
                try {

                    List<LivePackageEntity> entityList = Json.fromList(new JSONObject(data).getJSONArray("itemList").toString(),LivePackageEntity.class);
                    Map<String,LivePackageEntity> ret = HairUtils.map(entityList,LivePackageEntity::getKeyID);

                    if(miOk !=null){
                        miOk.success(new JSONObject(data).getJSONArray("itemList").toString(),entityList,ret);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String tag, int retCode, String msg) {
                if(miOk!=null){
                    miOk.fail(retCode,msg);
                }
            }
        });
    }

    /**
     * Runs on a background thread and sends orderType LIVE. A non-200 status calls neither
     * callback. A non-S rtCode gives fail(0) and a parse error gives fail(1). On success it stores
     * isSkip in SpCfg and passes the userRole array text, the product list, and a map keyed by
     * product code.
     */
    public static void getAuthenticationAsync(OkBack<String, BuyLiveProduct> miOk) {
        ThreadUtils.excute(()->{
            Map<String, String> dic= UserInfo.curUserInfo().toMap();
            dic.put("orderType","LIVE");
            String json= Json.toJson(dic);
            // The tag is "ORDER", the same one getOrder uses, so both requests record their
            // DataProcHelp entry under that key.
            OkAsyncInfo ret=_jsonAsync(NetConstant.AUTHENTICATION, json, "ORDER");
            if(ret.getStatus()==200)
            {
                JSONObject jsonObject ;
                try {
                    jsonObject = new JSONObject(ret.getValue());
                    String rtCode = jsonObject.getString("rtCode");
                    if(!isSuccess(() -> rtCode.trim())){
                        if(miOk !=null){
                            miOk.fail(0,"请求数据失败");
                        }
                        return;
                    }
                } catch (Exception e) {
                    miOk.fail(1,"数据解析异常");
                    return;
                }
                try {
                    JSONObject object = jsonObject.getJSONObject("data");
                    if(object==null) {
                        return;
                    }
                    JSONArray array = object.getJSONArray("userRole");
                    // isSkip is stored before the list is parsed, so it keeps the new value even
                    // if the later parsing throws and no callback runs.
                    SpCfg.put("isSkip",object.getString("isSkip"));
                    List<BuyLiveProduct> productCodes =  Json.fromList(array.toString(), BuyLiveProduct.class);
                    Map<String,BuyLiveProduct> ret2 = HairUtils.map(productCodes,BuyLiveProduct::getProductCode);
                    if(miOk !=null){
                        miOk.success(array.toString(),productCodes,ret2);
                    }
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * Starts the request from a background thread. The Iok form of _json delivers only the data
     * object, from which userRole is parsed into products keyed by product code.
     */
    public static void getAuthentication(OkBack<String, BuyLiveProduct> miOk){
        ThreadUtils.excute(()-> {
        Map<String, String> dic = UserInfo.curUserInfo().toMap();
        dic.put("orderType", "LIVE");
        String json = Json.toJson(dic);
        _json(NetConstant.AUTHENTICATION, json, "ORDER", new Iok() {
            @Override
            public void success(String tag, String data) {
                try {
                    List<BuyLiveProduct> productCodes =
                            Json.fromList(new JSONObject(data).getJSONArray("userRole").toString(), BuyLiveProduct.class);
                    Map<String,BuyLiveProduct> ret = HairUtils.map(productCodes,BuyLiveProduct::getProductCode);
                    if(miOk !=null){
                        miOk.success(new JSONObject(data).getJSONArray("userRole").toString(),productCodes,ret);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String tag, int retCode, String msg) {
                if (miOk != null) {
                    miOk.fail(retCode, msg);
                }
            }
        });
    });
    }



    /**
     * Parsed-reply callback for the second _json overload. success gets the "data" object as JSON
     * text only when rtCode is S. fail gets 0 for a non-S rtCode or a parse error, and otherwise
     * the retCode from OkUtils.
     */
    public  interface Iok{
        void success(String tag, String data);
        void fail(String tag, int retCode, String msg);
    }


    /**
     * Opens the metrics entry, then sends through OkUtils.json. On success the caller's callback
     * runs before the success record is written. On failure the error record is written before the
     * callback.
     */
    private static void _json(String url, String json, String hTag, ICall call) {

        _initProErro(url,hTag);

        OkUtils.json(url, json, hTag, new IOk() {
            @Override
            public void begin(String tag) {

            }

            @Override
            public void success(String body, String tag) {
                call.success(body,tag);
                _dataPro(tag);
            }

            @Override
            public void fail(int retCode, String msg, String tag) {
                String httpCode=msg;
                // For the five listed codes the metric stores the number as text, for example 404
                // becomes "404". For any other retCode the message text is stored instead.
                if(retCode==200||retCode==403||retCode==404||retCode==500||retCode==502){
                    httpCode=retCode+"";
                }
               _dataProErro(tag,httpCode);
                call.error(retCode, msg, tag);
            }
        });
    }


    /**
     * Records a successful request as soon as the body arrives and before parsing, so a reply with
     * a non-S rtCode still counts as a successful request in DataProcHelp.
     */
    private static void _json(String url, String json, String hTag, Iok iok){
        _initProErro(url,hTag);


        OkUtils.json(url, json, hTag, new IOk() {
            @Override
            public void begin(String tag) {

            }

            @Override
            public void success(String body, String tag) {
                _dataPro(tag);
                try {
                    JSONObject jsonObject=new JSONObject(body);
                    String retCode=jsonObject.getString("rtCode");
                    if(Net.isSuccess(retCode::trim)){
                        // A missing data object throws JSONException and ends in fail with the
                        // exception message instead of success.
                        JSONObject data=jsonObject.getJSONObject("data");

                        if(iok !=null){
                            iok.success(tag,data.toString());
                        }
                        return;
                     }else{
                        // With org.json, getString throws when message is absent, so such a reply
                        // reaches the catch below and reports the exception text.
                        String message = jsonObject.getString("message");
                        if(iok!=null){
                            iok.fail(tag,0,message==null?"请求数据失败":message);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if(iok!=null){
                        iok.fail(tag,0,e.getMessage());
                    }
                }
            }

            @Override
            public void fail(int retCode, String msg, String tag) {
                String httpCode=msg;
                if(retCode==200||retCode==403||retCode==404||retCode==500||retCode==502){
                    httpCode=retCode+"";
                }
                _dataProErro(tag,httpCode);
                if(iok !=null){
                    iok.fail(tag,retCode,msg);
                }
            }
        });

    }


    /**
     * Gets the DataProcHelp entry for hTag, marks it with request type "1", records the URL as the
     * API name, and stamps the start time. It must run before sending so the finishing step finds
     * the same entry.
     */
    private static void _initProErro(String url, String hTag){
        DataProcHelp.get().getRequst(hTag).setReqType("1").setApiName(url).setStartTime();
    }

    /**
     * Marks the entry with result "1" and HTTP code "200", stamps the acquire time, then commits
     * it with intoRequest.
     */
    private static void _dataPro(String tag){
        DataProcHelp.get().getRequst(tag).setAcqTime().setResult("1").setHttpCode("200");
        DataProcHelp.get().intoRequest(tag);
    }

    /**
     * Same as _dataPro but with result "2" and the given code or message text.
     */
    private static void _dataProErro(String tag,String httpCode){
        DataProcHelp.get().getRequst(tag).setAcqTime().setResult("2").setHttpCode(httpCode);
        DataProcHelp.get().intoRequest(tag);
    }

    /**
     * Shared by every blocking request. Status 200 is recorded as success. Otherwise a listed
     * status is stored as its number, for example 500 becomes "500", while any other status stores
     * asyncInfo.getValue() as the code.
     */
    private static OkAsyncInfo _jsonAsync(String url, String json, String hTag)
    {
        _initProErro(url,hTag);
        OkAsyncInfo asyncInfo= OkUtils.jsonAsync(url,json,hTag);

        if(asyncInfo.getStatus()==200){
            _dataPro(hTag);
        }else {
            int retCode=asyncInfo.getStatus();
            String msg=retCode+"";
            if(retCode!=200&&retCode!=403&&retCode!=404&&retCode!=500&&retCode!=502){
                msg=    asyncInfo.getValue();
            }

            _dataProErro(hTag,msg);
        }


        // The info is returned as is; each caller checks the status and parses the value itself.
        return asyncInfo;
    }

    /**
     * The code is fetched lazily through HairUtils.EText and compared with "S"; callers pass
     * res::getRtCode or rtCode::trim.
     */
    public static boolean isSuccess(HairUtils.EText rtCode){
        return  HairUtils._equals(rtCode,"S");
    }

    /**
     * Compares with "F". A code that is neither S nor F is neither a success nor a failure.
     */
    public static boolean isFail(HairUtils.EText rtCode){
        return  HairUtils._equals(rtCode,"F");
    }


    /**
     * Sends a probe request to the startup-config endpoint under the tag STARTUP_CONFIG.
     */
    public static void first(){
        first(NetConstant.STARTUP_CONFIG,"STARTUP_CONFIG");
    }


    /**
     * Clears isOkSuccess, builds a client with a 2-second connect timeout and a 1-hour read
     * timeout, cancels matching queued calls, then posts the user info. Both outcomes set
     * isOkSuccess to true and call _httpRefrush, so the flag means the probe has finished, not
     * that it succeeded. Only a failure or a non-successful response calls NetModel.initSwitch.
     */
    private static void first(String url,String tag){
        SpCfg.put("isOkSuccess",false);
        AppLog.tag(tag,"请求");
        String json= UserInfo.curUserInfo().toJson();


        OkHttpClient okHttpClient = NetUtils.okHttp(builder -> builder
                .readTimeout(1, TimeUnit.HOURS)  //设置读取超时时间
                .connectTimeout(2, TimeUnit.SECONDS)  //设置连接超时时间
                .build());
       //取消
        try{
            // Only calls still waiting in the dispatcher queue are cancelled; calls already
            // running are left alone. Matching uses contains, so the tag STARTUP_CONFIG also
            // matches any longer tag that contains it. A call without a tag throws here, which
            // ends the loop and is printed.
            for (Call call : okHttpClient.dispatcher().queuedCalls()) {
                if(call.request().tag().toString().contains(tag)){
                    call.cancel();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }


        okHttpClient.newCall(
                new okhttp3.Request.Builder()
                        .url(url)
                        .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json))
                        .tag(tag)
                        .build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                    NetModel.get().initSwitch();
                    SpCfg.put("isOkSuccess",true);
                AppLog.etag("okhttp","onFailure");
                    //发消息
                ObsvFactory.getInstance()._httpRefrush();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                AppLog.etag("okhttp","onResponse");
                // When isSuccessful reports true (a 2xx status), the current switch state is kept;
                // any other response takes the same initSwitch path as a connection failure.
                if(HairUtils.isBoolean(false,response::isSuccessful)){
                    SpCfg.put("isOkSuccess",true);
                }else{
                    NetModel.get().initSwitch();
                    SpCfg.put("isOkSuccess",true);
                }
                // The body is never read. Closing the response releases its connection before
                // observers are told that the probe has finished.
                response.close();
                ObsvFactory.getInstance()._httpRefrush();
            }
        });
    }



}
