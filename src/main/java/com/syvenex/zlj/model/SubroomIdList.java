/*
 * Lists sub-room records under BaseCacheObject; each links an id to teacher, parent room and
 * partner ids, with camelCase names unlike TeacherList.SubroomBean's snake_case ones.
 */
package com.syvenex.zlj.model;

import java.util.List;

public class SubroomIdList extends BaseCacheObject{

    public List<DataBean> data;

    public static class DataBean {

        public long id;
        public long teacherId;
        public long parentRid;
        public long partnerId;
    }
}
