/*
 * Groups one sound's path, id, player, and its repeat and playing flags.
 */
package kr.co.welrirex.playercore;

class AudioObject {
	String path;
	int id;
	MAudioMediaPlayer player;
	boolean repeat;
	boolean isPlaying;
}
