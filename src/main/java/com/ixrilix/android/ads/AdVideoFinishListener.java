package com.ixrilix.android.ads;

import android.content.Context;

// 视频广告结束（或没有广告）时回调，应用随后播放自己的视频 videoUrl
public interface AdVideoFinishListener {

	void finished(Context ctx, Object videoUrl);
}
