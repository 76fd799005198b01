/*
 * Lists strategy records in fld_* form; every rate, sum and sharpe value is an int, so fractional
 * rates can't be held.
 */
package com.syvenex.zlj.model;

import java.util.List;

public class TradeStrategyBoughtList {

    public List<Entity> list;

    public static class Entity {
        public int fld_opened;
        public String fld_content;
        public String fld_memo;
        /**
         * An int, unlike the long ids elsewhere in these models, so ids above 2147483647 won't
         * fit.
         */
        public int fld_id;
        public String fld_timestamp;
        public int fld_sharpe;
        public int fld_deleted;
        public String fld_name;
        public int fld_maxprofitrate;
        public int fld_profitratesum;
        public int fld_maxdroprate;
        public int fld_profitrate;
        public String fld_performshow;
    }
}
