/*
 * Pairs a count with a list of SystemClassEntity; nothing here checks that count matches the list
 * size.
 */
package com.syvenex.zlj.model;

import java.util.List;

public class FreeSystemLessonListObject {
    public int count;
    public List<SystemClassEntity> list;
}
