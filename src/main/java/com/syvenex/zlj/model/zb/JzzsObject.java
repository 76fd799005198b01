/*
 * A single map Res from string keys to string values, null until assigned.
 */
package com.syvenex.zlj.model.zb;

import java.util.Map;

public class JzzsObject {

    public Map<String, String> Res;
}
