/*
 * Holds a single DataEntity in data, made of long uid, role, id, expire, category_id and res_id,
 * plus res_name, created_at and updated_at strings.
 */
package com.syvenex.zlj.model.v1;

import com.syvenex.zlj.model.BaseObject;

public class PermissionObject extends BaseObject {

    public DataEntity data;

    public static class DataEntity {

        public long uid;
        public String res_name;
        public long role;
        public long id;
        public long expire;
        public long category_id;
        public long res_id;
        public String created_at;
        public String updated_at;

        @Override
        public String toString() {
            // Prints all nine fields, starting with id rather than in declaration order. Strings
            // appear in single quotes, so a null res_name prints as 'null'.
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
