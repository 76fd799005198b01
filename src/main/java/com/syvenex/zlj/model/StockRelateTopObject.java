/*
 * Holds a refresh flag and two lists, concept and industry, of the same ConceptBean row type.
 */
package com.syvenex.zlj.model;

import java.util.List;

public class StockRelateTopObject {

    public boolean refresh;
    public List<ConceptBean> concept;
    public List<ConceptBean> industry;


    public static class ConceptBean {

        /**
         * code : 000421
         * income : -5.90%
         * ranking : 共20只股票，涨幅排名5
         * incrate : -1.34
         * name : 国旅联合
         * avg : 2.10%
         */

        public String code;
        /**
         * income and avg are text with percent signs; incrate is a double.
         */
        public String income;
        public String ranking;
        public double incrate;
        public String name;
        public String avg;

    }
}
