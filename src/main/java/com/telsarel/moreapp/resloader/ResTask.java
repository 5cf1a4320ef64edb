/*
 * Download job for one URL. Equality and hash use only the URL, so sets dedupe it, while compareTo
 * orders by the priority number, lower first.
 */
package com.telsarel.moreapp.resloader;

public class ResTask implements Comparable{

	private int priority, seq = 0;
	private String url;
	private int attempts = 0;
	public boolean done = false;

	public ResTask(String url){
		this.url = url;
		this.priority = 1;
	}

	public int comparePriority(ResTask t){
		return this.priority - t.priority;
	}

	public String getUrl(){
		return this.url;
	}

	public void setPriority(int priority){
		this.priority = priority;
	}

	public int getPriority(){
		return this.priority;
	}

	/**
	 * Adds s to the current priority rather than replacing it, e.g. priority 1 with s 3 gives 4; a
	 * second call adds again.
	 */
	public void boostPriority(int s){
		this.seq = s;
		this.setPriority(this.getPriority() + this.seq);
	}

	public int compareTo(Object t){
		return comparePriority((ResTask)t);
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ResTask other = (ResTask) obj;
		if (url == null) {
			if (other.url != null)
				return false;
		} else if (!url.equals(other.url))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((url == null) ? 0 : url.hashCode());
		return result;
	}
}
