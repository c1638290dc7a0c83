package com.ixrilix.android.ads.controllers;

import android.os.Environment;

import com.ixrilix.android.ads.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

// 把广告视频下载到缓存目录，完成后通知控制器（消息 6：原地址、本地路径）
public class VideoDownloader extends Thread {

	private final VideoAdController controller;
	private final String videoUrl;

	public VideoDownloader(VideoAdController controller, String videoUrl) {
		this.controller = controller;
		this.videoUrl = videoUrl;
	}

	// 视频缓存目录：外部存储下的 ad/video
	static File getCacheDir() {
		return new File(Environment.getExternalStorageDirectory(), "ad/video");
	}

	@Override
	public void run() {
		// 文件名以创建时间开头，Utils.isCachedFileTimeout 据此判断是否过期
		File dir = getCacheDir();
		dir.mkdirs();
		File file = new File(dir, Utils.getNowTime("yyyyMMddHHmmss") + "_"
				+ Integer.toHexString(videoUrl.hashCode()));

		InputStream in = null;
		try (OutputStream out = new FileOutputStream(file)) {
			in = controller.mHttpEngine.requestGet(videoUrl, controller.mAdspaceId.toString());
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
		} catch (Exception e) {
			controller.logger.writeLog("Exceptions in VideoDownloader, err = " + e.toString());
			file.delete();
			return;
		} finally {
			controller.mHttpEngine.closeStream(in);
		}
		controller.sendMessage(6, new String[] { videoUrl, file.getAbsolutePath() });
	}
}
