/*
 * Groups static helpers for the ad code: building request parameters with a masked token, reading
 * and writing private preferences and files, decoding Base64 images, making gradient backgrounds,
 * checking permissions and logging. The static listener is shared by all callers. notifyAcceptAd
 * and notifyConnectFailed forward to it and do nothing while it is null.
 */
package com.selrafen;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.widget.RelativeLayout;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.apache.commons.codec.binary.Base64;

public final class AdUtils {

	public static AdListenerEx listener = null;

	public static GradientDrawable createGradient(int colors[]) {
		GradientDrawable gradient = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, colors);
		// Alpha comes from AdConfig.backgroundAlpha, so every gradient made here shares it.
		gradient.setAlpha(AdConfig.backgroundAlpha);
		return gradient;
	}

	public static RelativeLayout.LayoutParams createLayoutParams(int w, int h) {
		return new RelativeLayout.LayoutParams(w, h);
	}

	// Packs the values into six ints, rotates the bits by one, masks them
	// with the random word and a fixed constant, and hex-encodes the result.
	public static String generateToken(int lpos, int mid, long uid) {
		// The current time in seconds and a fresh random word make tokens differ between calls
		// with the same inputs.
		int now = (int) (System.currentTimeMillis() / 1000);
		int random = new Random().nextInt();

		int[] k = new int[7];
		k[0] = lpos;
		k[1] = mid;
		// The 64-bit uid is split into its low and high 32-bit halves.
		k[2] = (int) (uid & 0xFFFFFFFF);
		k[3] = (int) (uid >> 32 & 0xFFFFFFFF);
		k[4] = now;
		k[5] = random;
		// k[6] copies k[0] so the rotation below wraps around: k[5] receives the top bit of the
		// original lpos, e.g. lpos 0x80000000 sets the low bit of k[5].
		k[6] = k[0];
		for (int i = 0; i < k.length - 1; i++) {
			// Each word shifts left by one and takes the top bit of the word after it, giving a
			// one-bit left rotation of the 192-bit value k[0..5].
			k[i] = k[i] << 1 | (k[i + 1] >> 31) & 1;
		}
		for (int i = 0; i < 5; i++) {
			// Only the first five words are masked; k[5], the rotated random word, is emitted
			// unmasked as the sixth word, for 48 hex digits in all.
			k[i] ^= k[5];
		}
		for (int i = 0; i < 5; i++) {
			k[i] ^= 0x6ac327d3;
		}
		StringBuilder code = new StringBuilder();
		for (int i = 0; i <= 5; i++) {
			code.append(padLeft(Integer.toHexString(k[i]), "0"));
		}
		return code.toString();
	}

	public static String getPreference(Context context, String name) {
		SharedPreferences pref = context.getSharedPreferences("ad",
				Context.MODE_PRIVATE);
		// The two position keys default to "-1" when absent; every other key defaults to the empty
		// string.
		if (name.equalsIgnoreCase("lastposition")
				|| name.equalsIgnoreCase("lastpositionfull"))
			return pref.getString(name, "-1");
		else
			return pref.getString(name, "");
	}

	public static String readStream(InputStream stream) {
		if (stream == null)
			return "";
		// Each line is trimmed and joined with no separator, so "<a>\n  <b>" becomes "<a><b>". A
		// read error ends the loop, and the text read so far is returned.
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				stream, Charset.forName("utf-8")), 8192);
		StringBuilder buffer = new StringBuilder();
		try {
			String block;
			while ((block = reader.readLine()) != null)
				buffer.append(block.trim());
		} catch (Exception err) {
			err.printStackTrace();
		} finally {
			if (stream != null)
				try {
					stream.close();
				} catch (Exception err) {
					err.printStackTrace();
				}
		}
		return buffer.toString();
	}

	private static String padLeft(String s, String c) {
		String result = "";
		StringBuffer sb = new StringBuffer(8);
		// Prepends c until the length reaches 8 and keeps only the last 8 characters, e.g. "1a"
		// becomes "0000001a".
		for (int i = 8 - s.length(); --i >= 0;)
			sb.append(c);
		sb.append(s);
		int l = sb.length() - 8;
		if (l > 0)
			result = sb.substring(l);
		else
			result = sb.toString();
		return result;
	}

	public static Map buildParams(RequestHead head) {
		Map map = new HashMap();
		// The token is built from lastPosition, mid and uid; the other fields go in as plain
		// strings, with byte fields through Byte.toString.
		map.put("key", AdUtils. generateToken(head
				.getLastPosition(), head.getMid(), head.getUid()));
		Log.i("adsdk", "LastPosition:" + String.valueOf(head.getLastPosition()));
		Log.i("adsdk", "Mid:" + String.valueOf(head.getMid()));
		Log.i("adsdk", "Uid:" + String.valueOf(head.getUid()));

		map.put("os", Byte.toString(head.getOs()));

		map.put("model", head.getModel());

		map.put("sdk", head.getSdk());

		map.put("opid", Byte.toString(head.getOpid()));

		map.put("cver", head.getCver());

		map.put("contype", Byte.toString(head.getConType()));

		map.put("loc", Byte.toString(head.getLoc()));

		map.put("lat", Double.toString(head.getLat()));

		map.put("lng", Double.toString(head.getLng()));

		map.put("adtype", Byte.toString(head.getAdType()));
		return map;
	}

	public static void notifyAcceptAd(int adid) {
		if (listener != null)
			listener.OnAcceptAd(adid);
	}

	public static void setPreference(Context context, String key, String value) {
		SharedPreferences pref = context.getSharedPreferences("ad",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(key, value);
		// commit writes synchronously and returns whether it succeeded, and that result is ignored
		// here.
		editor.commit();
	}

	public static void notifyConnectFailed(String msg) {
		if (listener != null)
			listener.OnConnectFailed(msg);
	}

	public static Bitmap decodeBitmap(String source) {
		// BitmapFactory returns null when the decoded bytes do not form an image.
		byte[] data = Base64.decodeBase64(source.getBytes());
		return BitmapFactory.decodeByteArray(data, 0, data.length);

	}

	public static String readFile(Context context, String fileName) {

		FileInputStream TempInputStream = null;
		try {

			TempInputStream = context.openFileInput(fileName);
			// The buffer is sized from available() and filled by one read call, and the bytes are
			// decoded with the platform default charset. Any exception yields the empty string.
			byte[] byte_output = new byte[TempInputStream.available()];
			TempInputStream.read(byte_output);
			return new String(byte_output);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (TempInputStream != null) {
					TempInputStream.close();
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		return "";
	}

	public static void writeFile(Context context, String fileName,
			String contentItem) {
		FileOutputStream TempOutputStream = null;
		OutputStreamWriter TempOutput = null;
		try {
			// MODE_PRIVATE replaces any existing file of that name rather than appending to it.
			TempOutputStream = context.openFileOutput(fileName,
					Context.MODE_PRIVATE);
			TempOutput = new OutputStreamWriter(TempOutputStream);
			TempOutput.write(contentItem);
			TempOutput.flush();
		} catch (FileNotFoundException e) {

			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (TempOutputStream != null)
					TempOutputStream.close();
				if (TempOutput != null)
					TempOutput.close();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}

	}

	public static int checkPermission(Context context, String permission) {
		Context appContext = context.getApplicationContext();
		String pkgName = appContext.getPackageName();
		PackageManager pkgManager = appContext.getPackageManager();
		// Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for this app's own
		// package.
		return pkgManager.checkPermission(permission, pkgName);

	}

	public static void logDebug(String message) {
		if (AdConfig.debugFlag)
			Log.d("ADLIB_SDK1", message);
	}

	public static String getFileName(String path) {
		// Without a slash, lastIndexOf gives -1 and the whole path is used. For example,
		// "ads/Top.XML" becomes "top", and every ".xml" in the lowercased name is removed.
		int index = path.lastIndexOf("/");
		String s = path.substring(index + 1).toLowerCase();
		return s.replace(".xml", "");
	}
}
