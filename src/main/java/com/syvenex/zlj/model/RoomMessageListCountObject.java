/*
 * BaseObject response whose data carries an int count, a fresh flag and a RoomMessage list.
 */
package com.syvenex.zlj.model;

import java.util.List;

/**
 * 包含消息列表 和 消息数量
 */

public class RoomMessageListCountObject extends BaseObject {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {

        /**
         * count is its own field and is not derived from list, so it can differ from list.size().
         */
        private int count;

        /**
         * fresh is a plain flag from the payload; nothing in this class acts on it.
         */
        private boolean fresh;

        public boolean isFresh() {
            return fresh;
        }

        public void setFresh(boolean fresh) {
            this.fresh = fresh;
        }

        private List<RoomMessage> list;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<RoomMessage> getList() {
            return list;
        }

        public void setList(List<RoomMessage> list) {
            this.list = list;
        }

    }
}
