/*
 * Runs a single shared video ad through two 50 ms polling loops. One loop fetches ads and sends
 * the start and end impression reports; the other sends click and close reports. Each loop sends
 * one HTTP report or one third-party tracking URL per tick, and the next step is chosen by status
 * values set here and in handleMessage. A fetched ad's video address is looked up in a map from
 * origin URL to local cached copy; the map is saved to a private file as origin|||path lines, and
 * a VideoDownloader is started on WIFI or UMTS when no copy exists. playVideo starts the player
 * activity with the cached or remote address, and onDisplayAd, onPlayEnded, onPlayError and
 * onClosedVideo feed the loops. The map is guarded by this object's monitor because the receive
 * thread and the message handler both touch it.
 */
package com.ixrilix.android.ads.controllers;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.Log;

import com.ixrilix.android.ads.AdEngine;
import com.ixrilix.android.ads.AdEngine.EClkTrack;
import com.ixrilix.android.ads.AdEngine.ERecvAdStatus;
import com.ixrilix.android.ads.AdListener;
import com.ixrilix.android.ads.AdManager;
import com.ixrilix.android.ads.AdVideoFinishListener;
import com.ixrilix.android.ads.Utils;
import com.ixrilix.android.ads.views.AdVideoPlayerActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Set;

/**
 * The constructor is private, so initVideoAdController is the only way to create the shared
 * instance.
 */
public class VideoAdController extends BaseController {

	/**
	 * Null until initVideoAdController runs, so getVideoAdController returns null before that.
	 */
	private static VideoAdController instance = null;
	/**
	 * Null until the first received ad has a video address, then replaced for each such ad; its
	 * finished flag gates the next fetch in runRecvAdThreadJob.
	 */
	private VideoAdState videoState;
	private AdVideoFinishListener finishListener;

	/**
	 * Third-party tracking URLs for the current ad, filled by Utils.splitTrackUrl in the receive
	 * step and drained from the tail, one per tick.
	 */
	private LinkedList videoStartedTrackList = new LinkedList();
	private LinkedList videoEndedTrackList = new LinkedList();
	private LinkedList videoClosedTrackList = new LinkedList();
	
	// 视频文件的缓存列表
	private HashMap localVideoPaths = new HashMap();

	private VideoAdController(Context context) {
		super(context);
	}

	// 删除不在缓存列表中的视频文件
	public void deleteUnavailVideoFile() {
		// A file is kept only if its absolute path string exactly equals one of the map's values,
		// so stored paths must be absolute for cached videos to survive.
		File dir = VideoDownloader.getCacheDir();
		if (dir.exists()) {

			File[] files = dir.listFiles();
			for (File f : files) {

				if (!localVideoPaths.containsValue(f.getAbsolutePath())) {
					f.delete();
				}
			}

		}
	}

	// 发送视频结束事件
	public void fireVideoFinishEvent(Context context, Object videoUrl) {
		// Does nothing until setVideoFinishEvent is called; playVideo calls this directly when it
		// has no address, so the listener still learns playback is over.
		if (finishListener != null)
			finishListener.finished(context, videoUrl);
	}

	public static VideoAdController getVideoAdController() {
		return instance;
	}

	/**
	 * Later calls return the existing instance and ignore their context argument.
	 */
	public static VideoAdController initVideoAdController(Context context) {
		if (instance == null) {
			instance = new VideoAdController(context);
		}

		return instance;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Codes sent from this class: 16 from a failed fetch, 3 when a third-party impression list
		// is drained, 7 from onDisplayAd, 8 from onPlayError and 9 from onPlayEnded; 6 carries a
		// cache entry. Every path returns true.
		switch (msg.what) {
		case 16:
			if (mAdListener != null) {
				mAdListener.onFailedToReceiveVideoAd();
			}
			// A failed fetch still schedules a refresh, so the receive loop retries after the
			// delay.
			setRecvAdStatus(ERecvAdStatus.ERefreshAd);
			break;

		case 3:
			setRecvAdStatus(ERecvAdStatus.ERefreshAd);
			break;

		case 6: {
			// 原地址和本地缓存路径
			String[] videoInfo = (String[]) msg.obj;
			// msg.obj must be a two-element String array, origin URL then local path. The file is
			// rewritten only when the origin URL is new, under the same monitor as the load and
			// save methods.
			synchronized (this) { // the receive thread reloads the list
				if (!localVideoPaths.containsKey(videoInfo[0])) {
					localVideoPaths.put(videoInfo[0], videoInfo[1]);
					saveLocalVideoList();
				}
			}
			break;
		}

		case 7:
			if (mAdListener != null) {
				mAdListener.onPlayVideoAd();
			}
			break;

		case 8:
			if (mAdListener != null) {
				mAdListener.onFailedToPlayVideoAd();
			}

			// Marking the ad finished lets the EReceiveAd guard fetch a new ad once the refresh
			// wait ends.
			mHasAd = false;
			videoState.setFinished(true);
			setRecvAdStatus(ERecvAdStatus.ERefreshAd);
			break;

		case 9:
			// Starts the end-of-play chain: the ended report, then the third-party drain.
			setRecvAdStatus(ERecvAdStatus.ESendVideoEndedImpTrack);
			break;

		default:
			break;
		}

		return true;
	}

	// 加载本地视频的缓存列表
	public synchronized void loadLocalVideoList() {

		InputStreamReader isr = null;
		FileInputStream fis = null;

		logger.writeLog("loadLocalVideoList");
		try {
			File f = mContext.getFileStreamPath("ixrilixVideos.fc");
			int size = (int) f.length();
			char chars[] = new char[size];

			fis = mContext.openFileInput("ixrilixVideos.fc");
			isr = new InputStreamReader(fis);
			isr.read(chars);
			String content = new String(chars);

			// The map is cleared before parsing, so afterwards it holds only entries read from the
			// file. A line without the separator makes substring throw, which ends the load at
			// that line and keeps the entries already parsed.
			localVideoPaths.clear();
			String videos[] = content.split("\n");
			for (String video : videos) {
				int separator = video.indexOf("|||");
				String originUrl = video.substring(0, separator);
				String videoPath = video.substring(separator + "|||".length());

				File file = new File(videoPath);
				// Entries whose file is gone, or whose name Utils.isCachedFileTimeout reports as
				// timed out, are left out of the map, so deleteUnavailVideoFile later removes
				// those files from the cache directory.
				if (file != null && file.exists()) {

					if (Utils.isCachedFileTimeout(file.getName())) {
						continue;
					} else {
						localVideoPaths.put(originUrl, videoPath);
					}
				}
			}

		} catch (Exception e) {
			logger.writeLog("Exceptions in loadLocalVideoList 1, err = "
					+ e.toString());
		} finally {
			try {
				if (isr != null) {
					isr.close();
				}

				if (fis != null) {
					fis.close();
				}

				// Runs after a read failure too, pruning the cache directory against whatever the
				// map holds at that point.
				deleteUnavailVideoFile();
			} catch (IOException e) {
				logger.writeLog("Exceptions in loadLocalVideoList 2, err = "
						+ e.toString());
			}
		}
	}

	public void onClickVideoAd() {

		logger.writeLog("++ onVideoClick");

		logger.writeLog("++ open " + mAdClickUrl + " with browser");
		// The browser opens on the caller's thread; the click report is sent later by
		// runClkTrackJob, which polls the status set next.
		AdEngine.getAdEngine().openBrowser(mAdClickUrl.toString());
		logger.writeLog("-- open browser");

		setClkTrackStatus(EClkTrack.ESendVideoClkTrack);

		logger.writeLog("-- onVideoClick");
	}

	// 关闭视频
	public void onClosedVideo() {

		logger.writeLog("++ onClosedVideo");
		// Only sets the status; runClkTrackJob sends the close report and then drains
		// videoClosedTrackList.
		setClkTrackStatus(EClkTrack.ESendVideoCloseClkTrack);
		logger.writeLog("-- onClosedVideo");
	}

	public void onDisplayAd() {
		logger.writeLog("++ onDisplayAd, mAdModel = " + mAdModel);

		// Message 7 reaches the listener through handleMessage, while the started report goes to
		// the receive loop through its state.
		sendMessage(7, "PlayVideo");

		setRecvAdStatus(ERecvAdStatus.ESendVideoStartedImpTrack);

		logger.writeLog("-- onDisplayAd");
	}

	public void onPlayEnded() {
		sendMessage(9, "VideoPlayEnded");
	}

	public void onPlayError() {
		// Case 8 in handleMessage reports the failure, marks the ad finished and schedules a
		// refresh.
		sendMessage(8,
				"FailedToPlayVideo");
	}

	public void onSendVideoEndedImpTrack() {
		logger.writeLog("++ onSendVideoEndedImpTrack");

		try {
			// The report URL is the base URL, then code 208, then ",0,0,0", then the setupMaParams
			// output, then a yyyyMMddHHmmss timestamp in tm.
			StringBuffer url = new StringBuffer();
			url.append(mReportBaseUrl.toString())
					.append("208").append(",0,0,0")
					.append(setupMaParams())
					.append("&tm=")
					.append(Utils.getNowTime("yyyyMMddHHmmss"));

			mHttpEngine.requestSend(url.toString());
			logger.writeLog("send VideoEndedImpTrack to " + url.toString());
		} catch (Exception e) {
			String err = "Exceptions in onSendVideoEndedImpTrack, err = "
					+ e.toString();

			logger.writeLog(err);
			Log.e("IxriLixError", err);
		} finally {
			// The status advances even when sending fails, so a failed request does not stop the
			// third-party URLs from going out.
			setRecvAdStatus(ERecvAdStatus.ESendVideoEndedThdImpTrack);
			logger.writeLog("-- onSendVideoEndedImpTrack");
		}
	}

	public void onSendVideoEndedThdImpTrack() {
		// The status is cleared first; the finally block re-arms it while URLs remain, so one URL
		// is sent per 50 ms tick, last first. For example, three URLs take three ticks, and the
		// fourth visit finds the list empty.
		setRecvAdStatus(ERecvAdStatus.EIdle);

		int thirdImpSize = videoEndedTrackList.size();
		logger.writeLog("++ onSendVideoEndedThdImpTrack, Size of list is "
				+ thirdImpSize);
		if (thirdImpSize > 0) {

			try {
				String url = (String) videoEndedTrackList.get(thirdImpSize - 1);
				videoEndedTrackList.removeLast();

				mHttpEngine.requestSend(url);
				logger.writeLog("send VideoEndedThdImpTrack to " + url);
			} catch (Exception e) {
				String err = "Failed to onSendVideoEndedThdImpTrack, err = "
						+ e.toString();

				logger.writeLog(err);
				Log.e("IxriLixError", err);
			} finally {
				setRecvAdStatus(ERecvAdStatus.ESendVideoEndedThdImpTrack);
			}
		} else {
			// Message 3 makes handleMessage set ERefreshAd, which starts the wait before the next
			// fetch.
			sendMessage(3, "RefreshAd");
		}

		if (thirdImpSize == 0) {
			// The ad counts as finished only once this list is drained, which lifts the EReceiveAd
			// guard.
			videoState.setFinished(true);
		}
		logger.writeLog("-- onSendVideoEndedThdImpTrack");
	}

	public void playVideo(String videoUrl) {

		String url = "";
		// Uses the cached copy when the map has one and the file still exists, otherwise the
		// remote address; the result stays empty when no ad is loaded.
		if (videoState != null && videoState.getVideoAddr().length() > 0) {

			url = videoState.getVideoAddr().toString();
			if (localVideoPaths.containsKey(url)) {
				url = (String) localVideoPaths.get(url);

				File file = new File(url);
				if (file == null || !file.exists()) {
					url = videoState.getVideoAddr().toString();
				}
			}
		}

		if (url != null && url.length() != 0) {
			mRefreshAd = true;
			mHasAd = true;

			Intent it = new Intent();

			it.putExtra("ADUrl", url);
			it.putExtra("Url", videoUrl);
			it.setClass(mContext, AdVideoPlayerActivity.class);

			mContext.startActivity(it);

		} else {
			// With no address the player is not started, and the finish listener is told at once
			// with the caller's videoUrl.
			fireVideoFinishEvent(mContext, videoUrl);
		}
	}

	@Override
	protected String readFcParams() {
		// Uses the same file name as writeFcParams, so values written there are read back here.
		return readFcParams("ixrilixFSFC.fc");
	}

	@Override
	protected void resetAdserverInfo() {
		super.resetAdserverInfo();

		videoStartedTrackList.clear();
		videoEndedTrackList.clear();
		videoClosedTrackList.clear();
	}

	@Override
	public void runClkTrackJob() {
		// Each visit handles at most one request, and the finally blocks pick the next status, so
		// each main report is followed by its third-party list.
		while (!mStop) {

			// 发送点击及视频关闭的统计
			switch (mClickStatus) {
			case ESendClkTrack:
			// Both click kinds send the same report: base URL, code 1, ",0,0,0" and setupMaParams,
			// with no timestamp.
			case ESendVideoClkTrack:

				logger.writeLog("++ onSendClkTrack");
				setClkTrackStatus(EClkTrack.EIdle);

				try {
					StringBuffer url = new StringBuffer();
					url.append(mReportBaseUrl.toString()).append("1")
							.append(",0,0,0")
							.append(setupMaParams());

					mHttpEngine.requestSend(url.toString());
					logger.writeLog("send ClkTrack to " + url.toString());
				} catch (Exception e) {
					String err = "Exceptions in onSendClkTrack, err = "
							+ e.toString();

					logger.writeLog(err);
					Log.e("IxriLixError", err);
				} finally {
					setClkTrackStatus(EClkTrack.ESendThdClkTrack);
					logger.writeLog("-- onSendClkTrack");
				}
				break;

			case ESendThdClkTrack:
				// If the list is already empty, the status stays EIdle and the click chain ends.
				setClkTrackStatus(EClkTrack.EIdle);
				int thirdClkSize = mThdClkTrackList.size();

				logger.writeLog("++ onSendThdClkTrack, Size of list is "
						+ thirdClkSize);
				if (thirdClkSize > 0) {

					try {
						String url = (String) mThdClkTrackList
								.get(thirdClkSize - 1);
						mThdClkTrackList.removeLast();

						mHttpEngine.requestSend(url);
						logger.writeLog("send ThdClkTrack to " + url);
					} catch (Exception e) {
						String err = "Failed to onSendThdClkTrack, err = "
								+ e.toString();

						logger.writeLog(err);
						Log.e("IxriLixError", err);
					} finally {
						setClkTrackStatus(EClkTrack.ESendThdClkTrack);
						logger.writeLog("-- onSendThdClkTrack");
					}
				}
				break;

			case ESendVideoCloseClkTrack:

				logger.writeLog("++ onSendVideoCloseClkTrack");
				setClkTrackStatus(EClkTrack.EIdle);

				try {
					StringBuffer url = new StringBuffer();
					url.append(mReportBaseUrl.toString())
							.append("209")
							.append(",0,0,0")
							.append(setupMaParams());

					mHttpEngine.requestSend(url.toString());
					logger.writeLog("send VideoCloseClkTrack to "
							+ url.toString());
				} catch (Exception e) {
					String err = "Exceptions in onSendVideoCloseClkTrack, err = "
							+ e.toString();

					logger.writeLog(err);
					Log.e("IxriLixError", err);
				} finally {
					setClkTrackStatus(EClkTrack.ESendVideoCloseThdClkTrack);
					logger.writeLog("-- onSendVideoCloseClkTrack");
				}
				break;

			case ESendVideoCloseThdClkTrack:

				// Drained one URL per tick like the click list; once the list is empty the ad is
				// marked finished, which lifts the EReceiveAd guard.
				setClkTrackStatus(EClkTrack.EIdle);
				thirdClkSize = videoClosedTrackList.size();

				logger.writeLog("++ onSendVideoCloseThdClkTrack, Size of list is "
						+ thirdClkSize);
				if (thirdClkSize > 0) {

					try {
						String url = (String) videoClosedTrackList
								.get(thirdClkSize - 1);
						videoClosedTrackList.removeLast();

						mHttpEngine.requestSend(url);
						logger.writeLog("send VideoCloseThdClkTrack to " + url);
					} catch (Exception e) {
						String err = "Failed to SendVideoCloseThdClkTrack, err = "
								+ e.toString();

						logger.writeLog(err);
						Log.e("IxriLixError", err);
					} finally {
						setClkTrackStatus(EClkTrack.ESendVideoCloseThdClkTrack);
						logger.writeLog("-- onSendVideoCloseThdClkTrack");
					}
				}

				if (thirdClkSize == 0) {
					videoState.setFinished(true);
				}
				break;

			case ESendBtnClkTrack:
			case ESendBtnThdClkTrack:
			case ESendFullScreenClkTrack:
			case ESendFullScreenThdClkTrack:
			case EIdle:
			default:
				break;
			}

			try {
				Thread.sleep(50L);
			} catch (InterruptedException ex) {
			}
		}
	}

	@Override
	public void runRecvAdThreadJob() {
		while (!mStop) {
			// mRunState is changed from this thread, from handleMessage and from onDisplayAd; each
			// case does one step and then returns to the 50 ms sleep.
			switch (mRunState) {

			case EReceiveAd:

				// While the current ad has an address and is unfinished, the state stays
				// EReceiveAd, so this check repeats every tick without fetching.
				if (videoState != null && !videoState.isFinished()
						&& videoState.getVideoAddr().length() > 0) {
					break;
				}

				logger.writeLog("++ onReceiveAd");

				setRecvAdStatus(ERecvAdStatus.EIdle);
				InputStream inputStream = null;

				try {
					// In debug mode a null configured URL skips the request, so readAdserverInfo
					// gets a null stream.
					if (AdManager.getDebugMode()) {
						String url = setupAdserverUrlFromConfig();
						if (url != null) {
							logger.writeLog("AdserverUrl:" + url);
							inputStream = mHttpEngine.requestGet(url, mAdspaceId.toString());
						}
					} else {
						String url = setupAdserverUrl();
						logger.writeLog("AdserverUrl:" + url);
						inputStream = mHttpEngine.requestGet(url, mAdspaceId.toString());
					}

					readAdserverInfo(inputStream);
					// An empty address after parsing means there is no video ad, so a refresh is
					// scheduled instead.
					if (mVideoAddr.length() > 0) {

						videoState = new VideoAdState(this);
						videoState.setVideoAddr(mVideoAddr);
						
						// 加载本地缓存视频列表
						loadLocalVideoList();

						// 如果原地址没有缓存，而且在wifi或者umts的环境下，
						// 从服务器下载该视频
						if (!localVideoPaths.containsKey(mVideoAddr.toString())) {
							// The network type is uppercased before matching; on other networks
							// nothing is downloaded and playVideo uses the remote address.
							String type = Utils.getNetworkTypes(mContext).toUpperCase();
							if (type.contains("WIFI") || type.contains("UMTS")) {
								
								new VideoDownloader(this, videoState.getVideoAddr().toString()).start();
							}
						}

						Utils.splitTrackUrl(mThdClkTrack.toString(),
								mThdClkTrackList);
						Utils.splitTrackUrl(mVideoStartedTrack.toString(), videoStartedTrackList);
						Utils.splitTrackUrl(mVideoEndedTrack.toString(), videoEndedTrackList);
						Utils.splitTrackUrl(mVideoClosedTrack.toString(), videoClosedTrackList);
						
					} else {
						setRecvAdStatus(ERecvAdStatus.ERefreshAd);
					}

				} catch (Exception e) {
					String err = "Exceptions in onReceiveAd, err = "
							+ e.toString();

					// Message 16 informs the listener and schedules a refresh, so a failure does
					// not leave the loop idle.
					sendMessage(16, err);
					logger.writeLog(err);
					Log.e("IxriLixError", err);
				} finally {
					mHttpEngine.closeStream(inputStream);
					logger.writeLog("-- onReceiveAd");
				}
				break;

			case ESendVideoStartedImpTrack:

				logger.writeLog("++ onSendVideoStartedImpTrack");

				try {
					StringBuffer url = new StringBuffer();
					url.append(mReportBaseUrl.toString())
							.append("207")
							.append(",0,0,0")
							.append(setupMaParams())
							.append("&tm=")
							.append(Utils.getNowTime("yyyyMMddHHmmss"));

					mHttpEngine.requestSend(url.toString());
					logger.writeLog("send VideoStartedImpTrack to "
							+ url.toString());
				} catch (Exception e) {
					String err = "Exceptions in onSendVideoStartedImpTrack, err = "
							+ e.toString();

					logger.writeLog(err);
					Log.e("IxriLixError", err);
				} finally {
					// Advances even on failure so the third-party drain still runs.
					setRecvAdStatus(ERecvAdStatus.ESendVideoStartedThdImpTrack);
					logger.writeLog("-- onSendVideoStartedImpTrack");
				}
				break;

			case ESendVideoStartedThdImpTrack:
				// Drained like the ended list, one URL per tick from the tail; unlike that list,
				// emptying it does not mark the ad finished.
				setRecvAdStatus(ERecvAdStatus.EIdle);
				int thirdImpSize = videoStartedTrackList.size();

				logger.writeLog("++ onSendVideoStartedThdImpTrack, Size of list is "
						+ thirdImpSize);

				if (thirdImpSize > 0) {
					try {
						String url = (String) videoStartedTrackList
								.get(thirdImpSize - 1);
						videoStartedTrackList.removeLast();

						mHttpEngine.requestSend(url);
						logger.writeLog("send VideoStartedThdImpTrack to " + url);
					} catch (Exception e) {
						String err = "Failed to onSendVideoStartedThdImpTrack, err = "
								+ e.toString();

						logger.writeLog(err);
						Log.e("IxriLixError", err);
					} finally {
						setRecvAdStatus(ERecvAdStatus.ESendVideoStartedThdImpTrack);
					}
				} else {
					sendMessage(3, "RefreshAd");
				}
				logger.writeLog("-- onSendVideoStartedThdImpTrack");
				break;

			case ESendVideoEndedImpTrack:
				onSendVideoEndedImpTrack();
				break;

			case ESendVideoEndedThdImpTrack:
				onSendVideoEndedThdImpTrack();
				break;

			case ERefreshAd:

				logger.writeLog("++ onRefreshAd");

				// Falls back to 15 seconds when mRefTime does not parse as an integer.
				int rateTime = 15;
				try {
					rateTime = Integer.valueOf(mRefTime.toString());
				} catch (Exception e) {
					// 解析失败时使用默认的15秒
				} finally {
					try {
						// 等待期间状态被改变（如视频已播放结束）时提前结束，且不覆盖该状态
						for (int i = rateTime * 20; i > 0 && mRunState == ERecvAdStatus.ERefreshAd; i--) {
							Thread.sleep(50);
						}
					} catch (Exception e1) {
					} finally {
						// Passes the expected state ERefreshAd along with the target EReceiveAd,
						// matching the early exit above.
						setRecvAdStatus(ERecvAdStatus.ERefreshAd, ERecvAdStatus.EReceiveAd);
						logger.writeLog("-- onRefreshAd, delay = " + rateTime);
					}
				}
				break;

			case ESendImpTrack:
			case ESendThdImpTrack:
			case ESendFullScreenImpTrack:
			case ESendFullScreenThdImpTrack:
			case EGetFullScreenImgMaterial:
			case EGetImgMaterial:
			case EIdle:
			default:
				break;
			}

			try {
				Thread.sleep(50L);
			} catch (InterruptedException ex) {
			}
		}
	}

	// 保存视频的缓存文件列表
	public synchronized void saveLocalVideoList() {

		OutputStreamWriter osw = null;
		FileOutputStream fos = null;

		logger.writeLog("saveLocalVideoList");
		try {
			// MODE_PRIVATE replaces the file, so a successful save holds exactly the current map,
			// one line per entry in HashMap iteration order.
			fos = mContext.openFileOutput("ixrilixVideos.fc",
					Context.MODE_PRIVATE);
			osw = new OutputStreamWriter(fos);

			Set originUrls = localVideoPaths.keySet();
			for (Object originUrl : originUrls) {

				osw.write((String) originUrl);
				osw.write("|||");
				osw.write((String) localVideoPaths.get(originUrl));
				osw.write("\n");
			}
			osw.flush();
		} catch (Exception e) {
			logger.writeLog("Exceptions in saveLocalVideoList, err = "
					+ e.toString());
		} finally {
			try {
				if (osw != null) {
					osw.close();
				}

				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
			}
		}
	}

	@Override
	public void setAdListener(AdListener listener) {
		this.mAdListener = listener;
	}
	
	public void setVideoFinishEvent(AdVideoFinishListener finishListener) {
		this.finishListener = finishListener;
	}

	@Override
	protected void setupAdspaceId() {
		// Clearing the buffer first keeps repeated calls from appending the id twice.
		mAdspaceId.setLength(0);
		mAdspaceId.append(AdManager.getVideoAdspaceId());
	}

	@Override
	protected void writeFcParams(String content) {
		writeFcParams(content, "ixrilixFSFC.fc");
	}
}
