/*
 * Two version label constants, each the string "HEAD " with a trailing space.
 */
package kr.co.welrirex.playercore;

public class BuildStr {
	public static final String coreVer = "HEAD ";
    public static final String androidVer = "HEAD ";
}
