/*
 * Holds an int code, an info string, and a data field that here is a plain int.
 */
package com.syvenex.zlj.model;

public class MessagMoreObject {
    public int code;
    public int data;
    public String info;
}
