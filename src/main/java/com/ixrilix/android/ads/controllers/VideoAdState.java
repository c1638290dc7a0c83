package com.ixrilix.android.ads.controllers;

// 当前视频广告的状态：视频地址（与控制器共用同一个 StringBuffer）及是否已播放完毕
public class VideoAdState {

	private StringBuffer videoAddr;
	private volatile boolean finished = false;

	public VideoAdState(VideoAdController controller) {
	}

	public StringBuffer getVideoAddr() {
		return videoAddr;
	}

	public void setVideoAddr(StringBuffer videoAddr) {
		this.videoAddr = videoAddr;
	}

	public boolean isFinished() {
		return finished;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}
}
