/*
 * A count, a list of stock entries and a refresh flag, which is declared here because the class
 * does not extend BaseCacheObject. Each entry pairs a code and a name with integer close,
 * preclose, inc and incrate values and an mCount string.
 */
package com.syvenex.zlj.model;

import java.util.List;

public class BlockStocksObject {

    /**
     * data : [{"code":"sz300744","name":"艾艾精工","close":17380,"incrate":0,"mCount":"股","inc":0,"preclose":17380},{"code":"sh600848","name":"上海临港","close":43000,"incrate":0,"mCount":"股","inc":0,"preclose":43000},{"code":"sh600034","name":"周大生","close":21360,"incrate":0,"mCount":"股","inc":0,"preclose":21360},{"code":"sz000004","name":"国农科技","close":6840,"incrate":0,"mCount":"股","inc":0,"preclose":6840},{"code":"sh603568","name":"伟明环保","close":8600,"incrate":0,"mCount":"股","inc":0,"preclose":8600},{"code":"sz002316","name":"亿联网络","close":12290,"incrate":0,"mCount":"股","inc":0,"preclose":12290},{"code":"sz000034","name":"神州数码","close":8230,"incrate":0,"mCount":"股","inc":0,"preclose":8230},{"code":"sz002049","name":"紫光国微","close":11221,"incrate":0,"mCount":"股","inc":0,"preclose":11221},{"code":"sh600529","name":"山东药玻","close":21380,"incrate":0,"mCount":"股","inc":0,"preclose":21380},{"code":"sh603816","name":"顾家家居","close":19970,"incrate":0,"mCount":"股","inc":0,"preclose":19970},{"code":"sh603505","name":"金石资源","close":12300,"incrate":0,"mCount":"股","inc":0,"preclose":12300},{"code":"sh603299","name":"苏盐井神","close":24610,"incrate":0,"mCount":"股","inc":0,"preclose":24610},{"code":"sh603858","name":"步森股份","close":9700,"incrate":0,"mCount":"股","inc":0,"preclose":9700},{"code":"sh603589","name":"口子窖","close":23150,"incrate":0,"mCount":"股","inc":0,"preclose":23150},{"code":"sh603087","name":"甘李药业","close":23800,"incrate":0,"mCount":"股","inc":0,"preclose":23800},{"code":"sh601155","name":"新城控股","close":23350,"incrate":0,"mCount":"股","inc":0,"preclose":23350},{"code":"sh600886","name":"国投电力","close":10350,"incrate":0,"mCount":"股","inc":0,"preclose":10350},{"code":"sh600352","name":"浙江龙盛","close":12770,"incrate":0,"mCount":"股","inc":0,"preclose":12770},{"code":"sh600276","name":"恒瑞医药","close":25990,"incrate":0,"mCount":"股","inc":0,"preclose":25990}]
     * count : 20
     */

    public int count;
    /**
     * count is a separate field and need not equal data.size(): the sample gives count 20 but
     * lists 19 entries, so loops should use the list's own size.
     */
    public List<DataBean> data;
    public boolean refresh;

    public static class DataBean {
        /**
         * code : sz300744
         * name : 艾艾精工
         * close : 17380
         * incrate : 0
         * mCount : 股
         * inc : 0
         * preclose : 17380
         */

        public String code;
        public String name;
        /**
         * close and preclose are whole numbers; in the sample they are equal in every entry, which
         * fits inc and incrate being 0 throughout.
         */
        public int close;
        public int incrate;
        /**
         * mCount holds text, not a number.
         */
        public String mCount;
        /**
         * inc and incrate are ints, so a fractional change does not fit these fields.
         */
        public int inc;
        public int preclose;
    }
}
