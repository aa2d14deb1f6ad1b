/*
 * Collects viewing and usage events from an Android app, formats each as a pipe-separated record
 * and hands it to DataCollectApp to post to a collection server. Init must run first: it stores
 * the context and device fields, picks the server URL from the operator ID unless SetSrvAddress
 * already set one, posts a type-1 record, and starts a repeating heartbeat. Each XxxDataAcq method
 * puts a numeric event type before getPubPara's common fields and updates the business and channel
 * fields that the heartbeat reuses. The live, VOD, replay and time-shift methods can also switch
 * the heartbeat on or off through a persisted control flag. The Timer thread only posts a Message;
 * mHandler builds and posts the type-255 heartbeat record, and callers reach the class through a
 * lazily created singleton.
 */
package com.tellator.dacqapi;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tellator.dacqapi.util.LogUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.util.InetAddressUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class DACQAPI {

    /**
     * Files directory of the app, set by Init; the buffer file is created inside it.
     */
    public String abspath;
    /**
     * Target server. Null makes every XxxDataAcq return "NULL Http addresss" and makes Init skip
     * its post and the timer. An empty string passes the null check in most methods, but
     * ApplyDataAcq, AdDataAcq and RequestDataAcq reject it too.
     */
    private String mServUrl;
    private String mDxServUrl = "http://dxdata.example:8007";
    private String mYdServUrl = "http://yddata.example:8007";
    private static final String enckey = "";
    private final ReadWriteLock rwl = new ReentrantReadWriteLock();
    private final Lock writeLock = rwl.writeLock();
    private int mTimeDuration = 1;
    /**
     * First field of every record's common part; Init falls back to the text null when no ID is
     * given.
     */
    public String mUserID = "";
    private String mMacAddr = "";
    public String mAppKey = "";
    /**
     * Filled by Init from getLocalIpAddress; the default matches that method's fallback.
     */
    private String mBoxIp = "0.0.0.0";
    /**
     * Tracks the outcome of MyThread sends: cleared on the first failure and set again on the next
     * success.
     */
    private boolean blConnFlag = true;
    /**
     * Non-null only after Init's package lookup succeeds; writeBuffData and getbuffdata do nothing
     * while it is null or empty.
     */
    private String mPackName = null;
    private String mName = "buf_data.dat";
    /**
     * Full buffer path, built by Init as the files directory plus mName; mFile wraps the same
     * path.
     */
    private String mFileName = null;
    private File mFile = null;
    /**
     * Set by Init. A second Init call only logs it and then runs the whole initialisation again.
     */
    private boolean isInited = false;
    private static final Charset charset = Charset.forName("UTF-8");
    /**
     * Key bytes used by encode and decode, taken from enckey as UTF-8.
     */
    private static byte[] keyBytes = enckey.getBytes(charset);
    /**
     * Heartbeat sequence number: appended to each type-255 record, incremented after each post and
     * reset to 0 by release. It counts heartbeats, not seconds.
     */
    int m_nSecondCount = 0;
    /**
     * timer and mTimerTask are null together when no heartbeat is scheduled; release and
     * heartControl(false) cancel and null both.
     */
    Timer timer = null;
    TimerTask mTimerTask = null;
    private Context m_obj_context = null;
    private boolean m_b_isSetBeatHeartTime = false;
    /**
     * Created with the no-argument constructor, so it binds to the Looper of the thread that
     * builds the singleton. The timer sends it an empty Message and this handler builds the
     * type-255 record: type, common fields, counter, then the eight extra fields. It posts with
     * the flag set to true, while event records go through postdata with false.
     */
    final Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String strPost = "";
            strPost = "255" + "|" + getPubPara() +  "|" + m_nSecondCount + "|" + getExtrapara();
            LogUtil.v("--------------------------------------------" + "HmData :" + strPost);
            DataCollectApp.getInstance().postData(strPost, true, mServUrl);
            m_nSecondCount++;
        }

    };

    /**
     * The "null" defaults are what getExtrapara reports until Init, the event methods or
     * UserGroupAcq overwrite them. Init copies the operator, APK version, collect type, platform
     * and terminal mode before it normalises empty inputs, so the heartbeat carries the raw
     * values.
     */
    private String m_str_OperatorID = "null";
    private String m_str_business = "null";
    private String m_str_apkversion = "null";
    private String m_str_usergroup = "null";
    private String m_str_collecttype = "null";
    private String m_str_paltform = "null";
    private String m_str_terminal_mode = "null";
    private String m_str_channelName = "null";
    private static int mVersionType = 2;
    /**
     * Requires Init to have stored a context. The interval is read in minutes and converted to
     * milliseconds, and the task is built only when none exists.
     */
    private void startTimer()
    {
        if (m_obj_context == null)
        {
            Log.v("DACQ", "context is not init");
            return;
        }
        long mInterval = getHeartbeatTime();
        if(timer == null)
            timer = new Timer();
        if(mTimerTask == null) {
            // Each run first queues a heartbeat, then checks whether setTimeInterval changed the
            // interval.
            mTimerTask = new TimerTask() {

                @Override
                public void run() {
                    LogUtil.e("发送心跳数据哟");
                    Message message = Message.obtain();
                    mHandler.sendMessage(message);
                    // A new interval takes effect only at the next tick: the old schedule fires
                    // once more at the old period, then both objects are cancelled and nulled.
                    // startTimer is then called again from the timer thread, so a fresh Timer and
                    // task are scheduled with the stored value.
                    if (true == m_b_isSetBeatHeartTime){
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        if (mTimerTask != null){
                            mTimerTask.cancel();
                            mTimerTask = null;
                        }
                        m_b_isSetBeatHeartTime = false;
                        startTimer();
                    }

                }

            };
        }
        Log.v("DACQ", "heartbeatTime = " + mInterval);
        if(timer != null && mTimerTask != null){
            // The first run waits one full interval, then repeats with the same period; for
            // example, a stored 5 gives 5 × 60 × 1000 = 300000 ms for both.
            timer.schedule(mTimerTask, mInterval * 60 * 1000, mInterval * 60 * 1000);
        }

    }

    /**
     * Reads the stored interval in minutes and returns 1 when the value is null or empty.
     * Long.parseLong throws NumberFormatException for non-numeric text.
     */
    private long getHeartbeatTime()
    {
        String beattime = SharePreferenceUtil.getInstance(m_obj_context).get(Constant.heartBeatTime);
        if (beattime == null || beattime.equals(""))
        {
            return 1;
        }
        return Long.parseLong(beattime);
    }
    /**
     * Ignores values below 1, calls made before Init stored a context, and values equal to the
     * stored interval. Otherwise it saves the value and raises m_b_isSetBeatHeartTime; the running
     * task reschedules itself at its next tick, so nothing changes immediately.
     */
    public void setTimeInterval(int time)
    {
        if(time < 1)
            return;
        if (m_obj_context == null)
        {
            Log.v("DACQ", "context is not init");
            return;
        }
        if (time == getHeartbeatTime())
        {
            Log.v("DACQ", "hearttime is same");
            return;
        }
        Log.v("DACQ", "set heartbeattime");
        SharePreferenceUtil.getInstance(m_obj_context).save(Constant.heartBeatTime, time+"");
        m_b_isSetBeatHeartTime = true;
    }
    /**
     * Stops the heartbeat and resets the counter. It leaves isInited, the server URL and the
     * stored control flag as they are, so a later Init restarts the timer only if that flag is
     * still true.
     */
    public void release(){
        if(timer != null){
            timer.cancel();
            timer = null;
        }

        if(mTimerTask != null){
            mTimerTask.cancel();
            mTimerTask = null;
        }
        m_nSecondCount = 0;
        Log.v("DACQ","release Timer!!!!");
    }
    /**
     * Must run before the event methods: with a null context it returns before setting anything,
     * leaving mServUrl unset (null unless SetSrvAddress was called), so they all return "NULL Http
     * addresss".
     */
    public void Init(String AppKey, String macAddress, String userID,  String mOperatorID, String mPaltform, String model, String brand, String mTerminalMode, String imei, String mAPKVersion, String Sysversion, String mCollectType, Context context, String typeName, String version)
    {
        m_obj_context = context;
        if (m_obj_context == null)
        {
            Log.v("DACQ", "context is not init");
            return;
        }
        m_str_OperatorID = mOperatorID;
        m_str_apkversion = mAPKVersion;
        m_str_collecttype = mCollectType;
        m_str_paltform = mPaltform;
        m_str_terminal_mode = mTerminalMode;
        // Seeds a 1-minute heartbeat on first use so that getHeartbeatTime always finds a stored
        // value after Init.
        if (SharePreferenceUtil.getInstance(context).get(Constant.heartBeatTime).equals(""))
        {
            SharePreferenceUtil.getInstance(context).save(Constant.heartBeatTime, "1");
        }

        if (isInited)
        {
            Log.v("DACQ", "is inited:");
        }

        mAppKey = AppKey;
        isInited = true;

        if(userID != null && userID != "")
        {
            mUserID = userID;
        }
        else
        {
            mUserID = "null";
        }

        mMacAddr = macAddress;
        // Takes the first non-loopback, non-link-local IPv4 address, or 0.0.0.0.
        mBoxIp = getLocalIpAddress();

        // Cleared first, so a failed package lookup leaves the file buffer disabled.
        mPackName = null;


        if(context != null)
        {
            try
            {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

                mPackName = packageInfo.packageName;
                abspath   = context.getFilesDir().getAbsolutePath();
                Log.v("DACQ", "PackName:" + packageInfo.packageName);
            }
            catch (PackageManager.NameNotFoundException e)
            {
                mPackName = null;
                Log.e("DACQ", "get context error:" + e.toString());
            }
        }
        else
        {
            Log.e("DACQ", "NULL context!");
        }

        // Prepares the buffer file only when the package name was found, creating the files
        // directory if it is missing.
        if(mPackName != null && mPackName != "")
        {
            String path = abspath +"";
            File destDir = new File(path);
            Log.v("DACQ", "path:" + path);
            if (!destDir.exists())
            {
                try
                {
                    boolean bRet = destDir.mkdirs();
                    Log.v("DACQ", "rult:" + bRet + " dir: " + path);
                }
                catch (Exception e)
                {
                    Log.e("DACQ", "Create file error:" + e.toString());
                }
            }


            mFileName = path + "/" + mName;
            mFile = new File(mFileName);
            Log.e("DACQ", "Buffer name: " + mFileName);
            // Any buffer left from an earlier run is deleted, so buffering starts empty after each
            // Init.
            if(mFile.exists())
            {
                mFile.delete();
            }

        }

        // A URL preset with SetSrvAddress wins. Otherwise operator "2" or "3" selects a fixed
        // server, and any other ID is matched by substring, checking "2" before "3". For example,
        // "2 3" contains "2 " and gets operator 2's server, while "4" leaves mServUrl empty. An
        // empty URL is not null, so the init record is still posted and the timer started.
        if(mServUrl != null && mServUrl.length() > 0)
        {
            Log.v("DACQ", "Using:" + mServUrl);
        }
        else if(mOperatorID == null || mOperatorID == "")
        {
            Log.e("DACQ", "OperatorID is NULL!!!!");
            mServUrl = null;
            mOperatorID = "null";
        }
        else
        {
            if(mOperatorID.equals("2"))
            {
                mServUrl = "http://203.0.113.10:8007";
                Log.v("DACQ", "Using:" + mServUrl);
            }
            else if(mOperatorID.equals("3"))
            {
                mServUrl = "http://203.0.113.20:8007";
                Log.v("DACQ", "Using:" + mServUrl);
            }
            else
            {
                mServUrl = null;
                Log.e("DACQ", "Invalid operateID:" +  mOperatorID + "!");
                if(mOperatorID.contains("2 ") || mOperatorID.contains(" 2"))
                {
                    mServUrl = "http://203.0.113.10:8007";
                }
                else if(mOperatorID.contains("3 ") || mOperatorID.contains(" 3"))
                {
                    mServUrl = "http://203.0.113.20:8007";
                }
                else
                {
                    mServUrl = "";
                    Log.e("DACQ", "Invalid operateID:" +  mOperatorID + "not contain id 2 or 3!");
                }
            }
        }

        // Null or empty optional fields become the text null in the type-1 record below; the
        // fields copied at the top of Init keep the raw values.
        if (mPaltform == null || mPaltform == "")
        {
            mPaltform = "null";
        }
        if(model == null || model == "")
        {
            model = "null";
        }
        if(brand == null || brand == "")
        {
            brand = "null";
        }

        if(mTerminalMode == null || mTerminalMode == "")
        {
            mTerminalMode = "null";
        }
        if(mAPKVersion == null || mAPKVersion == "")
        {
            mAPKVersion = "null";
        }
        if(Sysversion == null || Sysversion == "")
        {
            Sysversion = "null";
        }
        CacheManager.getInstance().init(context);
        // The type-1 record lists the common fields, operator, platform, model, brand, terminal
        // mode, APK version, system version and collect type. The heartbeat starts only if none is
        // scheduled and the stored control flag is true, which is also its default.
        if(mServUrl != null)
        {
            m_str_business = "1";
            m_str_channelName = "null";
            String strPost = "";
            strPost = "1" + "|" + getPubPara() + "|" + mOperatorID + "|" + mPaltform + "|"
                    + model  + "|" + brand + "|" + mTerminalMode + "|" + mAPKVersion + "|" + Sysversion + "|" + m_str_collecttype;
            Log.v("DACQ", "" + strPost);
            postdata(strPost, mServUrl ,"1");
            if(timer == null && mTimerTask == null &&  SharePreferenceUtil.getInstance(m_obj_context).get4Boolean(Constant.HEART_BEAT_CONTROL, true)) {
                startTimer();
            }
        }

    }

    public static String getLocalIpAddress()
    {
        try
        {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();)
            {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();)
                {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress() && InetAddressUtils.isIPv4Address(inetAddress.getHostAddress()))
                        return inetAddress.getHostAddress().toString();
                }
            }
        }
        catch (SocketException ex)
        {
            Log.e("DISDK", "get ipAdress error:" + ex.toString());
        }
        return "0.0.0.0";
    }

    private String getCurrentTime()
    {
        SimpleDateFormat formatter = new SimpleDateFormat("");
        Date curDate = new Date();
        return formatter.format(curDate);
    }

    private String getCurrentTime0()
    {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
        Date curDate = new Date();
        return formatter.format(curDate);
    }
    /**
     * Common part of every record: user ID, MAC address, current time and app key. It occupies
     * indices 1 to 4 after the type at index 0, which is what the split checks in the event
     * methods count on.
     */
    private String getPubPara()
    {
        return mUserID + "|" + mMacAddr + "|" + getCurrentTime() + "|" + mAppKey;
    }
    /**
     * Eight extra heartbeat fields in fixed order: operator, business, APK version, user group,
     * collect type, platform, terminal mode, channel.
     */
    private String getExtrapara()
    {
        return m_str_OperatorID + "|" + m_str_business + "|" + m_str_apkversion + "|" + m_str_usergroup + "|" + m_str_collecttype + "|" + m_str_paltform + "|" + m_str_terminal_mode +"|" + m_str_channelName;
    }
    /**
     * Sets the business code from the live flag: "1" gives 6, "0" gives 2, and anything else gives
     * null. It posts a type-2 record and may switch the heartbeat on or off.
     */
    public String LiveDataAcq(String mLiveID, String mChannelName, String mLiveBegin, String mLiveEnd,  String mLiveFlag,  String mLiveCount, String mRemark)
    {
        if(mServUrl == null)
        {
            return "NULL Http addresss";
        }

        if ("1".equals(mLiveFlag))
        {
            m_str_business = "6";
        }
        else if ("0".equals(mLiveFlag))
        {
            m_str_business = "2";
        }
        else
        {
            m_str_business = "null";
        }

        m_str_channelName = mChannelName;


        String strPost = "2"+"|" + getPubPara() + "|" + mLiveID  + "|" + mChannelName + "|" + mLiveBegin + "|" + mLiveEnd + "|" + mLiveFlag + "|" + mLiveCount +"|" + mRemark + "|" + m_str_OperatorID;
        LogUtil.e("直播数据为：" + strPost);

        postdata(strPost, mServUrl,"2");
        // The record is split back on the pipe. Index 5 is mLiveID and index 9 is mLiveFlag, so
        // flag "0" reopens a disabled heartbeat and "1" stops a running one. A pipe inside any
        // earlier field would shift these indices.
        String [] split = strPost.split("\\|");

        if (split != null){
            if (split.length >= 10){
                if (split[0].trim().equals("2")
                        && split[9].trim().equals("0")){     //open
                    if (!SharePreferenceUtil.getInstance(m_obj_context).get4Boolean(Constant.HEART_BEAT_CONTROL, true))
                        heartControl(true);
                }else if (split[0].trim().equals("2")
                        && split[9].trim().equals("1")){      //close
                    if (SharePreferenceUtil.getInstance(m_obj_context).get4Boolean(Constant.HEART_BEAT_CONTROL, true))
                        heartControl(false);

                }
            }
        }

        return "Success";
    }

    /**
     * Opening starts the timer and stores true. Closing cancels and stores false only when both
     * timer and task exist, so closing with no timer running leaves the stored flag unchanged.
     * Callers check the stored flag first, so opening runs only when it is false.
     */
    private void heartControl(boolean isOpen) {
        LogUtil.e("");
        if (isOpen){

            startTimer();
            SharePreferenceUtil.getInstance(m_obj_context).save2Boolean(Constant.HEART_BEAT_CONTROL,true);

        }else {
            if (timer != null && mTimerTask != null){
                mTimerTask.cancel();
                timer.cancel();
                timer= null;
                mTimerTask = null;
                SharePreferenceUtil.getInstance(m_obj_context).save2Boolean(Constant.HEART_BEAT_CONTROL,false);
            }
        }
    }

    /**
     * A null or empty mFromID becomes an empty field, not the text null, unlike mRemark and
     * mVideoSrcID. The business code is 3 and the channel is remembered for the heartbeat.
     */
    public String VodDataAcq(String mVodId, String mVodName, String mVodType,  String mChannelName,  String mVodStart,  String mPlayTime, int mUserLinkCount, String mDefinition, String mFromID, String mFromName, String mCursorPos, String mEPGID, String mEPGName, String mRemark, String mVideoSrcID, String mVideoSrcName, String mVodEnd)
    {
        if(mServUrl == null)
        {
            return "NULL Http addresss";
        }
        if(mFromID == null||mFromID == "")
        {
            mFromID = "";
        }
        if(mRemark == null||mRemark == "")
        {
            mRemark = "null";
        }
        if(mVideoSrcID == null || mVideoSrcID == "")
        {
            mVideoSrcID = "null";
        }

        m_str_business = "3";
        m_str_channelName = mChannelName;
        String strPost = "3"+"|" + getPubPara() + "|" + mVodId  + "|" + mVodName + "|" + mVodType + "|" + mChannelName + "|" + mVodStart + "|" + mPlayTime +"|" + mUserLinkCount +"|" + mDefinition + "|" + mFromID + "|" + mFromName + "|" + mCursorPos + "|" + mEPGID + "|" + mEPGName + "|" + mRemark + "|" + mVideoSrcID + "|" + mVideoSrcName  + "|" + mVodEnd + "|" + m_str_OperatorID;

        Log.v("DACQ", "" + strPost);
        postdata(strPost, mServUrl,"3");
        // With the type at 0 and the common fields at 1 to 4, index 17 holds mEPGName. A value of
        // "0" there reopens the heartbeat and "1" closes it.
        String [] split = strPost.split("\\|");
        if(split != null){
            if (split.length >= 18){
                if (split[0].trim().equals("3")
                        && split[17].trim().equals("0")){     //open
                    if (!SharePreferenceUtil.getInstance(m_obj_context).get4Boolean(Constant.HEART_BEAT_CONTROL, true))
                        heartControl(true);
                }else if (split[0].trim().equals("3")
                        && split[17].trim().equals("1")){      //close
                    if (SharePreferenceUtil.getInstance(m_obj_context).get4Boolean(Constant.HEART_BEAT_CONTROL, true))
                        heartControl(false);

                }
            }
        }
        return "Success";
    }

    /**
     * Type-4 record with business code 4. The same null and empty normalisation applies as in
     * VodDataAcq, with mEPGREF defaulting to the text null.
     */
    public String ReplayDataAcq(String mReplayID, String mChannelName, String mReplayName, String mReplayFlag,  int mWatchStartPos,  int mWatchEndPos,  String mFromID, String mFromName, String mCursorPos,
            String mEPGID, String mRemark, String mEPGREF)
    {
        if(mServUrl == null)
        {
            return "NULL Http addresss";
        }
        if(mFromID == null||mFromID == "")
        {
            mFromID = "";
        }
        if(mRemark == null||mRemark == "")
        {
            mRemark = "null";
        }
        if(mEPGREF == null || mEPGREF == "")
        {
            mEPGREF = "null";
        }

        m_str_business = "4";
        m_str_channelName = mChannelName;
        String strPost = "4"+"|" + getPubPara() + "|" + mReplayID  + "|" + mChannelName + "|" + mReplayName + "|" + mReplayFlag + "|" + mWatchStartPos + "|" + mWatchEndPos + "|" + mFromID + "|" + mFromName + "|" + mCursorPos +"|" + mEPGID + "|" + mRemark + "|" + mEPGREF + "|" + m_str_OperatorID;

        Log.v("DACQ", "" + strPost);
        postdata(strPost, mServUrl,"4");
        // Index 14 of the split record holds mEPGID: "0" reopens the heartbeat and "1" closes it.
        String [] split = strPost.split("\\|");
        if(split != null){
            if (split.length >= 15){
                if (split[0].trim().equals("4")
                        && split[14].trim().equals("0")){     //open
                    if (!SharePreferenceUtil.getInstance(m_obj_context).get4Boolean(Constant.HEART_BEAT_CONTROL, true))
                        heartControl(true);
                }else if (split[0].trim().equals("4")
                        && split[14].trim().equals("1")){      //close
                    if (SharePreferenceUtil.getInstance(m_obj_context).get4Boolean(Constant.HEART_BEAT_CONTROL, true))
                        heartControl(false);

                }
            }
        }
        return "Success";
    }

    /**
     * Type-5 record with business code 5; mDuration is written as a decimal integer.
     */
    public String TimeShiftDataAcq(String mTimeShiftID, String mChannelName, int mDuration, String mFromID, String mIP, String mFromName, String mRemark, String mEPGREF)
    {
        if(mServUrl == null)
        {
            return "NULL Http addresss";
        }
        if(mFromID == null||mFromID == "")
        {
            mFromID = "";
        }
        if(mRemark == null||mRemark == "")
        {
            mRemark = "null";
        }
        if(mEPGREF == null || mEPGREF == "")
        {
            mEPGREF = "null";
        }

        m_str_business = "5";
        m_str_channelName = mChannelName;
        String strPost = "5"+"|" + getPubPara() + "|" + mTimeShiftID  + "|" + mChannelName + "|" + mDuration + "|" + mFromID + "|" + mIP + "|" + mFromName + "|" + mRemark + "|" + mEPGREF + "|" + m_str_OperatorID;

        Log.v("DACQ", "" + strPost);
        postdata(strPost, mServUrl,"5");
        // Index 10 of the split record holds mFromName: "0" reopens the heartbeat and "1" closes
        // it.
        String [] split = strPost.split("\\|");
        if(split != null){
            if (split.length >= 11){
                if (split[0].trim().equals("5")
                        && split[10].trim().equals("0")){     //open
                    if (!SharePreferenceUtil.getInstance(m_obj_context).get4Boolean(Constant.HEART_BEAT_CONTROL, true))
                        heartControl(true);
                }else if (split[0].trim().equals("5")
                        && split[10].trim().equals("1")){      //close
                    if (SharePreferenceUtil.getInstance(m_obj_context).get4Boolean(Constant.HEART_BEAT_CONTROL, true))
                        heartControl(false);

                }
            }
        }
        return "Success";
    }

    /**
     * Type-6 record; it sets the same business code 6 that LiveDataAcq uses for live flag "1", and
     * it clears the channel.
     */
    public String PageviewDataAcq(String mPageID, String mIP, String mUrl,  String mReferer,  String mTimeStamp,  String mRemark, String mEPGREF)
    {
        if(mServUrl == null)
        {
            return "NULL Http addresss";
        }

        if(mRemark == null||mRemark == "")
        {
            mRemark = "null";
        }
        if(mEPGREF == null || mEPGREF == "")
        {
            mEPGREF = "null";
        }

        m_str_business = "6";
        m_str_channelName = "null";
        String strPost = "6"+"|" + getPubPara() + "|" + mPageID  + "|" + mIP  + "|" + mUrl + "|" + mReferer + "|" + mTimeStamp +  "|" + mRemark + "|" + mEPGREF + "|" + m_str_OperatorID;

        Log.v("DACQ", "" + strPost);
        postdata(strPost, mServUrl,"6");
        return "Success";
    }

    /**
     * Type-7 record with business code 7. It does not touch the heartbeat control flag.
     */
    public String OrderDataAcq(String mOrderID, String mChannelID, String mChannelName,  String mOrderFee,  String mOrderTime,  String mEPGID, String mOrderType, String mSPID, String mSPName,
            String mOrderPeriod, String mOrderSeq, String mRemark, String mEPGREF)
    {
        if(mServUrl == null)
        {
            return "NULL Http addresss";
        }

        if(mRemark == null||mRemark == "")
        {
            mRemark = "null";
        }
        if(mEPGREF == null || mEPGREF == "")
        {
            mEPGREF = "null";
        }

        m_str_business = "7";
        m_str_channelName = "null";
        String strPost = "7"+"|" + getPubPara() + "|" + mOrderID + "|" + mChannelID  + "|" + mChannelName + "|" + mOrderFee +  "|" + mOrderTime + "|" + mEPGID + "|" + mOrderType + "|" + mSPID + "|" + mSPName + "|" + mOrderPeriod + "|" + mOrderSeq + "|" + mRemark + "|" + mEPGREF + "|" + m_str_OperatorID;
        Log.v("DACQ", "OrderAcq:" + strPost);
        postdata(strPost, mServUrl,"7");
        return "Success";
    }

    /**
     * The parameter mUserID shadows the field, so the record carries the Init user ID in its
     * common part and this argument further on.
     */
    public String FavoritesDataAcq(String mFavoriteID, String mType, String mUserID, String mRemark, String mEPGREF)
    {
        if(mServUrl == null)
        {
            return "NULL Http addresss";
        }

        if(mRemark == null||mRemark == "")
        {
            mRemark = "null";
        }
        if(mEPGREF == null || mEPGREF == "")
        {
            mEPGREF = "null";
        }

        m_str_business = "8";
        m_str_channelName = "null";
        String strPost = "8"+"|" + getPubPara() + "|" + mFavoriteID + "|" + mType + "|" + mUserID +  "|" + mRemark + "|" + mEPGREF + "|" + m_str_OperatorID;

        Log.v("DACQ", "" + strPost);
        postdata(strPost, mServUrl,"8");
        return "Success";
    }

    public String ReserveDataAcq(String mTimeReserveID, String mReserveID, String mReserveName,  String mTimeStamp,  String mType,  String mChannelName,
            String mRemark, String mEPGREF)
    {
        if(mServUrl == null)
        {
            return "NULL Http addresss";
        }

        if(mRemark == null||mRemark == "")
        {
            mRemark = "null";
        }
        if(mEPGREF == null || mEPGREF == "")
        {
            mEPGREF = "null";
        }

        m_str_business = "9";
        m_str_channelName = "null";
        String strPost = "9"+"|" + getPubPara() + "|" + mTimeReserveID +	 "|" + mReserveID + "|" + mReserveName + "|" + mTimeStamp + "|" + mType + "|" + mChannelName + "|" + mRemark + "|" + mEPGREF + "|" + m_str_OperatorID;
        Log.v("DACQ", "" + strPost);
        postdata(strPost, mServUrl,"9");
        return "Success";
    }
    
    /**
     * Type-10 record. The parameters mAppKey and mUserID shadow the fields, so both the Init
     * values and these arguments appear in the record.
     */
    public String ApplyDataAcq(String mApplyID, String mIP, String mAppKey,  String mUserID,  String mLongitude,  String mLatitude, String mMobile,
            String mMobileBrand, String mMobileSystem)
    {
        if(mServUrl == null||"".equals(mServUrl))
        {
            return "NULL Http addresss";
        }

        m_str_business = "10";
        m_str_channelName = "null";
        String strPost = "10"+"|" + getPubPara() + "|" + mApplyID +	 "|" + mIP + "|" + mAppKey + "|" + mUserID + "|" + mLongitude + "|" + mLatitude + "|" + mMobile + "|" + mMobileBrand + "|" + mMobileSystem + "|" + m_str_OperatorID;
        Log.v("DACQ", "" + strPost);
        postdata(strPost, mServUrl,"10");
        return "Success";
    }
    //广告埋码
    public String AdDataAcq(String mLogShowID, String mChannelId, String mChannelName,  String mUserID,  String mLogTime,  String mLogEvent, String mExt,
            String mIP, String mAppKey, String mMacAddr)
    {
        // Type 11 with the same shadowing as ApplyDataAcq, here for mUserID, mAppKey and mMacAddr.
        if(mServUrl == null||"".equals(mServUrl))
        {
            return "NULL Http addresss";
        }

        m_str_business = "11";
        m_str_channelName = "null";
        String strPost = "11"+"|" + getPubPara() + "|" + mLogShowID +	 "|" + mChannelId + "|" + mChannelName + "|" + mUserID + "|" + mLogTime + "|" + mLogEvent + "|" + mExt + "|" + mIP + "|" + mAppKey + "|" + mMacAddr + "|" + m_str_OperatorID;
        Log.v("DACQ", "" + strPost);
        postdata(strPost, mServUrl,"11");
        return "Success";
    }
    //请求埋码
    public String RequestDataAcq(String mSrvResponseTimeID, String mChannelId, String mChannelName,  String mIP,  String mLogTime,  String mSrvResponseTime, String mUserName,
            String mAppType, String mAreaId, String mRequestType, String mMonitorSite, String mMonitorType,
            String mRate, String mResult, String mLocationProtocol)
    {
        // Type-12 record; unlike the other event methods it leaves the business and channel fields
        // as they were.
        if(mServUrl == null||"".equals(mServUrl))
        {
            return "NULL Http addresss";
        }

        String strPost = "12"+"|" + getPubPara() + "|" + mSrvResponseTimeID +	 "|" + mChannelId + "|" + mChannelName + "|" + mIP + "|" + mLogTime + "|" + mSrvResponseTime + "|" + mUserName +"|" + mAppType+ "|" + mAreaId+ "|"+ mRequestType + "|" + mMonitorSite+ "|"+ mMonitorType + "|"+ mRate + "|" + mResult+ "|"+ mLocationProtocol + "|" + m_str_OperatorID;
        Log.v("DACQ", "" + strPost);
        postdata(strPost, mServUrl,"12");
        return "Success";
    }

    /**
     * Stores apkversion as the user-group value reported in each later heartbeat; nothing is
     * posted.
     */
    public String UserGroupAcq(String apkversion, String username, String groupname)
    {
        Log.v("DACQ", "UserGroupacq:" + apkversion);
        m_str_usergroup = apkversion;
        return "Success";
    }

    private static DACQAPI instance;

    /**
     * Lazy singleton created under a class-level lock with a second null check inside it.
     */
    public static DACQAPI getInstance()
    {
        if (instance == null)
        {
            synchronized (DACQAPI.class)
            {
                if (instance == null)
                {
                    instance = new DACQAPI();
                }
            }
        }
        return instance;
    }

    /**
     * Every event record goes through here with the flag set to false; only mHandler's heartbeat
     * passes true.
     */
    private void postdata(final String str, final String serverurl,String eventType){
        DataCollectApp.getInstance().postData(str,false, serverurl);
    }
    /**
     * Posts the body as UTF-8 over HttpURLConnection with 5-second connect and read timeouts. It
     * returns "Success" on HTTP 200, the status code as text otherwise, and the exception text on
     * any failure.
     */
    private String mpostdata(final String str, final String serverurl)
    {

        try
        {
            URL url = new URL(serverurl);
            HttpURLConnection conn;
            conn = (HttpURLConnection) url.openConnection();
            if (conn == null)
            {
                Log.e("DACQ", "fail!");
                return "Error";
            }
            conn.setConnectTimeout(5000);// 设置超时时间
            conn.setReadTimeout(5000);
            conn.setDoInput(true);// 设置输入流，
            conn.setDoOutput(true);// 设置输出流

            conn.setUseCaches(false);// 设置是否使用缓存

            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
            conn.setRequestMethod("POST"); // 设置以POST方式
            conn.connect();
            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            dos.write(str.getBytes("UTF-8"));
            Log.v("DACQ", "PostData :" + str);
            dos.flush();
            dos.close();
            int responseCode = conn.getResponseCode();
            if (HttpURLConnection.HTTP_OK == responseCode)// 连接成功
            {
                return "Success";
            }
            else
            {
                return "" + responseCode;
            }
        }
        catch (Exception e)
        {
            Log.v("DACQ", "PostData error:" + e.toString());
            return e.toString();
        }

    }

    /**
     * Appends one record per line. Once the file is over 20480 bytes, this call deletes and
     * recreates it and drops the current record, so the next call appends to an empty file.
     */
    private void writeBuffData(String sData){
        BufferedWriter writer = null;
        FileWriter fw = null;

        if(mPackName == null || mPackName == "")
        {
            return;
        }

        if (mFile.length() > 20480)
        {
            mFile.delete();
            try
            {
                mFile.createNewFile();
            }
            catch (Exception e)
            {
                Log.e("DACQ", e.toString());
            }
            return;
        }
        try{
            fw = new FileWriter(mFileName, true);
            writer = new BufferedWriter(fw);
            writer.write(sData);// 写入到缓冲区
            writer.newLine();// 换行
            writer.flush(); //刷新缓冲区，将缓冲区中的内容写入到文件
            writer.close();
            fw.close();
        }catch(IOException e){
            Log.e("DACQ", e.toString());
            try {
                if (writer != null)
                    writer.close();
                if (fw != null)
                    fw.close();
            } catch (IOException e2) {
                Log.e("DACQ", e2.toString());
            }
        }
    }

    /**
     * Returns the whole buffer with each line ending in a newline. It returns an empty string when
     * no package name was found or reading fails, including when the file does not exist.
     */
    private synchronized String getbuffdata(){
        String jsonString = "";
        if(mPackName == null || mPackName == "")
        {
            return jsonString;
        }

        try{
            FileReader fr = new FileReader(mFileName);
            BufferedReader br = new BufferedReader(fr);
            String line = "";
            line = br.readLine();
            while (line != null)
            {
                jsonString += line + "\n";
                line = br.readLine();
            }
            br.close();
            fr.close();

            return jsonString;
        }catch(IOException e){
            Log.e("DACQ", e.toString());
        }
        return "";
    }


    /**
     * Sends one record through TestPostAcqData on its own thread and appends it to the buffer file
     * when the result is not "Success".
     */
    public class MyThread extends Thread
    {
        private String url;
        private String data;

        public MyThread(String sData, String sUrl)
        {
            data = sData;
            url = sUrl;
        }

        @Override
        public void run()
        {
            String result = TestPostAcqData(data, url);
            Log.v("DACQ", "Send: " + result);
            if(result != "Success")
            {
                if (true == blConnFlag)
                {
                    blConnFlag = false;
                }
                Log.v("DACQ", "BuffData!");
                writeBuffData(data);
            }
            else if (blConnFlag == false)
            {
                blConnFlag = true;
                Log.v("DACQ", "Send BuffData!");

            }
        }
    }


    /**
     * Names event types for logging. Codes 10, 11 and 12 have no case and map to UnknownEvent.
     */
    public String getEventType(String postdata)
    {
        switch(postdata)
        {
            case "1":
                return "InitEvent";
            case "2":
                return "LiveEvent";
            case "3":
                return "VodEvent";
            case "4":
                return "ReplayEvent";
            case "5":
                return "TimeShiftEvent";
            case "6":
                return "PageviewEvent";		
            case "7":
                return "OrderEvent";
            case "8":
                return "FavoritesEvent";
            case "9":
                return "ReserveEvent";
            case "255":
                return "TimeheartEvent";
            default:
                return "UnknownEvent";
        }
    }
    /**
     * Logs the record and returns "Success" without any network call.
     */
    public String TestPostAcqData(String str, String serverurl){
        String strevent = str.split("\\|")[0];
        String result_info = "";

        Log.v("DACQ", "Ready Send:" + str);

        result_info = "Success";
        return result_info;
    }

    /**
     * Builds a new DefaultHttpClient for each call. It returns "Success" for status 200, "fail"
     * for any other status, and "Fail" when an exception is thrown.
     */
    public String PostAcqData(String str, String serverurl){
        String strevent = str.split("\\|")[0];
        String result_info = "";

        Log.v("DACQ", "Ready Send:" + str);

        try{
            HttpPost post = new HttpPost(serverurl);
            StringEntity se = new StringEntity(str, "UTF-8");

            post.setEntity(se);
            result_info = "fail";
            // 发送请求
            HttpResponse response = new DefaultHttpClient().execute(post);
            // 如果服务器成功地返回响应
            if (response.getStatusLine().getStatusCode() == 200)
            {
                response.getEntity();
                result_info = "Success";
            }
            Log.v("DACQ", "Send " + getEventType(strevent) + " " + strevent + " result:" + result_info);

        }catch(Exception e){
            Log.v("DACQ", "Send " + getEventType(strevent) + " error:" + e.toString());
            result_info = "Fail";
        }

        return result_info;
    }

    /**
     * Calling it before Init makes Init keep this URL instead of choosing by operator; calling it
     * afterwards redirects later records. Passing null disables every event method.
     */
    public void SetSrvAddress(String svrAddress)
    {
        mServUrl = svrAddress;
        Log.v("DACQ", "Set http server: " + svrAddress);
    }

    public void testAES(){
        new MyTestThread("", "http://192.168.10.200/zh").start();
    }

    /**
     * Runs 200 synchronous PostAcqData calls, each with a body of data repeated ten times, each
     * copy followed by a newline.
     */
    public class MyTestThread extends Thread{
        private String data;
        private String url;
        public MyTestThread(String sData, String sUrl){
            data = sData;
            url = sUrl;
        }

        @Override
        public void run() {
            for(int i = 0; i < 200; i++){
                String testData = "";
                for (int j = 0; j < 10; j++){
                    testData += data + "\n";
                }
                PostAcqData(testData,url);
                Log.v("DACQ", "Cont: " + testData.length());
            }
        }
    }

    // XOR every byte with each key byte
    private static String encode(String s) {
        // Applying every key byte in turn equals one XOR with the XOR of all key bytes, so at the
        // byte level encode and decode perform the same operation.
        byte[] bytes = s.getBytes(charset);
        int e = bytes.length;
        for (int i = 0; i < e; i++){
            for (int j = 0; j < keyBytes.length; j++){
                bytes[i] = (byte) (keyBytes[j]^bytes[i]);
            }
        }
        return new String(bytes);

    }
    // XOR every byte with each key byte
    public static String decode(String s) {
        byte[] bytes = s.getBytes(charset);
        int e = bytes.length;
        for (int i = 0; i < e; i++){
            for (int j = 0; j < keyBytes.length; j++){
                bytes[i] = (byte) (keyBytes[j]^bytes[i]);
            }
        }
        return new String(bytes);

    }

}
