/*
 * Three lists of boxed Float, so any element may be null.
 */
package com.syvenex.zlj.model.zb;

import java.util.List;

public class MAObject {

    public List<Float> P3;
    public List<Float> P1;
    public List<Float> P2;
}
