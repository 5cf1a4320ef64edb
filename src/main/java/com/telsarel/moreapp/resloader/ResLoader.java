/*
 * Lazily created singleton that serves cached bitmaps and queues downloads for cache misses.
 * getBitmap checks the disk cache; on a miss it enqueues a task and registers the caller's
 * notifier. Two worker threads take tasks in priority order. Because ResLoader is their notifier,
 * it drops each finished task from the pending set and forwards the result to every registered
 * notifier.
 */
package com.telsarel.moreapp.resloader;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.PriorityBlockingQueue;

public class ResLoader implements ResLoadNotifier{
	public static ResLoader instance = null;
	
	private Vector notifiers=null;
	
	private PriorityBlockingQueue taskQueue = new PriorityBlockingQueue();
	/**
	 * Dedupes queued URLs, since ResTask equality uses only the URL.
	 */
	private Set pendingTasks = Collections.synchronizedSet(new HashSet());
	private ResLoaderThreadPool threadPool;
	private int sequence = 0;
	
	public ResLoader()
	{
		sequence = 0;
		notifiers = new Vector(2);
		threadPool = new ResLoaderThreadPool(2,this);
	}	
	private Bitmap loadCachedBitmap(String url)
	{
		Bitmap bmp =  ResLoaderUtil.readCachedBitmap(url) ;		
		if(bmp==null)
		{
			ResTask task = new ResTask(url);		
			this.enqueue(task);
		}
		return bmp;
	}
	/**
	 * Starts the worker threads once, when the instance is first created.
	 */
	public static synchronized ResLoader getInstance(){
		if(instance == null){
			instance = new ResLoader();
			instance.threadPool.start();
		}
		return instance;
	}
	
	private synchronized int nextSequence(){
		return sequence++;
	}
	
	private boolean removePending(ResTask task) {
		return pendingTasks.remove(task);
	}
	
	public Bitmap getBitmap(String url,ResLoadNotifier ntfy)
	{
		Bitmap cachedBmp=null;
		if(url!=null && url.length()>=1)
		{
			cachedBmp = loadCachedBitmap(url);
			if(cachedBmp==null)
			{
				// The notifier then hears about every task's result, not just this URL's.
				addNotifier(ntfy);
			}
		}
		return cachedBmp;
	}	

	public void addNotifier(ResLoadNotifier ntfy)
	{
		if(ntfy!=null)
		{
			if(notifiers.contains(ntfy)==false)
			{
				notifiers.add(ntfy);
			}
		}
	}
	@Override
	public void onLoadFailed(ResTask task, String errmsg){

		this.removePending(task);
		Enumeration elements = notifiers.elements();
		while(elements.hasMoreElements())
		{
			ResLoadNotifier item = (ResLoadNotifier)elements.nextElement();
			item.onLoadFailed(task, errmsg);
		}
	}

	
	public boolean enqueue(ResTask task){
		boolean added = false;
		if (pendingTasks.add(task)){
			// The queue takes the lowest priority first. Adding a growing sequence to the base of
			// 1 keeps the order first in, first out: sequence 0 gives 1 and sequence 1 gives 2.
			task.boostPriority(nextSequence());
			taskQueue.offer(task);
			added = true;
		}
		return added;
	}
	public ResTask take() throws InterruptedException{
		// Clearing the set when nothing is queued lets URLs still downloading on another worker be
		// enqueued again.
		if(taskQueue.size() == 0 && pendingTasks.size() > 0){
			pendingTasks.clear();
		}
		return (ResTask)taskQueue.take();
	}
	
	public void removeNotifier(ResLoadNotifier ntfy)
	{
		notifiers.remove(ntfy);
	}
	
	@Override
	public void onLoadFinished(ResTask task){
		this.removePending(task);
		Enumeration elements = notifiers.elements();
		while(elements.hasMoreElements())
		{
			ResLoadNotifier item = (ResLoadNotifier)elements.nextElement();
			item.onLoadFinished(task);
		}		
	}
	
	public void clearResNotifier()
	{
		notifiers.removeAllElements();
	}
}
