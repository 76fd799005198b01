/*
 * Pairs a UserSigninList.InfoEntity with a version entry of permission and info strings.
 */
package com.syvenex.zlj.model;

public class BindPhoneObject {

	public UserSigninList.InfoEntity info;
	public VersionEntity version;

	public static class VersionEntity {

		public String permission;
		public String info;

	}
}
