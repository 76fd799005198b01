/*
 * A response code and a list of dated entries, each with Part, Point and Stick sub-objects whose
 * fields keep the capitalised JSON key names. DoubleDktdObject reuses PartBean and StickBean.
 */
package com.syvenex.zlj.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DktdList {


    /**
     * code : 200
     * data : [{"Date":1473757800,"Part":{"High":0,"Low":0,"ColorUp":"#0DEF3B","ColorDown":"#0DEF3B"},"Icon":{"Color":"#0DEF3B"},"Stick":{"High":1.35938,"Low":1.35563,"Color":"#2a65e6","Type":0,"Width":3}},{"Date":1474012800,"Part":{"High":0,"Low":0,"ColorUp":"#0DEF3B","ColorDown":"#0DEF3B"},"Icon":{"Color":"#0DEF3B"},"Stick":{"High":1.3625,"Low":1.36438,"Color":"#2a65e6","Type":0,"Width":3}}]
     */

    public int code;
    public List<DataBean> data;

    public static class DataBean {
        /**
         * Date : 1473757800
         * Part : {"High":0,"Low":0,"ColorUp":"#0DEF3B","ColorDown":"#0DEF3B"}
         * Icon : {"Color":"#0DEF3B"}
         * Stick : {"High":1.35938,"Low":1.35563,"Color":"#2a65e6","Type":0,"Width":3}
         */

        public long Date;
        /**
         * Date is a long number here, while DoubleDktdObject keeps its Date as text.
         */
        public PartBean Part;
        /**
         * The sample sends this object under Icon; the alternate lets Gson fill Point from either
         * Point or Icon.
         */
        @SerializedName(value = "Point", alternate = "Icon")
        public PointBean Point;
        public StickBean Stick;

        /**
         * High and Low are 0 in both sample entries, while the colours are still set.
         */
        public static class PartBean {
            /**
             * High : 0
             * Low : 0
             * ColorUp : #0DEF3B
             * ColorDown : #0DEF3B
             */

            public float High;
            public float Low;
            public String ColorUp;
            public String ColorDown;
        }

        public static class PointBean {
            /**
             * Color : #0DEF3B
             */

            public String Color;
        }

        /**
         * A stick's High may be below its Low, as in the second sample entry with 1.3625 and
         * 1.36438, so the order of the two is not guaranteed.
         */
        public static class StickBean {
            /**
             * High : 1.35938
             * Low : 1.35563
             * Color : #2a65e6
             * Type : 0
             * Width : 3
             */

            public float High;
            public float Low;
            public String Color;
            public int Type;
            public int Width;
        }
    }
}
