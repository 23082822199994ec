/*
 * Queues URL downloads on a fixed thread pool and tracks each task as waiting (urlTasks) or
 * running (downloadingTasks); both lists are guarded by the urlTasks lock. get creates and submits
 * a DataReaderVectorTask. That task moves itself from waiting to running through
 * addDownloadingTask and removes itself through removeDownloadingTask when it ends. When the
 * running list empties, the vector data version is updated under DataReaderVector.SyncObject.
 */
package com.ellaza.map;

import com.ellaza.android.maps.vector.db.DataReaderVector;
import com.ellaza.android.maps.vector.db.DataReaderVectorTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MapURLDownloader {
	private List urlTasks = new ArrayList();
	private List downloadingTasks = new ArrayList(); 
	private ExecutorService service;
	/**
	 * Handle passed unchanged to every task, which hands it back in its completion callback.
	 */
	private long callback;
	public MapURLDownloader(int maxThread, long callback){
		this.callback = callback;
		service = Executors.newFixedThreadPool(maxThread);
	}
	public void addDownloadingTask(URLTask task){
		synchronized(urlTasks){
			downloadingTasks.add(task);
			urlTasks.remove(task);
		}
	}
	public void clear(){
		synchronized(urlTasks){
			Iterator itt = urlTasks.iterator();
			while(itt.hasNext()){
				URLTask task = (URLTask) itt.next();
				// Only waiting tasks are cancelled. A cancelled task still runs on the pool but
				// skips its fetch when it sees the cancelled state.
				task.cancel();
			}
			urlTasks.clear();
		}
	}
	public void get(String url, long userData){
		URLTask task = new DataReaderVectorTask(url, userData, callback, this);
		synchronized(urlTasks){
			urlTasks.add(task);
		}
		service.execute(task);
	}
	/**
	 * 检查url是否在等待或下载中
	 */
	public boolean isDownloading(String url){
		synchronized(urlTasks){
			Iterator itt = urlTasks.iterator();
			while(itt.hasNext()){
				URLTask task = (URLTask) itt.next();
				// The comparison ignores case, so URLs that differ only in letter case count as
				// the same download.
				if(task.getUrl().equalsIgnoreCase(url))
					return true;
			}
			itt = downloadingTasks.iterator();
			while(itt.hasNext()){
				URLTask task = (URLTask) itt.next();
				if(task.getUrl().equalsIgnoreCase(url))
					return true;
			}
			return false;
		}
	}
	public void removeDownloadingTask(URLTask task){
		synchronized(urlTasks){
			downloadingTasks.remove(task);
			if(downloadingTasks.size() == 0){
				// The locks are taken in the order urlTasks, then DataReaderVector.SyncObject.
				synchronized(DataReaderVector.SyncObject){
					DataReaderVector.updateDataVersion();
				}
			}
		}
	}
}
