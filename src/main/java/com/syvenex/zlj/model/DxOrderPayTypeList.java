/*
 * A url plus a params entry; every params field, including num, order_id, total_pay and
 * pay_params, is a string.
 */
package com.syvenex.zlj.model;

public class DxOrderPayTypeList {

    public ParamsEntity params;
    public String url;

    public static class ParamsEntity {
        /**
         * intro : 会员
         * num : 1
         * total_pay : 398
         */

        public String intro;
        public String num;
        public String order_id;
        public String total_pay;
        public String pay_params;
    }
}
