/*
 * Holds two entries, DTUp and DTDown, each reusing DktdList's PartBean and StickBean, plus Date
 * and Flag as strings. In the sample, DTUp's stick has a High of 1.3425 over a Low of 1.3375,
 * while DTDown's has the two values reversed, so code must not assume High is above Low.
 */
package com.syvenex.zlj.model;

public class DoubleDktdObject {

    /**
     * DTDown : {"Part":{"High":0,"Low":0,"ColorDown":"#0dd92b","ColorUp":"#0dd92b"},"Stick":{"Type":0,"High":1.3375,"Low":1.3425,"Width":3,"Color":"#2a65e6"}}
     * DTUp : {"Part":{"ColorDown":"#e94d21","ColorUp":"#e94d21","Low":0,"High":0},"Stick":{"Type":0,"Low":1.3375,"High":1.3425,"Width":3,"Color":"#2a65e6"}}
     * Date : 2016-01-01 00:00:00
     * Flag : 201611
     */
    public Entity DTUp;

    public Entity DTDown;

    public String Date;
    public String Flag;

    public static class Entity {
        /**
         * Part : {"High":0,"Low":0,"ColorDown":"#0dd92b","ColorUp":"#0dd92b"}
         * Stick : {"Type":0,"High":1.3375,"Low":1.3425,"Width":3,"Color":"#2a65e6"}
         */

        public DktdList.DataBean.PartBean Part;
        public DktdList.DataBean.StickBean Stick;

    }
}
