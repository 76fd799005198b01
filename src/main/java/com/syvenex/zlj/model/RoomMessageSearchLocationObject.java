package com.syvenex.zlj.model;

/**
 * Where a found message lies: the page that holds it for the asked page size.
 */
public class RoomMessageSearchLocationObject extends BaseObject {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private int page;

        public int getPage() {
            return page;
        }
    }
}
