/*
 * Downloads a list of image URLs one at a time on a single-thread executor into downloadPath,
 * reporting through DownloadStateListener. startDownload queues one task per URL; each task picks
 * a download path by the URL's extension, adds any file it gets to the shared files list and calls
 * statDownloadNum. When that count reaches the list size, the executor is shut down and onFinish
 * receives the files.
 */
package com.velvevex.yyz.share;

import android.annotation.SuppressLint;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.zip.GZIPInputStream;

/**
 * 图片下载器（单线程顺序下载）
 *
 */
public class ImageDownloder {
	private static String TAG="ImageDownloder";
	public static final int IO_BUFFER_SIZE = 8192;
	/**
	 * Static, so counting in every downloader instance serializes on one shared monitor.
	 */
	private static Object lock=new Object();
	
	private ExecutorService SINGLE_TASK_EXECUTOR=null;
	private String downloadPath;
	private List<String> listURL;
	private int size=0;
	private DownloadStateListener listener;
	/**
	 * Created lazily by the first task and filled only on the executor thread; if every URL is
	 * null no task runs and onFinish receives null.
	 */
	private List<File> files=null;
	
	public ImageDownloder(String downloadPath,List<String> listURL,DownloadStateListener listener){
		SINGLE_TASK_EXECUTOR=Executors.newSingleThreadExecutor();
		this.downloadPath=downloadPath;
		this.listURL=listURL;
		this.listener=listener;
	}
	
	private static final String CACHE_FILENAME_PREFIX = "cache_";
	
	public void setDefaultExecutor(){
	}
	
	//开始下载
	public void startDownload(){
		// A null entry is skipped but counted, so onFinish still follows the last URL.
		for(final String url:listURL){
			if(url==null){
				statDownloadNum();
				continue;
			}
			try {
				SINGLE_TASK_EXECUTOR.execute(new Runnable() {
					@Override
					public void run() {
						if(files==null){
							files=new ArrayList<File>();
						}
						// Reports the 1-based number of the image about to download: with two
						// files already saved this passes 3, and since a failed download adds
						// nothing, the next task repeats the same number.
						listener.onDonloading(files.size()+1);
						File file=null;
						// Matched anywhere in the URL, query string included; URLs with none of
						// these four go to downloadBitmap2, which names the file itself and
						// handles gzip.
						if(!url.contains(".png")&&!url.contains(".jpg")
								&&!url.contains(".gif")&&!url.contains(".webp")){
							file=downloadBitmap2(url);
						}else{
							file=downloadBitmap(url);
						}
						if(file!=null){
							files.add(file);
						}
						// Counted whether or not a file was produced, so a failed download still
						// lets the batch reach onFinish.
						statDownloadNum();
					}
				});
			} catch (RejectedExecutionException ex) {
		        Log.e(TAG, "thread pool rejected error");
		        listener.onFailed();
		    } catch (Exception e){
		    	Log.e(TAG, e.getMessage());
		    	listener.onFailed();
		    }
		}
	}

	private File downloadBitmap(String urlString) {
        // The name is the text after the last '/', so two URLs ending the same map to one file,
        // and an existing file is returned without any network request.
        final File file = new File(downloadPath,extractName(urlString));
        
        if(file.exists()&&file.isFile()){
        	return file;
        }
        
        HttpURLConnection urlConnection = null;
        BufferedOutputStream out = null;

        try {
            final URL url = new URL(urlString);
            urlConnection = (HttpURLConnection) url.openConnection();
            final InputStream in = new BufferedInputStream(urlConnection.getInputStream(), IO_BUFFER_SIZE);
            out = new BufferedOutputStream(new FileOutputStream(file), IO_BUFFER_SIZE);
            int b;
			while ((b = in.read()) != -1) {
			    out.write(b);
			}
	        return file;
        } catch (final Exception e) {
        	Log.e(TAG, "download "+urlString+" error");
        	// A partial file would be taken as cached next time.
        	file.delete();
        	listener.onFailed();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            if (out != null) {
                try {
                    out.close();
                } catch (final Exception e) {
                	Log.e(TAG, "Error in downloadBitmap - " + e);
                }
            }
        }
        return null;
    }
	
	/**
	 * 下载无图片后缀的地址，自带gzip解压功能
	 * @param urlString
	 * @return 下载的文件，失败时为null
	 */
	private File downloadBitmap2(String urlString){
		// Names the file by the current millisecond count, so each call writes a new file rather
		// than reusing an earlier one.
		String fileName=String.valueOf(System.currentTimeMillis()).concat(".jpg");
		URL url;
		HttpURLConnection conn=null;
		File file=null;
		try {
			url = new URL(urlString);
			conn=(HttpURLConnection)url.openConnection();
			conn.setConnectTimeout(6*1000);//设置超时间为6秒
			InputStream is=conn.getInputStream();
			//判断是否需要解压
			if("gzip".equals(conn.getContentEncoding())){
				 // downloadPath is joined to the name with no separator, so it must end in one for
				 // the file to land inside that directory.
				 file=readDataForZgip(is,"GBK",downloadPath.concat(fileName));
			}else{
				 file=readData(is,"GBK",downloadPath.concat(fileName));
			}
		} catch (Exception e) {
			// On any failure file stays null, so the calling task records no file but still counts
			// the URL.
			listener.onFailed();
		}finally{
			if(conn!=null){
				conn.disconnect();
			}
		}
		return file;
	}
	/**
	 * 读取输入流并写入文件
	 * @param inSream
	 * @param charsetName
	 * @param absolutePath
	 * @return
	 */
	public File readData(InputStream inSream,String charsetName,String absolutePath) throws Exception{
		// The whole body is held in memory before the file is opened, so a read that fails midway
		// leaves nothing on disk.
		ByteArrayOutputStream outStream=new ByteArrayOutputStream();
		byte[] buffer =new byte[1024];
		int len=-1;
		while((len=inSream.read(buffer))!=-1){
			outStream.write(buffer, 0, len);
		}
		byte[] data=outStream.toByteArray();
		File file=new File(absolutePath);
		BufferedOutputStream bos=new BufferedOutputStream(new FileOutputStream(file));
		bos.write(data);
		bos.flush();
		bos.close();
		outStream.close();
		inSream.close();
		return file;
	}
	
	@SuppressLint("SdCardPath") 
	public File readDataForZgip(InputStream inStream,String charsetName,String absolutePath) throws Exception{
	    GZIPInputStream gzin = new GZIPInputStream(inStream);  
	    ByteArrayOutputStream outStream=new ByteArrayOutputStream();
		byte[] buffer =new byte[1024];
		int len=-1;
		while((len=gzin.read(buffer))!=-1){
			outStream.write(buffer, 0, len);
		}
		byte[] data=outStream.toByteArray();
		File file=new File(absolutePath);
		BufferedOutputStream bos=new BufferedOutputStream(new FileOutputStream(file));
		bos.write(data);
		bos.flush();
		bos.close();
		outStream.close();
		gzin.close();
		inStream.close();
		return file;
	}

	public static String createFilePath(File cacheDir, String key) {
        String filename = null;
        try {
            // Drops '*' and URL-encodes the key in UTF-8: key "a*b c" becomes "ab c", then "ab+c",
            // giving cacheDir/cache_ab+c. Returns null if the encoding throws.
            filename =  cacheDir.getAbsolutePath() + File.separator + CACHE_FILENAME_PREFIX + URLEncoder.encode(key.replace("*", ""), "UTF-8");
        } catch (final UnsupportedEncodingException e) {
        	Log.e(TAG, "createFilePath - " + e);
        }
        
        return filename;
    }
	
	private void statDownloadNum(){
		synchronized(lock){
			++size;
			// With three URLs the third call shuts the executor down and calls onFinish, inside
			// the lock on the calling thread; an empty list never calls this method, so onFinish
			// never fires.
			if(size==listURL.size()){
				Log.d(TAG, "download finished total "+size);
				//下载完成
				if(SINGLE_TASK_EXECUTOR!=null){
					SINGLE_TASK_EXECUTOR.shutdown();
					SINGLE_TASK_EXECUTOR=null;
				}
				
				listener.onFinish(files);
			}
		}
	}
	
	//取下载地址的文件名
	private String extractName(String urlString){
		return urlString.substring(urlString.lastIndexOf("/")+1);
	}
	
	public interface DownloadStateListener{
		//正在下载第几张
		public void onDonloading(int count);
		//下载完成
		public void onFinish(List<File> files);
		//下载失败
		public void onFailed();
	}
	
	public void cancel(){
		// Read once: the worker sets the field to null when it finishes.
		ExecutorService executor=SINGLE_TASK_EXECUTOR;
		if(executor!=null){
			if(!executor.isShutdown()){
				// shutdownNow interrupts the running task and discards queued ones, which are then
				// never counted, so onFinish does not fire while any were queued.
				executor.shutdownNow();
			}
		}
	}
}
