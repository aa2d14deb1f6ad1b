/*
 * One scheduled task: a tag, an interval in seconds, a boundary mode and an ICycle callback.
 * execute is meant to be called over and over (CycleConstrol does so once a second) and decides,
 * from the current Unix time in whole seconds, whether to call back and with which status. The
 * first call fires at once with cyleStatuFirst unless isFirst was set to false. Later calls fire
 * with cyleStatuExact when the time lands on a minute, hour or day boundary for the chosen mode,
 * or else with cyleStatu once interval seconds have passed since the last fire.
 */
package com.meldenor.iptv.helpers.impl.cycle;

import com.meldenor.iptv.helpers.impl.IIFinal;

/**
 * 周期
 */
public class ECycle {

    /**
     * 标签
     */
    private String tag;

    /**
     * 周期间隔
     */
    private int interval;

    /**
     * 精确的周期时间
     */
    private byte exact = IIFinal.cyleExact;

    /**
     * 是否第一次
     */
    private boolean isFirst = true;

    /**
     * 上一次时间
     */
    private int lastTime = 0;

    /**
     * 回调
     */
    private ICycle iCycle;

    public ECycle() {
        super();
    }

    public ECycle(String tag, int interval, ICycle iCycle) {
        this.tag = tag;
        this.interval = interval;
        this.iCycle = iCycle;
    }

    public ECycle(String tag, int interval, byte exact, ICycle iCycle) {
        this.tag = tag;
        this.interval = interval;
        this.exact = exact;
        this.iCycle = iCycle;
    }

    public ECycle(String tag, int interval, byte exact, boolean isFirst, ICycle iCycle) {
        this.tag = tag;
        this.interval = interval;
        this.exact = exact;
        this.isFirst = isFirst;
        this.iCycle = iCycle;
    }


    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public byte getExact() {
        return exact;
    }

    public void setExact(byte exact) {
        this.exact = exact;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public ICycle getiCycle() {
        return iCycle;
    }

    public void setiCycle(ICycle iCycle) {
        this.iCycle = iCycle;
    }

    public void execute() {
        if (iCycle == null) {
            return;
        }
        // Seconds since the epoch, cast to int.
        int time = (int)(System.currentTimeMillis() / 1000);

        if (isFirst) {
            isFirst = false;
            iCycle.onCycleImp(this, IIFinal.cyleStatuFirst);
            lastTime = time;
            return;
        }

        boolean isTime = false;
        // The default mode cyleExact (0) matches no case, so such a cycle only ever fires on its
        // interval.
        switch (exact){
            case IIFinal.cyleExact_m:
                // For example, at time 1200, 1200 % 60 is 0, so a minute-mode cycle fires;
                // boundaries count from the epoch, so the day mode hits midnight UTC.
                isTime = time % 60 == 0;
                break;
            case IIFinal.cyleExact_H:
                isTime = time % (60 * 60) == 0;
                break;
            case IIFinal.cyleExact_d:
                isTime = time % (60 * 60 * 24) == 0;
                break;
        }

        // 精确执行
        if (isTime) {
            iCycle.onCycleImp(this, IIFinal.cyleStatuExact);
            lastTime = time;
            return;
        }

        // lastTime is still 0 only if the first-call branch was skipped, so the interval count
        // starts from this call instead of firing at once.
        if (lastTime == 0) {
            lastTime = time;
        }

        // For example, with interval 5 and lastTime 100, time 104 does nothing and time 105 fires
        // and sets lastTime to 105; an exact fire resets lastTime too.
        if ((time - lastTime) >= interval) {
            iCycle.onCycleImp(this, IIFinal.cyleStatu);
            lastTime = time;
        }
    }
}
