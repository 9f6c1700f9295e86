/*
 * Holds a version string and release notes as public static fields, returned unchanged by the two
 * getters.
 */
package account;

public class VersionInfo {
	public static String version = "1.0.3";
	public static String releaseNotes = "1、增加newThread方法,用于处理线程方法。\n2、配合微控平台增加搜集设备信息方法";
	
	public static String getVersion(){
		return version;
	}
	
	public static String getReleaseNotes(){
		return releaseNotes;
	}
}
