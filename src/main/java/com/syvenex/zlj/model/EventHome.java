/*
 * An event object carrying an int action code and an optional payload Object; the action constants
 * run from 0 to 25 with no gaps. The one-argument constructor leaves object null, so receivers of
 * actions sent that way must handle a null payload. Both fields stay mutable through their
 * setters.
 */
package com.syvenex.zlj.model;

/**
 * 底部数据传递Event
 */

public class EventHome {
	public static final int EVENT_HIDE_NAVIGATION = 0;
	public static final int EVENT_SHOW_NAVIGATION = 1;
	public static final int EVENT_LOGOUT = 2;
	public static final int EVENT_LOGIN = 3;
	public static final int EVENT_DEL_GROUP = 4;
	public static final int EVENT_HIDE_BADGE_VIEW0 = 5;
	public static final int EVENT_HIDE_BADGE_VIEW1 = 6;
	public static final int EVENT_SHOW_MY = 7;
	public static final int EVENT_LIKE_CHANGE = 8;
	public static final int EVENT_BACK_ROOM_SHOW = 9;
	public static final int EVENT_SYNC_ZAN = 10;
	public static final int EVENT_BACK_ROOM_HIDE = 11;
	public static final int EVENT_CHANGE_TEXT_SIZE = 12;
	public static final int HOME_LESSON_ALL = 13;
	public static final int ALL_FUNCTION_EDIT = 14;
	public static final int HOME_FUNC = 15;
	public static final int HOME_FUNC_MY = 16;
	public static final int EVENT_LOGOUT_SELF = 17;
	public static final int EVENT_MORE_FUNC = 18;
	public static final int EVENT_SHOW_OUT_LESSION = 19;
	public static final int EVENT_MORE_LIVE = 20;
	public static final int EVENT_QUICK_BACK_LIVE = 21;
	public static final int EVENT_MORE_BAIKE = 22;
	public static final int EVENT_EDIT_INDEX_QUOTE = 23;
	public static final int EVENT_TO_MARKET = 24;
	public static final int EVENT_TO_OWN = 25;
	/**
	 * action is not checked against the constants, so any int is accepted and unknown codes pass
	 * straight through.
	 */
	private int action;
	private Object object;


	public EventHome(int action) {
		this.action = action;
	}

	public EventHome(int action, Object object) {
		this.action = action;
		this.object = object;
	}


	public int getAction() {
		return action;
	}

	/**
	 * Returns an untyped Object; callers cast it to what the action implies, and a wrong cast
	 * throws ClassCastException in the caller.
	 */
	public Object getObject() {
		return object;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public void setObject(Object object) {
		this.object = object;
	}
}
