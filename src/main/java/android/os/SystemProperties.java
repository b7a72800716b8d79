/*
 * set discards its arguments, and getBoolean always returns false whatever default it is given.
 */
package android.os;

public class SystemProperties {
	public static void set(String strKey, String strValue){
    }
	
	public static boolean getBoolean(String strKey, boolean bDefault){
    	return false;
    }	

}
