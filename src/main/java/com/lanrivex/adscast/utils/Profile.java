/*
 * Keeps the user profile and request timing settings in one shared instance, serialized to the
 * file named by Config.getProfileName. load refreshes the instance whenever
 * CopyObserver.getFileTime differs from the time last seen. Setters change fields in memory and
 * set dirty. save writes the whole object only while dirty, then records the file time so the next
 * load skips it. Unsaved changes are overwritten if a later load finds a changed file, because
 * load copies its fields over and clears dirty.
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Profile implements Serializable {
	private static final long serialVersionUID = 1L;
	private static transient volatile Profile instance = null;

	/**
	 * Transient, so neither the dirty flag nor the file time is stored in the file.
	 */
	private transient boolean dirty;
	private transient long lastFileChecksum = 0; // 用于检查外部系统对文件的更改

	private long lastModifiedTime;
	private long lastSyncTime;

	private String name;
	private int vipFlags;

	private String signature;
	private String nickname;
	private String gender;
	private Date birthDate;
	private String country;
	private String city;
	private String address;

	private String region;

	private int score;
	private int age;

	private int refreshInterval;
	private int retryInterval;
	private int requestTimeout;

	private Profile() {
		this.reset();
	}

	/**
	 * The first call creates the instance with reset values. Stored fields are then copied into it
	 * one by one, so references held elsewhere stay current. A stored null birthDate leaves the
	 * current one. Any read failure, including a missing file, is printed, and the instance is
	 * returned as it was.
	 */
	public final static Profile load() {
		if (instance == null) {
			synchronized (Profile.class) {
				if (instance == null)
					instance = new Profile();
			}
		}
		FileInputStream istream = null;
		try {
			// The returned instance is not needed, since getProfileName is static.
			Config.getInstance();
			String profileName = Config.getProfileName();
			Context context = AppContext.getInstance().getContext();
			String profilePath = context.getFilesDir() + File.separator
					+ profileName;
			if (instance.lastFileChecksum != CopyObserver
					.getFileTime(profilePath)) {
				istream = context
						.openFileInput(profileName);
				ObjectInputStream in = new ObjectInputStream(istream);
				Profile temp = (Profile) in.readObject();

				instance.lastModifiedTime = temp.lastModifiedTime;
				instance.lastSyncTime = temp.lastSyncTime;

				instance.name = temp.name;
				instance.region = temp.region;
				instance.vipFlags = temp.vipFlags;

				instance.score = temp.score;
				instance.age = temp.age;

				instance.refreshInterval = temp.refreshInterval;
				instance.retryInterval = temp.retryInterval;
				instance.requestTimeout = temp.requestTimeout;

				instance.signature = temp.signature;
				instance.nickname = temp.nickname;
				if (temp.birthDate != null)
					instance.birthDate = new Date(temp.birthDate.getTime());
				instance.country = temp.country;
				instance.city = temp.city;
				instance.address = temp.address;
				instance.gender = temp.gender;

				in.close();
				istream.close();

				instance.lastFileChecksum = CopyObserver
						.getFileTime(profilePath);
				instance.dirty = false;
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
		return instance;
	}

	/**
	 * Setters that copy with new String throw NullPointerException on a null argument.
	 */
	public final void setName(String name) {
		this.name = new String(name);
		this.dirty = true;
	}

	public final void setLastModifiedTime(long value) {
		if (this.lastModifiedTime != value) {
			this.lastModifiedTime = value;
			this.dirty = true;
		}
	}

	public final long getLastModifiedTime() {
		return this.lastModifiedTime;
	}

	/**
	 * VIP sets 8192 and clears 4096; any other value does the reverse, so exactly one of the two
	 * bits is set afterwards. A null argument throws.
	 */
	public final void setMembership(String membership) {
		if (membership.equals("VIP")) {
			updateFlag(8192, true);
			updateFlag(4096, false);
		} else {
			updateFlag(4096, true);
			updateFlag(8192, false);
		}
		this.dirty = true;
	}

	private void updateFlag(int flag, boolean condition) {
		this.vipFlags = applyBitmask(this.vipFlags, flag, condition);
		this.dirty = true;
	}

	public final void setFlagBit(int flag, boolean condition) {
		this.vipFlags = applyBitmask(this.vipFlags, flag, condition);
		this.dirty = true;
	}

	/**
	 * Only the low 8 bits are returned, so the 4096 and 8192 membership bits never appear here.
	 * Example: flags 0x2003 give 0x03.
	 */
	public final int getFlagsByte() {
		int result = this.vipFlags & 0xFF;
		return result;
	}

	public final void setSignature(String value) {
		this.signature = new String(value);
		this.dirty = true;
	}

	public final String getSignature() {
		return this.signature;
	}

	public final void setNickname(String value) {
		this.nickname = new String(value);
		this.dirty = true;
	}

	public final void setGender(String value) {
		this.gender = new String(value);
		this.dirty = true;
	}

	public final String getGender() {
		return this.gender;
	}

	public final void setBirthDate(String value) {
		try { // "yyyy-MM-dd" (AdkManager.setBirthday); 其他格式如服务器的 "yyyy/MM/dd" 交给 Date.parse
			this.birthDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(value);
		} catch (ParseException e) {
			// A string that the Date constructor also cannot parse throws
			// IllegalArgumentException.
			this.birthDate = new Date(value);
		}
		this.dirty = true;
	}

	public final Date getBirthDate() {
		return this.birthDate;
	}

	public final void setCountry(String value) {
		this.country = new String(value);
		this.dirty = true;
	}

	public final void setCity(String value) {
		this.city = new String(value);
		this.dirty = true;
	}

	public final void setAddress(String value) {
		this.address = new String(value);
		this.dirty = true;
	}

	/**
	 * Marks dirty only on a change. A null argument is accepted and replaces a non-null region.
	 */
	public final void setRegion(String region) {
		if (this.region == null || !this.region.equals(region)) {
			this.region = region;
			this.dirty = true;
		}
	}

	public final String getRegion() {
		return this.region;
	}

	/**
	 * Clamps to the range 10..6000 before comparing, so 5 is stored as 10 and 9000 as 6000. dirty
	 * is set only if the clamped value differs.
	 */
	public final void setRefreshInterval(int value) {
		if (value < 10)
			value = 10;
		if (value > 6000)
			value = 6000;
		if (value != this.refreshInterval) {
			this.refreshInterval = value;
			this.dirty = true;
		}
	}

	public final int getRefreshInterval() {
		return this.refreshInterval;
	}

	public final void setRetryInterval(int value) {
		if (this.retryInterval != value) {
			this.retryInterval = value;
			this.dirty = true;
		}
	}

	public final int getRetryInterval() {
		return this.retryInterval;
	}

	/**
	 * Stored in the age field, which load copies and reset sets to 0.
	 */
	public final void setPriorityOffset(int value) {
		if (this.age != value) {
			this.age = value;
			this.dirty = true;
		}
	}

	public final int getPriorityOffset() {
		return this.age;
	}

	public final void setRequestTimeout(int value) {
		if (requestTimeout != value) {
			requestTimeout = value;
			dirty = true;
		}
	}

	/**
	 * Does nothing unless dirty. openFileOutput with MODE_PRIVATE replaces the file. dirty stays
	 * set if writing fails, so a later call tries again.
	 */
	public final void save() {
		if (dirty) {
			Config.getInstance();
			String profileName = Config.getProfileName();
			try (FileOutputStream ostream = AppContext.getInstance().getContext().openFileOutput(
						profileName, Context.MODE_PRIVATE)) {
				Context context = AppContext.getInstance().getContext();
				ObjectOutputStream out = new ObjectOutputStream(ostream);
				out.writeObject(this);
				out.flush();
				out.close();
				ostream.close();

				String profilePath = context.getFilesDir()
						+ File.separator + profileName;
				this.lastFileChecksum = CopyObserver
						.getFileTime(profilePath);
				dirty = false;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The constructor calls this, so a profile never read from a file still has its defaults
	 * written by save.
	 */
	public final void reset() {
		lastModifiedTime = 0;
		lastSyncTime = 0;
		name = null;
		vipFlags = 0;

		score = 0;
		age = 0;

		refreshInterval = 60;
		retryInterval = 30;
		requestTimeout = 500;

		signature = "";
		nickname = "";
		gender = new String("male");
		birthDate = new Date(0, 0, 1); // 1900-01-01
		country = "";
		city = "";
		address = "";
		this.region = "";

		dirty = true; // 重置后的值需要保存
	}

	/**
	 * Clearing and then OR-ing equals source | mask. Example: source 5 and mask 4 give 1 when set
	 * is false and 5 when set is true.
	 */
	private static int applyBitmask(int source, int mask, boolean set) {
		return set ? (source & ~mask) | mask : source & ~mask;
	}
}
