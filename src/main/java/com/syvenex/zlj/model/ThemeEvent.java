/*
 * Carries one int action; the only constructor requires it, though the field stays public and can
 * be changed later.
 */
package com.syvenex.zlj.model;

public class ThemeEvent {

	public int action;

	public ThemeEvent(int action) {
		this.action = action;
	}
}
