/*
 * Bundles several lists of entries from other list models plus a refresh flag; mLb, mHsl and mVol
 * are ArrayList fields, while the rest use the List interface.
 */
package com.syvenex.zlj.model;

import java.util.ArrayList;
import java.util.List;

public class CollectionObject {

	public boolean refresh;
	public ArrayList<IncreaseTopList.DataBean> mLb;
	public ArrayList<IncreaseTopList.DataBean> mHsl;
	public ArrayList<IncreaseTopList.DataBean> mVol;
	public List<IncreaseTopList.DataBean> up;
	public List<IncreaseTopList.DataBean> down;
	public List<IndexList.DataBean> index;
	public List<IndustryTopList.DataBean> industry;
	public List<IndustryTopList.DataBean> concept;
	public List<IncreaseMoreList.DataBean> future;

}
