/*
 * One element of the array returned by CoreLib.checkTextEditObjectOperations: a type code plus the
 * object's id, rectangle and font settings.
 */
package kr.co.welrirex.playercore;

class TextEditObjectOperation {
	/**
	 * Values for the type field: 0 is handled and 1 is focus-out.
	 */
	public static final int TypeHandled = 0;
	public static final int TypeFocusOut = 1;

	public int type;
	public long id;
	public int x;
	public int y;
	public int w;
	public int h;

	public String fontFile;
	public int pointSize;
	public int faceIndex;

	public boolean italic;
	public boolean bold;
}
