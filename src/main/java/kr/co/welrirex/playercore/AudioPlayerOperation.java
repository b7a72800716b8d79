/*
 * Plain data for one audio operation: type holds one of the eleven Type codes 0 to 10, and path,
 * startTime, id and repeat hold that operation's arguments.
 */
package kr.co.welrirex.playercore;

class AudioPlayerOperation {
	public static final int TypePlay = 0;
	public static final int TypeStopAll = 1;
	public static final int TypeResumeAll = 2;
	public static final int TypePauseAll = 3;
	public static final int TypePlayById = 4;
	public static final int TypeStopById = 5;
	public static final int TypePauseById = 6;
	public static final int TypeResumeById = 7;
	public static final int TypeStartRecord = 8;
	public static final int TypeEndRecord = 9;
	public static final int TypePlayRecorded = 10;
	
	public int type;
	public String path;
	public float startTime;
	public int id;
	public boolean repeat;
}
