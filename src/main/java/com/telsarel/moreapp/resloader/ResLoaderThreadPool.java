package com.telsarel.moreapp.resloader;

public class ResLoaderThreadPool {

	private ResLoaderRunnable[] workers;
	private ResLoadNotifier notifier;
	public ResLoaderThreadPool(int poolSize,ResLoadNotifier ntfy){
		workers = new ResLoaderRunnable[poolSize];
		notifier = ntfy;
	}
	
	/**
	 * Starts one thread per slot. Each call creates new threads, so it is called only once.
	 */
	public void start(){
		for(int i=0;i<workers.length;i++){			
			workers[i] = new ResLoaderRunnable(this.notifier);
			new Thread(workers[i]).start();
		}
	}
}
