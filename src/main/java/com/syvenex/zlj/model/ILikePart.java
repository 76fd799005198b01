/*
 * Contract for anything that has an id, a like count and a like flag, each readable and writable.
 */
package com.syvenex.zlj.model;

public interface ILikePart {
    long getId();

    long getLikeCount();

    boolean isLikeStatus();

    void setId(long id);

    void setLikeCount(long likeCount);

    void setLikeStatus(boolean isLike);
}
