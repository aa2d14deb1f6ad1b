package com.meldenor.iptv.event.msg;

public class MyPanel {

    /**
     * id : NavigwatchCollect-navigwatchCollectHtm
     * data : {"args":"{}","funName":"openPanel","type":"openPanel"}
     */

    public String id;
    /**
     * Public fields are bound directly. funName from the sample JSON has no field here and is not
     * kept.
     */
    public DataBean data;

    public static class DataBean {
        /**
         * args : {}
         * funName : openPanel
         * type : openPanel
         */

        public String args;
        /**
         * args holds its arguments as a string such as "{}", not as an object.
         */
        public String type;
    }
}
