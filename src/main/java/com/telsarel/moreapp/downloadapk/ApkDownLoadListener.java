/*
 * Callback contract for an APK download, reporting start, byte progress against a total, and
 * finish, error or cancel.
 */
package com.telsarel.moreapp.downloadapk;

public interface ApkDownLoadListener {

	public void apkDownLoadStart(Object param) ;
	
	public void apkDownLoadFinish(Object param );
	
	public void apkDownLoadProgress(long progress , long totalSize , Object param) ;
	
	public void apkDownLoadErr(Object param);
	public void apkDownLoadCancel(Object param);
	
}
