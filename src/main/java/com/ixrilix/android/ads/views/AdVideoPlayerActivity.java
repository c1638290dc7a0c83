package com.ixrilix.android.ads.views;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.ixrilix.android.ads.controllers.VideoAdController;

// 播放视频广告（extra "ADUrl"），结束后把 extra "Url" 交还给应用（fireVideoFinishEvent）
public class AdVideoPlayerActivity extends Activity {

	private VideoAdController controller;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		controller = VideoAdController.getVideoAdController();

		VideoView videoView = new VideoView(this);
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
				controller.onDisplayAd();
			}
		});
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				controller.onPlayEnded();
				leave();
			}
		});
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			public boolean onError(MediaPlayer mp, int what, int extra) {
				controller.onPlayError();
				leave();
				return true;
			}
		});
		videoView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				controller.onClickVideoAd();
			}
		});

		Button close = new Button(this);
		close.setText("关闭");
		close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				closeVideo();
			}
		});

		FrameLayout root = new FrameLayout(this);
		root.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
		root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		setContentView(root);

		videoView.setVideoPath(getIntent().getStringExtra("ADUrl"));
		videoView.start();
	}

	@Override
	public void onBackPressed() {
		closeVideo();
	}

	private void closeVideo() {
		controller.onClosedVideo();
		leave();
	}

	// 交还应用自己的视频并关闭播放界面
	private void leave() {
		controller.fireVideoFinishEvent(this, getIntent().getStringExtra("Url"));
		finish();
	}
}
