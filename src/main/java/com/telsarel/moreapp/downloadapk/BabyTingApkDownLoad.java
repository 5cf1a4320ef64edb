/*
 * Downloads one APK over HTTP into app-specific external storage and resumes a partial download
 * when one exists. downLoadApk first reuses any finished APK in the KPMoreApp folder. Otherwise it
 * streams into a temp file, asking for a byte Range that starts at the temp file's current length,
 * then renames the file to its final name and reports through the listener. cancel sets a flag
 * that the read loop checks before each read, and the temp file is left in place so a later call
 * can resume.
 */
package com.telsarel.moreapp.downloadapk;

import com.telsarel.moreapp.HttpBase;
import com.telsarel.moreapp.HttpManager;
import com.telsarel.moreapp.MoreAppDataManager;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;

public class BabyTingApkDownLoad extends HttpBase 
{
	/**
	 * Read once at construction from MoreAppDataManager; if it is empty or null, downLoadApk
	 * returns without calling the listener.
	 */
	private String url = "";
	private ApkDownLoadListener listener = null;
	private boolean cancelled = false;
	/**
	 * Kept across calls so that progress reports stay at least 500 ms apart.
	 */
	private long lastUpdateTime = 0;
	public BabyTingApkDownLoad(ApkDownLoadListener lst) 
	{
		url = MoreAppDataManager.getInstance().getApkDownloadUrl();
		listener = lst;
		cancelled = false;
	}
	
	public static String getApkDir()
	{
		String path = new File(HttpManager.getContext().getExternalFilesDir(null), "KPMoreApp").getAbsolutePath() + File.separator ;
		File fp = new File(path);
	
		if(!fp.exists())
		{
			fp.mkdirs();			
		}
		
		return path;
	}
	
	
	/**
	 * Returns the first regular file whose name starts with BabyTing and ends in .apk. The final
	 * file BabyTing_BabySuanSuan.apk matches, while the temp file ending in apktmp does not.
	 */
	public static String findDownloadedApk()
	{
		String dir = getApkDir();
		
		File root = new File(dir);
		File fileArray[] = root.listFiles();
		
		if (null != fileArray)
		{
			for (File item : fileArray)
			{
				if (item.isFile())
				{
					String fullName = item.getAbsolutePath();
					String name = item.getName();
					if (name.startsWith("BabyTing") && name.endsWith(".apk"))
					{
						return fullName;
					}
				}
			}			
		}
		
		return null;
	}
	
	/**
	 * Builds the final path, e.g. BabyTing becomes <dir>BabyTing_BabySuanSuan.apk, and creates the
	 * folder if it is absent.
	 */
	public static String getApkFilePath(String name)
	{
		String path = new File(HttpManager.getContext().getExternalFilesDir(null), "KPMoreApp").getAbsolutePath() + File.separator ;
		File fp = new File(path);
	
		if(!fp.exists())
		{
			fp.mkdirs();			
		}
		
		return path + name + "_BabySuanSuan.apk";
	}
	
	/**
	 * Takes effect only between reads; a read that is already blocked finishes first.
	 */
	public void cancel()
	{
		cancelled = true;
	}
	
	public void downLoadApk()
	{
		if (url == null || url.length() <= 0)
		{
			return;
		}
		
		//先找本地文件
		String path = findDownloadedApk();
		if (null != path)
		{
			if (listener != null)
			{
				listener.apkDownLoadFinish(path);
			}
			return;
		}
		
		
		if (listener != null)
		{
			listener.apkDownLoadStart(null);
		}
		
		InputStream inputStream = null;
		RandomAccessFile output = null;
		HttpURLConnection conn = null;
		try {
			String apkPath = getApkFilePath("BabyTing");
			String tmpPath = apkPath + "tmp";
			
			File tmpFile = new File(tmpPath);
			
			if (!tmpFile.exists()) 
			{
				tmpFile.createNewFile();
			}
			
			
			//如果上次下载不完全还可继续接着下载,先判断文件大小
			long previousLen = tmpFile.length();
			conn = this.openConnection(url);	
			
			conn.setConnectTimeout(30 * 1000);
			conn.setReadTimeout(30 * 1000);
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestMethod("GET");
						
			conn.setDoInput(true);
			
			//如果上次下载不完全接着下载
			if (previousLen > 0) {
				conn.setRequestProperty("Range", "bytes=" + previousLen + "-");
			}
			
			conn.connect();
		
			int cd = conn.getResponseCode();
			if (HttpURLConnection.HTTP_OK == cd || HttpURLConnection.HTTP_PARTIAL == cd)
			{
				//服务器不支持断点续传时从头写入
				if (HttpURLConnection.HTTP_OK == cd)
				{
					previousLen = 0;
				}
				int contentLength = conn.getContentLength();
				// The total is the bytes already resumed plus what this response carries, e.g.
				// 4000 bytes on disk and a 206 reply of 6000 bytes gives 10000.
				long totalProgress = previousLen + contentLength;
				// getContentLength returns -1 when the length is unknown; that case deletes the
				// partial temp file and reports an error.
				if (contentLength >= 0)
				{
					if (listener != null)
					{
						listener.apkDownLoadProgress(previousLen, totalProgress, null);
					}
					
					output = new RandomAccessFile(tmpFile,"rw");
					inputStream = conn.getInputStream();
					
					byte []readBuf = new byte[1024];
					for(;;)
					{
						if (cancelled)
						{
							if (listener != null)
							{
								listener.apkDownLoadCancel(null);
							}
							break;
						}
						else
						{
							int readLen = inputStream.read(readBuf);
							if (readLen > 0)
							{
								// A new RandomAccessFile starts at offset 0, so the first write
								// seeks to the resume offset. After a 200 reply that offset is 0
								// and writing restarts at the start of the file.
								if (output.getFilePointer() != previousLen)
								{
									output.seek(previousLen);
								}
								output.write(readBuf, 0, readLen);
								previousLen += readLen;
								
								long currTime = System.currentTimeMillis();
								
								if (currTime - lastUpdateTime > 500)
								{
									lastUpdateTime = currTime;
									if (listener != null)
									{
										listener.apkDownLoadProgress(previousLen, totalProgress ,null);
									}
								}
								
							}
							else
							{
								//处理完成
								break;
							}
						}
					}
					
					// Only a loop that was not cancelled finalizes the file; a cancelled one keeps
					// the temp file for resuming.
					if (!cancelled)
					{
						if (tmpFile.exists())
						{
							tmpFile.renameTo(new File(apkPath));
						}
						
						// Deletes the temp file if the rename left it in place.
						if (tmpFile.exists())
						{
							tmpFile.delete();
						}
						
						if (listener != null)
						{
							listener.apkDownLoadFinish(apkPath);
						}												
					}
				}
				else
				{
					if (tmpFile.exists())
					{
						tmpFile.delete();
					}
					if (listener != null)
					{
						listener.apkDownLoadErr("contentLength错误");
					}
				}
			}
			else 
			{
				if (listener != null)
				{
					listener.apkDownLoadErr("网络错误");
				}
			}
			
			
		} catch (Exception e) {
			// Here the exception itself is passed as the error parameter, and the temp file is
			// kept.
			if (listener != null)
			{
				listener.apkDownLoadErr(e);
			}
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			if (output != null) {
				try {
					output.close();
				} catch (Exception ex) {
				}
			}
			if (conn != null) {
				conn.disconnect();

			}
		}
	}

}
