/*
 * Fetches an update APK into a temp file over HTTP, resuming from a saved byte offset when
 * possible, then renames it to the install path. download picks one of three cases: the temp file
 * is missing, it exists for the same saved version code, or it exists for another version. Each
 * case sends a Range request, copies the body with copyStreamToFile and renames the result. The
 * offset and version code live in shared preferences, so a cut download can continue in a later
 * run. Any failure returns null without calling the listener.
 */
package com.weldazo.lbscate.autoupdate;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import org.apache.http.HttpEntity;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * 下载工具类
 */
public class Downloader implements Runnable {
	
	/**
	 * 监听下载工具
	 */
	public interface DownloadLisener {
		/**
		 * 下载的进度
		 * @param loaded 已下载的
		 * @param total  总长度
		 */
		public void onProgress(long loaded, long total);
		
		/**
		 * 更新下载完成
		 * @param file 更新文件
		 */
		public void onDownloaded(File file);
	}
	
	/**
	 * Optional; gets progress during the copy and the APK file once it is in place.
	 */
	private DownloadLisener listener;

	public void run() {
	}

	/**
	 * 下载更新文件
	 * @param update 要下载的更新
	 * @param tmpFilePath 下载文件要保存的路径
	 */
	public final File download(Context context, Update update, String tmpFilePath){
		File file = null;
		final HttpGet get = new HttpGet(update.url);
		File apk = new File(tmpFilePath);
		long startPos = 0, endPos = 0;
		InputStream in = null;
		HttpEntity entity = null;
		// Fresh start: with no temp file, the version is recorded and the whole body is requested
		// from byte 0.
		if (!apk.exists()) {
			//创建更新文件
			try {
				apk.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			//更新版本号
			Util.saveVersionCode(context, update);
			//保存的位置为0
			Util.saveStartPos(context, 0);
			Downloader.setRangeHeader(get, 0);
			//getContent
			try {
				entity = Util.executeRequest(get);
				endPos = entity.getContentLength();
				in = entity.getContent();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (in == null) {
				return null; // the request failed: nothing to copy
			}
			try {
				file = copyStreamToFile(context, in, apk, startPos, endPos);
			} catch (IOException e) {
				e.printStackTrace();
				return null; // cut off: keep update.tmp and its saved position for the next try
			}
			// Only a successful rename reaches the listener below, which is handed the apk path
			// rather than this File.
			if (!file.renameTo(new File(IUpdateProvider.getApkPath()))) {
				return null; // no update.apk to install
			}
		} else if (Util.getSavedVersionCode(context) == update.versionCode) {
			//当更新文件已存在且版本号相同时
			//获取开始位置
			startPos = Util.getStartPos(context);
			// Resume: the temp file belongs to this same version, so the request starts at the
			// saved offset and new bytes are written from there.
			Downloader.setRangeHeader(get, startPos);
			//同样getContent
			try {
				entity = Util.executeRequest(get);
				endPos = entity.getContentLength();
				in = entity.getContent();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (in == null) {
				return null; // the request failed: nothing to copy
			}
			try {
				file = copyStreamToFile(context, in, apk, startPos, endPos);
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
			if (!file.renameTo(new File(IUpdateProvider.getApkPath()))) {
				return null; // no update.apk to install
			}
		} else {
			//否者重新下载更新包
			apk.delete();
			// Version changed: the old temp file is replaced by an empty one, and the version and
			// offset are reset before a full download.
			try {
				apk.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			Util.saveVersionCode(context, update);
			Util.saveStartPos(context, 0);
			Downloader.setRangeHeader(get, 0);
			try {
				entity = Util.executeRequest(get);
				endPos = entity.getContentLength();
				in = entity.getContent();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (in == null) {
				return null; // the request failed: nothing to copy
			}
			try {
				file = copyStreamToFile(context, in, apk, 0, endPos);
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
			if (!file.renameTo(new File(IUpdateProvider.getApkPath()))) {
				return null; // no update.apk to install
			}
		}
		
		// Reached only after a complete copy and a successful rename.
		if (this.listener != null) {
			this.listener.onDownloaded(new File(IUpdateProvider.getApkPath()));
		}
		
		return file;
	}
	
	/**
	 * Asks for everything from the offset to the end; for example, startPos 1000 gives
	 * "bytes=1000-".
	 */
	private static void setRangeHeader(HttpUriRequest get, long startPos) {
		get.setHeader("Range", "bytes=" + startPos + "-");
	}
	
	/** 
	 * 写文件 
	 * 文件从startPos下开始写 
	 * 总共需要写长度fLength 
	 * @throws IOException 
	 */  
	private File copyStreamToFile(Context ctx, InputStream input, File file, long startPos, long fLength) throws IOException {  
		//需要下载的长度
		long payloadLength = fLength;
		BufferedInputStream bis = null;  
		RandomAccessFile rf = null;
		// The offset the copy began at, kept because startPos advances with each write.
		long start = startPos;
		try {
			bis = new BufferedInputStream(input);   
			byte[] buffer = new byte[512];
			int count = 0;  
			rf = new RandomAccessFile(file, "rw");
			// Writing starts at the offset, so bytes already in the file before it are kept.
			rf.seek(startPos);
			while (true) {
				if ((count = bis.read(buffer)) == -1) {
					// End of stream: the stored offset goes back to 0 so the next download starts
					// from the beginning.
					Util.saveStartPos(ctx, 0);;
					break;
				}
				rf.write(buffer, 0, count);
				startPos += count;
				// 回调onProgress方法  
				if (listener != null) {
					// Total is the remaining content length plus the starting offset. Resuming at
					// 1000 with a Content-Length of 4000 reports progress against 5000.
					listener.onProgress(startPos, payloadLength + start);
				}
			}  
		} catch (IOException ex) {  
			ex.printStackTrace();  
			// Stores the position reached before rethrowing, so the next same-version download
			// resumes there.
			if (file != null && file.exists()) {
				//存储下载的位置  
				Util.saveStartPos(ctx, startPos);
			}  
			throw ex;  
		} finally {  
			if (rf != null) {
				rf.close();
			}
			if (bis != null) {
				try {
					bis.close();  
				} catch (IOException e) {
					e.printStackTrace();
					throw e;
				}  
			}  
		}  
		
		return file;
	}
	
	public final void setDownloadListener(DownloadLisener l){
		this.listener = l;
	}
}
