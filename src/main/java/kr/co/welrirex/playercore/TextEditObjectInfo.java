/*
 * Plain holder for a text-edit object's id, rectangle and font settings, passed to
 * CoreLib.checkTextEditObjectInfo.
 */
package kr.co.welrirex.playercore;

class TextEditObjectInfo {
	long id;
	int x;
	int y;
	int w;
	int h;
	String fontFile;
	int pointSize;
	int faceIndex;
	boolean italic;
	boolean bold;
}
