package com.syvenex.zlj.model;

/**
 * amount and vol stay strings while close and preclose are floats.
 */
public class BlockInfoObj {
	/**
	 * 板块code
	 */
	public String code;
	/**
	 * 板块名称
	 */
	public String name;
	/**
	 * 更新日期
	 */
	public String time;
	/**
	 * 板块平均昨天收盘价
	 */
	public float close;
	/**
	 * 成交额(单位万）
	 */
	public String amount;
	/**
	 * 9点半集合竞价起涨点
	 */
	public float preclose;
	/**
	 * 成交量（单位万）
	 */
	public String vol;

	/**
	 * 上涨家数
	 */
	public int rise;
	/**
	 * 下跌家数
	 */
	public int down;
	/**
	 * 强弱
	 */
	public String status;
}
