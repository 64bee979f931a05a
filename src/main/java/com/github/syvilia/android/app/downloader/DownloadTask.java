/*
 * Downloads one URL into saveDir+fileName on an executor thread, resuming from the current file
 * length with an HTTP Range request. run first probes the URL with a plain GET to check content
 * type and size. It then opens a second connection for the body and streams it through transfer
 * into a RandomAccessFile. Status goes back only through notifyStatus, which posts to the Handler
 * given by setHandler, so setHandler must be called before run. cancel sets an atomic flag that
 * run and transfer poll; when they see it, cleanup closes everything, deletes the partial file and
 * reports status 3.
 */
package com.github.syvilia.android.app.downloader;

import android.os.Handler;
import android.os.Message;
import android.os.Process;

import com.join.mgps.Util.FileUtil;
import com.join.mgps.Util.StringUtil;
import com.join.mgps.Util.UtilsMy;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 下载任务类.
 * 
 */
public class DownloadTask implements Runnable{
		private Handler handler;
	    private String url;
	    private String fileName;
	    private String saveDir;
		/**
		 * Set from other threads through cancel and read by the download thread, hence atomic.
		 */
		private AtomicBoolean cancelled = new AtomicBoolean(false);
		/**
		 * Size the caller expects. A value of 0 disables the strict size check in run, while a
		 * match with the server's length also lets an unlisted content type pass.
		 */
		private long expectedSize;
		/**
		 * connection is the probe request and rangeConnection the body request. Both are also
		 * disconnected from helper threads in run.
		 */
		private HttpURLConnection connection;
		private HttpURLConnection rangeConnection;
		//当前已经下载的大小
		private long downloadedBytes;
		//整个下载文件的大小
		private long contentLength;
		//下载失败重试次数
		int retryCount = 3;
		private RandomAccessFile output = null;
		private InputStream input = null;
		/**
		 * Hold the latest values formatted by transfer; notifyStatus reads them when building a
		 * progress message.
		 */
		String speed;
		String progress;
		private File file;
	    
	    public DownloadTask(String url, String fileName, String saveDir,long expectedSize){
	    	this.url = url;
	        this.fileName = fileName;
	        this.saveDir = saveDir;
	        this.expectedSize = expectedSize;
	    }
	    
	    // 状态: 1 完成, 3 取消, 4 错误, 5 进度
	    private void notifyStatus(int status) {
	        // Every status other than 5 carries just the url, which the manager uses as the map
	        // key.
	        Message message = Message.obtain();
	        message.what = status;
	        if (status == 5)
	            message.obj = url+";"+speed+";"+progress;
	        else
	            message.obj = url;
	        handler.sendMessage(message);
	    }
	    
	    /**
	     * Copies input to output in reads of up to 4096 bytes until the stream ends. It checks the
	     * cancel flag before each write, so a cancel takes effect within one buffer.
	     */
	    private void transfer() throws IOException {
	    	byte[] buffer = new byte[4096];
            int readlen = 0;
	    	long time = System.currentTimeMillis();
	    	long reportedBytes = downloadedBytes;
            while ((readlen = input.read(buffer, 0, buffer.length)) > 0){
                //判断任务是否被取消
                if (cancelled.get()) {
                	cleanup();
                    return;
                }
                output.write(buffer,0,readlen);
                downloadedBytes += readlen;
            	long now = System.currentTimeMillis();
            	long t = now- time;
            	// 间隔超过200毫秒才通知一次进度
            	if(t>200){
            		// Speed is the bytes since the last report over t: 51200 bytes over t 250 gives
            		// 51200*1000/250 = 204800 bytes a second, passed to formatSpeed. Progress is a
            		// whole percentage, e.g. 512000 of 1024000 bytes gives "50".
            		speed = UtilsMy.formatSpeed((downloadedBytes-reportedBytes)*1000/t);
            		progress = downloadedBytes*100/contentLength+"";
            		notifyStatus(5);
            		// The reference time resets only when a report is sent, so t measures time
            		// since the last report and reports come at most about every 200 ms.
            		time = now;
            		reportedBytes = downloadedBytes;
            	}
            }
	    }
	    
	    /**
	     * 关闭连接、删除文件并通知取消
	     */
	    private void cleanup() {
	    	// Also closes the output file before deleting it. Status 3 then makes the manager
	    	// remove this task.
	    	closeConnections();
       		if (file != null)
       			UtilsMy.deleteFile(file);
	        notifyStatus(3);
	    }
	    
	    /**
	     * Each resource is closed in its own try, so one failure does not keep the others from
	     * being released.
	     */
	    private void closeConnections() {
	    	try {
		    	if(connection!=null)
		    	connection.disconnect();
	    	}catch (Exception e) {
			}
	    	try{
	    		if(input!=null)
            	input.close();
            }catch(Exception e){
	            e.printStackTrace();
            }
	    	if(output!=null){
	    	try {
	    		output.close();
			} catch (Exception e1) {
				e1.printStackTrace();
			}}
	    	if(rangeConnection!=null){
	    	try {
	    		rangeConnection.disconnect();
	    		rangeConnection =null;
			} catch (Exception e1) {
				e1.printStackTrace();
			}
	    	}
		}

		public long getContentLength(){
			return contentLength;
		}
		
		public void setHandler(Handler handler) {
	        this.handler = handler;
	    }
		
	    public String getUrl() {
	        return url;
	    }
	    
	    /**
	     * Only sets the flag; the download stops at the next check in run or transfer.
	     */
	    public void cancel(){
	    	cancelled.set(true);
	    }

		@Override
		public void run() {
			
				// An empty URL reports status 4 at once, without touching the file system.
				Process.setThreadPriority(Process.THREAD_PRIORITY_LOWEST);
				if(StringUtil.isEmpty(url)){
	                notifyStatus(4);
	                return;
				}
	            	FileUtil.createDir(saveDir);
	            	// saveDir is joined to fileName by plain concatenation, so it must end with a
	            	// separator.
	            	file = new File(saveDir+fileName);
	            	if(!file.exists())
	            		try {
	            			file.createNewFile();
	            		} catch (IOException e) {
	            			e.printStackTrace();
	            			notifyStatus(4);
	            			return;
	            		}
		            if(cancelled.get()){
		            	cleanup();
		            	return;
		            }

		                	// Each pass is one attempt. startSize is re-read from the file every
		                	// pass, so bytes saved by a failed attempt are resumed rather than
		                	// fetched again.
		                	while(retryCount > 0){
		                		try {
		                			long startSize = 0L;
		                			if(file.exists()){
		    	                		startSize = file.length();
		    	                	} 
		                			
		            	        	URL url = new URL(this.url);
		            		    	connection = (HttpURLConnection) url.openConnection();
		            		    	connection.setConnectTimeout(3 * 1000);
		            		    	connection.setReadTimeout(3 * 1000);
		            		        connection.setRequestProperty("Connection", "Keep-Alive");
		        		    		connection.setRequestMethod("GET");
		            		    	
		            		    	// Only a 200 on the probe goes on; any other code falls
		            		    	// through to the disconnect and retry at the end of the pass.
		            		    	if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
		            		    		/**
		            		    		 * http response header content type= application/octet-stream and application/vnd.android.package-archive, application/zip
		            		    		 */
		            		    		String contentType = connection.getHeaderField("Content-Type");
		            		    		if(StringUtil.isEmpty(contentType))
		            		    			contentType = "";
		            		    		else
		            		    			contentType = contentType.toLowerCase();
		            		    		// The probe passes if the type is octet-stream, an Android
		            		    		// package or zip, or if the reported length equals
		            		    		// expectedSize. Otherwise the attempt is spent.
		            		    		if(	!(contentType.equals("application/octet-stream") ||
		            		    			contentType.equals("application/vnd.android.package-archive") ||
		            		    			contentType.equals("application/zip") ||
		            		    			expectedSize == connection.getContentLength()) ){
		            		    			connection.disconnect();
		            		    			retryCount--;
		            		    			continue;
		            		    		}
		            		    		// With a nonzero expectedSize the length must match
		            		    		// exactly; e.g. expectedSize 1000 against a reported 999
		            		    		// spends an attempt.
		            		    		if( expectedSize != 0 &&
		            		    			expectedSize != connection.getContentLength() ){
		            	        			//获取资源长度与服务器建议大小长度不一致
		            		    			connection.disconnect();
		            		    			retryCount--;
		            		    			continue;
		            		    		}
		            		    		contentLength = connection.getContentLength();
		            		    		// A file already as long as the resource counts as
		            		    		// finished. With contentLength 5000 and a 5000-byte file,
		            		    		// status 1 is sent with no transfer.
		            		    		if( contentLength != 0 &&
		            		    				startSize == contentLength ){
			            		    		//直接视为成功
			            		    		notifyStatus(1);
			            		    		closeConnections();
			            		    		return;
		            		    		}
		            	        		// Disconnects the probe on a short-lived thread instead of
		            	        		// the download thread. The thread holds its own reference,
		            	        		// so running late it leaves a later pass's connection alone.
		            	        		final HttpURLConnection probe = connection;
		            	        		new Thread(){
		        	        				@Override
		        	        				public void run() {
		        	        					super.run();
		        		            			probe.disconnect();
		        	        				}
		        	        			}.start();
		            		    	
		            		    		if(cancelled.get()){
		        		            		cleanup();
		        		            		return;
		        		            	}

		                	 		rangeConnection = (HttpURLConnection) url.openConnection();
			    		     		rangeConnection.setConnectTimeout(3 * 1000);
			    		     		rangeConnection.setReadTimeout(3 * 1000);
			    		     		rangeConnection.setRequestProperty("Connection", "Keep-Alive");
				    		 		rangeConnection.setRequestMethod("GET");
				             		// A partial file asks only for the rest, e.g. a 3000-byte file
				             		// sends bytes=3000-.
				             		if (startSize > 0) {
				     		        	rangeConnection.setRequestProperty("Range", "bytes=" + startSize + "-");
				             		}
				             		int responseCode = rangeConnection.getResponseCode();
		                    	        	
		            	        	boolean accepted = true;
		            	               switch (responseCode) {
		            	               case HttpURLConnection.HTTP_OK:// 200

		            	                   // Deleting the file and restarting at offset 0 makes
		            	                   // the length check in finally count only bytes from
		            	                   // this full response.
		            	                   if (startSize > 0) {
		            	                	   if(file.exists()){
		            	                		   UtilsMy.deleteFile(file);
		            	                	   }
		            	                	   // 服务器未按Range续传，返回了完整内容，从头写入
		            	                	   startSize = 0;
		            	                   }
		                	        	break;
		            	                    

		            	               // Redirects, like any code other than 200 or 206, spend an
		            	               // attempt and report status 4 once attempts run out.
		            	               case HttpURLConnection.HTTP_MOVED_PERM:
		            	               case HttpURLConnection.HTTP_MOVED_TEMP:
		            	                   // no thing to do
		            	            	   		accepted=false;
		                   	        	break;
		            	               case HttpURLConnection.HTTP_PARTIAL:// 206
		            	                   
		                    	   		break;
		            	               default:
		            	            	   		accepted=false;
		                    	   		break;
		            	               }
		            	               
		            	               if (!accepted) {
			            	            		final HttpURLConnection body = rangeConnection;
			            	            		new Thread(){
			        	        					@Override
			        	        					public void run() {
			        	        						super.run();
				        	            			body.disconnect();
			        	        					}
			        	        				}.start();
			            	                   retryCount--;
			            	                   if (retryCount == 0) {
			            	            		    notifyStatus(4);
			            	                   }
			            	                   continue;
		            	               }

		            	               String rangeContentType = rangeConnection.getHeaderField("Content-Type");
		            	               if(StringUtil.isEmpty(rangeContentType))
		            	            	   rangeContentType = "";
		            	               else
		            	            	   rangeContentType = rangeContentType.toLowerCase();
		            	               // The body response is checked against the same type rule,
		            	               // though its size clause still uses the probe connection's
		            	               // length. A rejection here spends an attempt, as on the probe.
		            	               if(	!(rangeContentType.equals("application/octet-stream") ||
		            	            		   rangeContentType.equals("application/vnd.android.package-archive") ||
		            	            		   rangeContentType.equals("application/zip") ||
		            	            		   expectedSize == contentLength) ){
		            	            	   rangeConnection.disconnect();
		            	            	   retryCount--;
		            	            	   continue;
		            	               }

		                        	// Writing starts at startSize, so new bytes follow those
		                        	// already on disk. downloadedBytes starts there too, so
		                        	// progress percentages include them.
		                        	output = new RandomAccessFile(file,"rw");
		                        	output.seek(startSize);
		                        	downloadedBytes = startSize;
		                        	input = new BufferedInputStream(rangeConnection.getInputStream());
		                        
		    		                transfer();
					                
		    		                // The loop ends once transfer has finished the file or was
		    		                // cancelled. A body that ends short of contentLength, or has no
		    		                // length, spends the attempt; the next pass resumes from the
		    		                // file's length.
		    		                if(cancelled.get() || file.length() == contentLength)
		    		                	break;
		            		    	}
		            		    	connection.disconnect();
		            		    	retryCount--;
		       		    	} catch (Exception e) {
		       		    		e.printStackTrace();
		       		    		retryCount--;
		       		    		if (retryCount == 0){
		       		    			notifyStatus(4);
		       		    			}
		       		    	} finally {
		       		    		
		       		    		// finally runs after every pass, including those ended by continue
		       		    		// or return, and closes that pass's streams and connections. A
		       		    		// nonzero file matching contentLength is reported complete and ends
		       		    		// the loop, and exhausted attempts report status 4.
		       		    		closeConnections();
		       		    		if(file.length()!=0&&file.length() == contentLength){
		       		    		notifyStatus(1);
		       					break;
		       		    		}
		       		    		if(retryCount==0)
		       		    			notifyStatus(4);
		       		    		}
		                    }
}
}
