/*
 * Holds data as a list of DataEntity records, each a flat record of ids, role, expire, mask,
 * freeDefault and timestamp strings.
 */
package com.syvenex.zlj.model.v2;

import com.google.gson.annotations.SerializedName;
import com.syvenex.zlj.model.BaseObject;

import java.util.List;

public class PermissionObject extends BaseObject {

    public List<DataEntity> data;

    public static class DataEntity {

        public long uid;
        public String res_name;
        public long role;
        public long id;
        public long expire;
        public long category_id;
        public int res_id;
        public int mask;
        /**
         * Gson fills this field from either a "freeDefault" or a "default" key, because default is
         * a Java keyword and cannot name a field. On output the key is freeDefault.
         */
        @SerializedName(value = "freeDefault", alternate = {"default"})
        public int freeDefault;
        public String created_at;
        public String updated_at;

        @Override
        public String toString() {
            // Prints nine fields; mask and freeDefault are not in the output, so logs of this
            // entity won't show them.
            return "DataEntity{" +
                    "id=" + id +
                    ", uid=" + uid +
                    ", category_id=" + category_id +
                    ", res_name='" + res_name + '\'' +
                    ", res_id=" + res_id +
                    ", expire=" + expire +
                    ", role=" + role +
                    ", created_at='" + created_at + '\'' +
                    ", updated_at='" + updated_at + '\'' +
                    '}';
        }
    }
}
