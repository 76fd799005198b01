package com.syvenex.zlj.activity

import app.util2.PinyinUtils
import com.syvenex.zlj.model.TeacherList.ListBean

class TitleComparator : Comparator<ListBean> {
    override fun compare(o1: ListBean, o2: ListBean): Int {
        // Only the first character is compared, so titles that share it compare equal. A null info
        // or an empty or missing title becomes the text "null".
        val prePinyin = PinyinUtils.toPinyin(o1.info?.title?.firstOrNull().toString())
        val nextPinyin = PinyinUtils.toPinyin(o2.info?.title?.firstOrNull().toString())
        return compareValues(prePinyin, nextPinyin)

    }
}
