/*
 * Issues increasing numbers that survive restarts by serializing the counter to Numerator.dat in
 * the app's files directory after each increment. The count is reloaded first whenever
 * CopyObserver.getFileTime differs from the last time seen. nextNumber is synchronized, and
 * AppContext must already hold a context.
 */
package com.lanrivex.adscast.utils;

import android.content.Context;

import com.lanrivex.adscast.notify.CopyObserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;

public final class PersistentCounter implements Serializable {
	private static final long serialVersionUID = 1L;
	private static PersistentCounter instance = null;

	/**
	 * Transient, so only count reaches the file. lastChecksum holds the file time recorded after
	 * the last read or write.
	 */
	private transient long lastChecksum = 0;
	private transient String fileName = "Numerator.dat";

	private int count;

	public static synchronized int nextNumber() {
		if (instance == null) {
			instance = new PersistentCounter();
		}
		Context context = AppContext.getInstance().getContext();
		String path = context.getFilesDir() + File.separator + instance.fileName;
		if (instance.lastChecksum != CopyObserver.getFileTime(path)) {
			instance.loadCount();
		}
		// With no file, count starts at 0, so the first number is 1. The number is returned even
		// if the write below fails.
		int id = ++instance.count;
		try (FileOutputStream ostream = context.openFileOutput(
					instance.fileName, Context.MODE_PRIVATE)) {
			context = AppContext.getInstance().getContext();
			ObjectOutputStream out = new ObjectOutputStream(ostream);
			out.writeObject(instance);
			out.flush();
			out.close();
			ostream.close();

			path = context.getFilesDir() + File.separator + instance.fileName;
			// Recording the new time keeps the next call from re-reading the file it just wrote.
			instance.lastChecksum = CopyObserver.getFileTime(path);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return id;
	}

	private PersistentCounter() {
		super();
		this.count = 0;
		loadCount();
	}

	private void loadCount() {
		FileInputStream istream = null;
		try {
			Context context = AppContext.getInstance().getContext();
			String path = context.getFilesDir() + File.separator + this.fileName;
			if (this.lastChecksum != CopyObserver.getFileTime(path)) {
				istream = context.openFileInput(this.fileName);
				ObjectInputStream in = new ObjectInputStream(istream);
				// Only count is copied, because the transient fields of the read object come back
				// as null and 0.
				PersistentCounter temp = (PersistentCounter) in.readObject();
				this.count = temp.count;
				in.close();
				istream.close();
				this.lastChecksum = CopyObserver.getFileTime(path);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			// closed on a failed read too
			try { if (istream != null) istream.close(); } catch (IOException e) { }
		}
	}
}
