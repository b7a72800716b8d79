package kr.co.welrirex.playercore;

/**
 * One row of the memo or search list, filled by CoreLib.getMemoListData and
 * CoreLib.getSearchListData through JNI by field name.
 */
public class ListData {
	// memo text
	public String tv1;
	public String tv2;
	public String tv3;
	// text a search match was found in, and the match's index in it
	public String tv4;
	public int tv5;
}
