/*
 * Wraps a list of long ids; the list is null until assigned, not an empty list.
 */
package com.syvenex.zlj.model;

import java.util.List;

public class FollowList {
    public List<Long> ids;
}
