package com.syvenex.zlj.model;

public class ReportObject {

    /**
     * des : 走向分析描述信息
     * id : ID
     * title : 标题title
     * update : 更新信息update
     * content : 内容信息
     * from : 信息来源
     */

    public String des;
    public long id;
    public String title;
    public String update;
    public String content;
    public String from;
    /**
     * stockcode, stockname and author have no entry in the field notes above.
     */
    public String stockcode;
    public String stockname;
    public String author;

}
