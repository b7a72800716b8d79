/*
 * Plain mutable record for one downloadable content item: name, thumbnail, file name, zip URL and
 * icon strings, plus download state. Each field has a paired setter and getter that store and
 * return values without checks, so a setter can replace a default with null.
 */
package kr.co.welrirex.playercore;

public class ContentsData {

	/**
	 * The string fields start as empty strings, so their getters return empty text rather than
	 * null until they are set.
	 */
	private String name = "";
	private String thumbnail = "";
	private String filename = "";
	private String zipurl = "";
	private String icon = "";

	private boolean downloadThumbnail;
	
	public enum DOWNLOAD_STATUS{INIT, PROGRESS, FAIL, SUCCESS};
	/**
	 * Starts as null, not INIT, until setDownloadStatus is called.
	 */
	private DOWNLOAD_STATUS downloadStatus;
	/**
	 * Stored as given, with no range enforced.
	 */
	private int downloadProgress;
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
	
	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
	
	public String getThumbnail() {
		return this.thumbnail;
	}
	
	public void setFilename(String filename) {
		this.filename = filename;
	}
	
	public String getFilename() {
		return this.filename;
	}
	
	public void setZipurl(String zipurl) {
		this.zipurl = zipurl;
	}
	
	public String getZipurl() {
		return this.zipurl;
	}
	
	public void setIcon(String icon) {
		this.icon = icon;
	}
	
	public String getIcon() {
		return this.icon;
	}
	
	public void setDownloadThumbnail(boolean downloadThumbnail) {
		this.downloadThumbnail = downloadThumbnail;
	}
	
	public boolean isDownloadThumbnail() {
		return this.downloadThumbnail;
	}
	
	public void setDownloadStatus(DOWNLOAD_STATUS status) {
		this.downloadStatus = status;
	}
	
	public DOWNLOAD_STATUS getDownloadStatus() {
		return this.downloadStatus;
	}
	
	public void setDownloadProgress(int progress) {
		this.downloadProgress = progress;
	}
	
	public int getDownloadProgress() {
		return this.downloadProgress;
	}
}
