/*
 * Measures download throughput by fetching a large file over and over and counting the bytes
 * received, and separately fetches the device's public IP from a web page. getSpeedPerSecond
 * blocks its calling thread, while another thread calls recordSecond at intervals to turn the
 * bytes counted since the last call into a KB sample. Setting goOn to false ends both the read
 * loop and the outer download loop.
 */
package com.meldenor.orther.other;

import com.meldenor.iptv.constant.NetConstant;
import com.meldenor.iptv.net.model.EUrl;
import com.meldenor.iptv.util.NetUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.util.ArrayList;

import org.android.isprtv.library.framework.file.IoCloseUtils;

public class NetWorkSpeed {
    public static String DOWNLOAD_URL = NetConstant.url(EUrl.sSpeed, "/1000M.dat");
    private volatile boolean goOn = true;
    /**
     * Bytes read since the last recordSecond call; it is changed and reset only while holding this
     * instance's lock.
     */
    int tempsize = 0;
    /**
     * One KB sample is added per recordSecond call; setTestResult replaces the whole list.
     */
    private ArrayList<Double> testResult = new ArrayList<Double>();

    public boolean isGoOn() {
        return goOn;
    }

    public void setGoOn(boolean goOn) {
        this.goOn = goOn;
    }

    public ArrayList<Double> getTestResult() {
        return testResult;
    }

    public void setTestResult(ArrayList<Double> testResult) {
        this.testResult = testResult;
    }


    public void getSpeedPerSecond() {
        while (goOn) {
            // Each download that finishes or fails is followed by another while goOn stays true,
            // so only setGoOn(false) ends this loop.
            NetUtils.httpURL(null, DOWNLOAD_URL, connection -> {
                InputStream is = null;

                try {
                    is = connection.getInputStream();
                    byte[] buf = new byte[8192];
                    int ch = -1;
                    while ((ch = is.read(buf)) != -1 && goOn) {
                        // Inside the lambda, this is the enclosing NetWorkSpeed, so the lock
                        // matches the one taken in recordSecond.
                        synchronized (this) {
                            tempsize += ch;
                        }
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    IoCloseUtils.close(is);
                }
                return null;
            });
        }

    }

    public double recordSecond() {
        synchronized (this) {
            // Bytes become KB, e.g. 524288 bytes read since the last call gives 512.0; the reset
            // happens in the same locked block, so no bytes are counted twice or lost between the
            // read and the reset.
            double size = tempsize / 1024.0;
            testResult.add(size);
            tempsize = 0;
            return size;
        }
    }

    public static String GetNetIp() {
        String result = NetUtils.httpURL(null, "http://20140507.ip138.com/ic.asp", connection -> {
            InputStream in = null;

            try {
                if (connection.getResponseCode() == 200) {
                    in = connection.getInputStream();
                    //将流转化为字符串
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in, "gb2312"));


                    String line = null;
                    StringBuilder sb = new StringBuilder();
                    while ((line = reader.readLine()) != null) {
                        sb.append(line + "\n");
                    }

                    in.close();
                    String resultData = sb.toString();
                    // 截取<center>与</center>之间的内容
                    int start = resultData.indexOf("<center>") + 7 + 1;
                    String ip = resultData.substring(start, resultData.indexOf("</center>", start));
                    return ip;
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                IoCloseUtils.close(in);
            }
            return null;
        });
        return result;
    }
}
