/*
 * Worker loop that takes tasks from the ResLoader singleton forever, downloads each URL into the
 * cache directory and reports success or failure to its notifier.
 */
package com.telsarel.moreapp.resloader;

import com.telsarel.moreapp.HttpBase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class ResLoaderRunnable extends HttpBase implements Runnable{

    protected ResLoadNotifier notifier = null;
	
	public ResLoaderRunnable(ResLoadNotifier ntfy){
		notifier = ntfy;
	}
	
	/**
	 * Returns RES_LOAD_SUCCESS after the full body is written and renamed. A null connection or
	 * any status other than 200 returns an empty string, which run reports as a failure with an
	 * empty message.
	 */
	public String downloadResource(ResTask task) throws IOException {
		String result = "";
		
		HttpURLConnection conn = null;
		InputStream in = null;
		FileOutputStream outputStream = null;
		try {
			conn = openConnection(task.getUrl());		
			if ( conn != null ){
				   if(HttpURLConnection.HTTP_OK == conn.getResponseCode()){
					   in = conn.getInputStream();
					   
					    // Writes into the shared cache folder under the same name that
					    // readCachedBitmap later looks up.
					    String filepath = ResLoaderUtil.getCacheDir();
						
				
			            String filename = ResLoaderUtil.buildCacheFileName(task.getUrl());
			            String cachePath = filepath + filename;
			            // 先写临时文件，下载完整后再改名，断线时不留下残缺的缓存
			            File file = new File(cachePath + "tmp");
			            if(file.exists()){
			            	file.delete();
			            }
					   
					    file.createNewFile();
					    outputStream = new FileOutputStream(file);
					   
					    byte[] buffer = new byte[1024];
						int len = 0;
						len = in.read(buffer);
						while(len != -1)
						{
							outputStream.write(buffer, 0, len);
							len = in.read(buffer);
						}
						outputStream.flush();
						file.renameTo(new File(cachePath));
						result = ResLoaderUtil.RES_LOAD_SUCCESS;
				   }
			}
		} finally {
			if (in != null) {
				in.close();
			}

			if (outputStream != null) {
				outputStream.close();
			}			
			if (conn != null) {
				conn.disconnect();
			}
		}				
		return  result;   
	}
	
	/**
	 * Never returns; any exception is reported, and the loop then takes the next task.
	 */
	public void run(){
		
		while (true){
			ResLoader loader = ResLoader.getInstance();
			ResTask task = null;
			try {
				// If take is interrupted, task is still null when the failure is reported.
				task = loader.take();
				String res = downloadResource(task);
				if (ResLoaderUtil.RES_LOAD_SUCCESS.equals(res))
					this.notifier.onLoadFinished(task);
				else 
					this.notifier.onLoadFailed(task,res);
			} catch (IOException e){
				this.notifier.onLoadFailed(task,e.getMessage());
			} catch(Exception e){
				this.notifier.onLoadFailed(task,e.getMessage());
			}
		}
	}
}
