/*
 * Carries a LiveMessage list in its data field, extending BaseCacheObject.
 */
package com.syvenex.zlj.model;

import java.util.List;

public class MessagePublicAllList extends BaseCacheObject {
    public List<LiveMessage> data;
}
