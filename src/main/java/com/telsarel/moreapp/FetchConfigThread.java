/*
 * Downloads the more-app configuration text in the background and caches it in the manager's
 * shared preferences. On an HTTP 200 response with a non-empty body, it stores the text under
 * CfgStr and the current time under LastReloadTime, both while synchronized on the preferences
 * object. Any exception is swallowed, so a failed fetch leaves the previously cached values as
 * they were.
 */
package com.telsarel.moreapp;

import java.io.InputStream;
import java.net.HttpURLConnection;

class FetchConfigThread extends Thread
{
	final MoreAppDataManager manager;
	
	FetchConfigThread(MoreAppDataManager dataManager)
	{
		manager = dataManager;
	}

	@Override
	public void run() 
	{
        HttpURLConnection httpClient = null;
        InputStream in = null;
        
        try 
        {
            httpClient = manager.openConnection("http://files.example/BabyTingPicAudio/MoreApp/moreappandroid.txt");
            httpClient.setRequestProperty("content-type", "text/html");
	        if (httpClient != null) 
	        {
        		httpClient.setRequestMethod("GET");
        		httpClient.setDoInput(true);
        		int nRet = httpClient.getResponseCode();
        		if (HttpURLConnection.HTTP_OK == nRet) 
        		{
        			in = httpClient.getInputStream();
        			
        			String jsonString = MoreAppDataManager.readString(in);
        			
        			if (jsonString.length()>0 && manager.preferences!=null)
        			{
	        			synchronized(manager.preferences)
	        			{
	        				manager.preferences.edit().putString("CfgStr", jsonString).commit();
	        				manager.preferences.edit().putLong("LastReloadTime", System.currentTimeMillis()).commit();
	        			}
        			}
        		}
    		}
		} 
	    catch (Exception e) 
	    {
		}
	    finally
	    {
	        // The stream and connection are released in finally, so they are closed on success, on
	        // non-200 responses and on exceptions alike; a failure while closing is ignored.
	        if (in != null) 
	        {
	            try 
	            {
	            	in.close();
				} 
	            catch (Exception e) 
	            {
				}
	        }
	        if (httpClient != null)
	        {
	            httpClient.disconnect();
	        }
	    }
	}
}
