/*
 * Keeps one Poll per non-empty type in a lazily created, process-wide PollMgr. start reuses the
 * Poll already stored for a type, so the Work given first stays in use for that type. stop and
 * stopAll stop polls but keep the entries, so a later start restarts the same Poll.
 */
package com.meldenor.iptv.util.poll;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 轮询
 */
public class PollMgr
{
    public static PollMgr pollMgr;

    private HashMap<String,Poll> polls = new HashMap<>();

    public static PollMgr istc()
    {
        if(pollMgr == null)
        {
            synchronized (PollMgr.class)
            {
                if(pollMgr == null)
                {
                    pollMgr = new PollMgr();
                }
            }
        }
        return pollMgr;
    }

    public Poll start(String type, int timeMs, Poll.Work work)
    {
        // A null or empty type returns null, and no Poll is created.
        if(TextUtils.isEmpty(type))return null;
        Poll poll = polls.get(type);
        // When a Poll already exists for the type, the work argument is ignored.
        if(poll == null) {poll = new Poll(type,work);polls.put(type,poll);}
        poll.start(timeMs);
        return poll;
    }

    public Poll start(String type, Poll.Work work)
    {
        // A delay of 0 runs the first poll as soon as the Handler processes it.
        return start(type,0,work);
    }

    public void stop(String type)
    {
        if(TextUtils.isEmpty(type))return;
        Poll poll = polls.get(type);
        if(poll == null)return;
        poll.stop();
    }

    public void stopAll()
    {
        Iterator<Map.Entry<String, Poll>> iterator = polls.entrySet().iterator();
        while (iterator.hasNext())
        {
            Poll poll = iterator.next().getValue();
            // Entries stay in the map after stopping, so start on the same type reuses them.
            if (poll != null) poll.stop();
        }
    }


    public interface TYPE {
        String UPDATE_APK = "update_apk";
    }
}
