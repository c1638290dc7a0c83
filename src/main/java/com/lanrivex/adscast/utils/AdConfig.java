/*
 * Holds one shared set of ad tuning values (retry count, buffer size, timeout, item limit) and
 * refreshes them from a serialized copy of itself kept in the app's private files. Each
 * getInstance call compares the stored file's time stamp with the one seen at the last load, and
 * reads the file again only when they differ. A failed read prints its stack trace and keeps the
 * current values, which start from the field defaults.
 */
package com.lanrivex.adscast.utils;

import android.content.Context;

import com.lanrivex.adscast.notify.CopyObserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;

public class AdConfig  implements Serializable {
	
	private static final long serialVersionUID = 1L;
	/**
	 * volatile, so the double-checked creation in getInstance hands other threads a fully built
	 * object.
	 */
	private static transient volatile AdConfig instance =null;

	/**
	 * File time seen at the last successful load, which loadConfig compares to decide whether to
	 * read again; it is transient, so a stored copy never carries it.
	 */
	private transient long lastModified = 0;
	private int retryCount = 3;
	private int bufferSize =8;
	private int timeoutSeconds = 30;

	private int maxItems = 20;
	private int mode = -1;
	private String serverUrl = null;

	private transient boolean dirty = false;

	/**
	 * 构造函数
	 */
	private AdConfig() {
		lastModified =0;
	}

	/**
	 * 取得单件的实例.
	 * @return AdConfig
	 */
	public static AdConfig getInstance()
	{
		if (instance == null)
		{
			synchronized(AdConfig.class)
			{
				if (instance == null)
					instance = new AdConfig();
			}
		}
		// This runs on every call, not only on creation, so a changed file is picked up by the
		// next getInstance.
		instance.loadConfig();
		return instance;
	}

	public final int getRetryCount() {
		return this.retryCount;
	}
	public final int getTimeoutSeconds() {
		return this.timeoutSeconds;
	}
	public final int getMaxItems() {
		return this.maxItems;
	}
	public final int getBufferSize() {
		return this.bufferSize;
	}

	/**
	 * 装载配置文件
	 */
	private void loadConfig(){
		FileInputStream fis = null;
		try {
			AdFileCache.init(); 
			String dfile=AdFileCache.getConfigFileName();
			Context ctx = AppContext.getInstance().getContext();
			String path = ctx.getFilesDir()+File.separator + dfile;
			if (lastModified != CopyObserver.getFileTime(path)) {
				fis = ctx.openFileInput(dfile);
				ObjectInputStream ois = new ObjectInputStream(fis);
				// Only the listed fields are copied into this instance, so callers keep holding
				// the same singleton object; the transient fields of the copy that was read are
				// ignored.
				AdConfig o = (AdConfig)ois.readObject();
				this.retryCount = o.retryCount;
				this.bufferSize =o.bufferSize;
				this.timeoutSeconds =o.timeoutSeconds;
				this.maxItems = o.maxItems;
				this.mode = o.mode;
				this.serverUrl = o.serverUrl;
				ois.close();
				fis.close();
				lastModified = CopyObserver.getFileTime(path);
				dirty = false;
			}
		}
		catch(FileNotFoundException fnfe)
		{
			fnfe.printStackTrace();
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			// closed on a failed read too
			try { if (fis != null) fis.close(); } catch (IOException e) { }
		}
	}

}
