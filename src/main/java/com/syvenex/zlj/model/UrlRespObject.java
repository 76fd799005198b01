/*
 * Response envelope of info, code and message, with data holding one url.
 */
package com.syvenex.zlj.model;

public class UrlRespObject {

    public String info;
    public int code;
    public String message;
    public URLRsp data;

    public static class URLRsp {

        public String url;
    }
}
