// Stand-in for the customised limc Android-Charts' ZZXT overlay: a list of per-stick entries (timestamp, position and value texts).
package cn.limc.androidcharts.entity;

import java.util.ArrayList;

public class ZZXT extends ArrayList<ZZXT.Item> {
    public static class Item {
        public String Timestamp;
        public String Position;
        public String Value;
    }
}
