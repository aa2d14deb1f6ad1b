/*
 * A single shared scheduler; newInstance creates it lazily with double-checked locking on a
 * volatile field. excute starts a thread named "cycle" that, every second, starts a worker thread
 * calling execute on every registered ECycle, and each ECycle decides for itself whether to fire.
 * The worker sets isThreadOver while it runs, and the loop only starts a new worker when that flag
 * is false. Cycles are held in a ConcurrentHashMap keyed by tag, so adding a cycle whose tag is
 * already present replaces the older one. unexcute ends the loop and clears and discards the map.
 */
package com.meldenor.iptv.helpers.impl.cycle;

import com.meldenor.iptv.helpers.impl.IIFinal;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 周期管理
 */
public class CycleConstrol {

    private static volatile CycleConstrol instance;

    private volatile boolean isCycleTime = true;
    private volatile boolean isThreadOver = false;
    private volatile Map<String, ECycle> cycleMap = new ConcurrentHashMap<>();

    private Thread mThread;

    private CycleConstrol() {}

    public static CycleConstrol newInstance(){
        if(null == instance){
            synchronized (CycleConstrol.class) {
                if(null == instance){
                    instance = new CycleConstrol();
                }
            }
        }
        return instance;
    }

    public void excute(){
        // A dead thread is dropped so a new one can be started, and a live one is kept, so calling
        // excute again does not start a second loop.
        if(mThread != null && !mThread.isAlive()){
            mThread = null;
        }
        if(mThread == null){
            mThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while(isCycleTime){
                        try{
                            if(!isThreadOver && isCycleTime){
                                cycle();
                            }
                            // The one-second sleep sets the tick rate at which every ECycle is
                            // checked.
                            Thread.sleep(1000);
                        }catch (Exception e){
                            mThread.interrupt();
                        }
                    }
                }
            }, "cycle");
            mThread.start();
        }
        synchronized (mThread) {
            mThread.notify();
        }
    }

    /**
     * 周期
     */
    private void cycle() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                isThreadOver = true;
                try {
                    // Reading the volatile field once means the null check and the loop both use
                    // the same map, even if unexcute sets the field to null meanwhile.
                    Map<String, ECycle> map = cycleMap;
                    if (map != null) {
                        for(Map.Entry<String, ECycle> item : map.entrySet()){
                            ECycle cy = item.getValue();
                            cy.execute();
                        }
                    }
                } finally {
                    isThreadOver = false;
                }
            }
        }).start();
    }

    public void unexcute() {
        // Turning isCycleTime off makes the while loop exit the next time it checks its condition,
        // after the current sleep.
        isCycleTime = false;
        isThreadOver = false;
        mThread = null;
        cycleMap.clear();
        cycleMap = null;
    }

    public void removeCycle(String... tags) {
        for (String tag: tags) {
            cycleMap.remove(tag);
        }
    }

    public void removeCycle(ECycle... ecycles) {
        for (ECycle cycle: ecycles) {
            cycleMap.remove(cycle.getTag());
        }
    }

    /**
     * Each cycle is stored under its own getTag value, replacing any entry with the same tag.
     */
    public void addCycle(ECycle... ecycles) {
        for (ECycle cycle: ecycles) {
            cycleMap.put(cycle.getTag(), cycle);
        }
    }

    public void addCycle(String tag, int interval, ICycle iCycle) {
        cycleMap.put(tag, new ECycle(tag, interval, iCycle));
    }

    public void addCycle(String tag, int interval, byte exact, ICycle iCycle) {
        cycleMap.put(tag, new ECycle(tag, interval, exact, iCycle));
    }

    public void addCycle(String tag, int interval, byte exact, boolean isFirst, ICycle iCycle) {
        cycleMap.put(tag, new ECycle(tag, interval, exact, isFirst, iCycle));
    }

    /**
     * Demo: tag "test", a 5-second interval and daily boundary mode; when the callback gets type 0
     * (cyleStatu, a regular interval fire) it changes the interval to 10 seconds.
     */
    public static void main(String[] args) {
        CycleConstrol.newInstance().excute();
        CycleConstrol.newInstance().addCycle(new ECycle("test", 5, IIFinal.cyleExact_d, new ICycle() {
            @Override
            public void onCycleImp(ECycle eCycle, int type) {
                System.out.println(eCycle.getTag());
                if(type == 0){
                    eCycle.setInterval(10);
                }
            }
        }));
    }
}
