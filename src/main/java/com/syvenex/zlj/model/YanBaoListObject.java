/*
 * Holds one batch of DataEntity records in Data, alongside Curr, Total and CacheVersion. All four
 * are public fields whose names keep their capital first letters.
 */
package com.syvenex.zlj.model;

import java.util.List;

public class YanBaoListObject {

    public int Curr;
    public int Total;
    public long CacheVersion;
    public List<DataEntity> Data;


    public static class DataEntity {

        public String rating_change;
        public String author;
        public String security_code;
        /**
         * update_stamp is the only numeric field of each entry; pub_date and input_time stay
         * strings.
         */
        public long update_stamp;
        public String pub_date;
        public String digest;
        public String input_time;
        public String industry_name;
        public String company;
        public String title;
        public String rating;

        public String security_name;
    }
}
