/*
 * A serializable holder for one long count value.
 */
package com.syvenex.zlj.model;

import java.io.Serializable;

public class CountResp implements Serializable {
    public long count;

}
