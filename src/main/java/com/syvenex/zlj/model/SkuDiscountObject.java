/*
 * Holds discount entries, each with int Sort, Type and Value and a String Title.
 */
package com.syvenex.zlj.model;

import java.util.List;

public class SkuDiscountObject {


    public List<ListEntity> List;

    public static class ListEntity {


        public int Sort;
        public int Type;
        public String Title;
        public int Value;

    }
}
