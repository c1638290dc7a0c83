package com.ixrilix.android.ads.controllers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ixrilix.android.ads.AdEngine;
import com.ixrilix.android.ads.AdEngine.EClkTrack;
import com.ixrilix.android.ads.AdEngine.ERecvAdStatus;
import com.ixrilix.android.ads.AdListener;
import com.ixrilix.android.ads.AdManager;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedList;

// 广告控制器的基类：两个工作线程（接收广告、点击统计）、HTTP 引擎、广告服务器回复的读取和频次控制文件
public abstract class BaseController implements Handler.Callback {

	protected static class Logger {
		public void writeLog(String msg) {
			Log.d("IxriLix", msg);
		}
	}

	// 广告服务器、统计及第三方跟踪地址的 HTTP GET
	protected static class HttpEngine {
		public InputStream requestGet(String url, String adspaceId) throws IOException {
			HttpURLConnection conn = open(url);
			conn.setRequestProperty("X-Adspace-Id", adspaceId);
			return conn.getInputStream();
		}

		// 只发送请求，回复内容不用
		public void requestSend(String url) throws IOException {
			closeStream(open(url).getInputStream());
		}

		private HttpURLConnection open(String url) throws IOException {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			return conn;
		}

		public void closeStream(InputStream in) {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
			}
		}
	}

	protected Context mContext;
	protected Logger logger = new Logger();
	protected HttpEngine mHttpEngine = new HttpEngine();
	protected AdListener mAdListener;
	private final Handler mHandler;

	protected boolean mHasAd = false;
	protected boolean mRefreshAd = false;
	protected volatile boolean mStop = false;
	protected volatile EClkTrack mClickStatus = EClkTrack.EIdle;
	protected volatile ERecvAdStatus mRunState = ERecvAdStatus.EReceiveAd;

	protected StringBuffer mAdspaceId = new StringBuffer();
	// 广告服务器回复的内容
	protected Object mAdModel;
	protected StringBuffer mVideoAddr = new StringBuffer();
	protected StringBuffer mAdClickUrl = new StringBuffer();
	protected StringBuffer mRefTime = new StringBuffer();
	protected StringBuffer mReportBaseUrl = new StringBuffer();
	protected StringBuffer mThdClkTrack = new StringBuffer();
	protected StringBuffer mVideoStartedTrack = new StringBuffer();
	protected StringBuffer mVideoEndedTrack = new StringBuffer();
	protected StringBuffer mVideoClosedTrack = new StringBuffer();
	protected LinkedList mThdClkTrackList = new LinkedList();

	public BaseController(Context context) {
		mContext = context;
		mHandler = new Handler(Looper.getMainLooper(), this);
		AdEngine.initAdEngine(context);
		setupAdspaceId();

		// 子类构造完成后再启动两个工作线程
		mHandler.post(new Runnable() {
			public void run() {
				startThread("IxriLixRecvAd", new Runnable() {
					public void run() {
						runRecvAdThreadJob();
					}
				});
				startThread("IxriLixClkTrack", new Runnable() {
					public void run() {
						runClkTrackJob();
					}
				});
			}
		});
	}

	private void startThread(String name, Runnable job) {
		Thread t = new Thread(job, name);
		t.setDaemon(true);
		t.start();
	}

	// 停止两个工作线程
	public void stop() {
		mStop = true;
	}

	public abstract void runRecvAdThreadJob();

	public abstract void runClkTrackJob();

	public abstract void setAdListener(AdListener listener);

	protected abstract void setupAdspaceId();

	protected abstract String readFcParams();

	protected abstract void writeFcParams(String content);

	public void sendMessage(int what, Object obj) {
		mHandler.sendMessage(mHandler.obtainMessage(what, obj));
	}

	public synchronized void setRecvAdStatus(ERecvAdStatus status) {
		mRunState = status;
	}

	// 只有状态仍为 expect 时才改为 status，不覆盖其他线程在此期间设置的状态
	public synchronized void setRecvAdStatus(ERecvAdStatus expect, ERecvAdStatus status) {
		if (mRunState == expect) {
			mRunState = status;
		}
	}

	public void setClkTrackStatus(EClkTrack status) {
		mClickStatus = status;
	}

	// 统计地址的参数：<mReportBaseUrl><代码>,0,0,0?aid=<广告位>
	public String setupMaParams() {
		return "?aid=" + encode(mAdspaceId.toString());
	}

	// 广告请求：AdManager 设置的服务器地址，带回服务器上次给的频次控制参数
	public String setupAdserverUrl() {
		return AdManager.getAdserverUrl() + "?fc=" + encode(readFcParams());
	}

	// 调试模式：向同一服务器请求测试广告；没有设置服务器地址时为 null
	public String setupAdserverUrlFromConfig() {
		return AdManager.getAdserverUrl() == null ? null : setupAdserverUrl() + "&debug=1";
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}

	/*
	 * 广告服务器的回复：UTF-8 文本，每行 key=value，未知的行忽略。
	 *   video=视频地址（没有或为空 = 没有广告）   click=点击地址   refresh=刷新秒数
	 *   clicktrack= / started= / ended= / closed= 第三方跟踪地址，以空白分隔
	 *   report=统计地址前缀（之后接 "<代码>,0,0,0" 和 setupMaParams()），没有时沿用上次的
	 *   fc=频次控制参数，保存后随下次请求带回
	 */
	public void readAdserverInfo(InputStream in) throws IOException {
		resetAdserverInfo();
		if (in == null) {
			return;
		}

		StringBuilder reply = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		String line;
		while ((line = reader.readLine()) != null) {
			reply.append(line).append('\n');
			int eq = line.indexOf('=');
			if (eq < 0) {
				continue;
			}
			String value = line.substring(eq + 1).trim();
			switch (line.substring(0, eq).trim()) {
			case "video": mVideoAddr.append(value); break;
			case "click": mAdClickUrl.append(value); break;
			case "refresh": mRefTime.append(value); break;
			case "clicktrack": mThdClkTrack.append(value); break;
			case "started": mVideoStartedTrack.append(value); break;
			case "ended": mVideoEndedTrack.append(value); break;
			case "closed": mVideoClosedTrack.append(value); break;
			case "report": mReportBaseUrl.setLength(0); mReportBaseUrl.append(value); break;
			case "fc": writeFcParams(value); break;
			default: break;
			}
		}
		mAdModel = reply;
	}

	protected void resetAdserverInfo() {
		mAdModel = null;
		mVideoAddr.setLength(0);
		mAdClickUrl.setLength(0);
		mRefTime.setLength(0);
		mThdClkTrack.setLength(0);
		mVideoStartedTrack.setLength(0);
		mVideoEndedTrack.setLength(0);
		mVideoClosedTrack.setLength(0);
		mThdClkTrackList.clear();
	}

	// 频次控制文件（应用私有文件），没有时为空串
	protected String readFcParams(String file) {
		StringBuilder sb = new StringBuilder();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(mContext.openFileInput(file), "UTF-8"))) {
			String line;
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
			logger.writeLog("Exceptions in readFcParams, err = " + e.toString());
		}
		return sb.toString();
	}

	protected void writeFcParams(String content, String file) {
		try (OutputStreamWriter osw = new OutputStreamWriter(mContext.openFileOutput(file, Context.MODE_PRIVATE), "UTF-8")) {
			osw.write(content);
		} catch (IOException e) {
			logger.writeLog("Exceptions in writeFcParams, err = " + e.toString());
		}
	}
}
