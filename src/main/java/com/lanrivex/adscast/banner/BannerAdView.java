/*
 * A custom View that shows one banner ad and turns taps on it into ad actions. loadAd stores the
 * holder, builds an ImageBanner renderer sized from AdkConfig, and posts message 100001 to its
 * BannerHandler, which plays the entrance animation. The phase field is shared with BannerHandler:
 * ANIMATE means idle. A tap moves the view to FULLSIZE_LOADING only when it runs no direct action,
 * and the handler sets ANIMATE again once the download ends or the popup has been dealt with.
 * Attaching and detaching register and drop the notification observer and the AdRefresher, and
 * window visibility switches auto refresh on or off.
 */
package com.lanrivex.adscast.banner;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ProgressBar;

import com.lanrivex.adscast.AdsItemHolder;
import com.lanrivex.adscast.AdsWebViewActivity;
import com.lanrivex.adscast.notify.DownloadNotifier;
import com.lanrivex.adscast.notify.NotifyManager;
import com.lanrivex.adscast.service.AdQuotaHandler;
import com.lanrivex.adscast.service.observer.AdMessageDispatcher;
import com.lanrivex.adscast.utils.AdCampaign;
import com.lanrivex.adscast.utils.AppContext;
import com.lanrivex.adscast.utils.IdGenerator;
import com.lanrivex.adscast.utils.PolicyMode;
import com.lanrivex.adscast.view.ActionData;
import com.lanrivex.adscast.view.AdsAction;
import com.lanrivex.adscast.view.FeedbackAction;
import com.lanrivex.adscast.view.MapAction;
import com.lanrivex.adscast.view.PhoneAction;
import com.lanrivex.adscast.view.ShopAction;
import com.lanrivex.adscast.view.SmsAction;
import com.lanrivex.adscast.view.UrlAction;
import com.lanrivex.adscast.view.WebAction;

/**
 * 广告主视图，负责广告的动画及显示
 */
public final class BannerAdView extends View implements AdLoader {

    // 动画
    Animation currentAnimation = null;

    // 触控
    private boolean pressed = false;

    // 进度条
    ProgressBar progressBar = null;

    // 请求Id
    private int requestId = 0;

    // 通知监听器
    private AdkListener listener = null;

    // 广告条视图
    private AdkBannerView bannerView = null;

    // 广告条刷新控制器
    private AdRefresher controller = null;

    // 渲染器
    private BaseBanner renderer = null;

    // 广告源
    AdsItemHolder adSource = null;

    // 处理阶段
    AdkPhase phase = AdkPhase._ADKPHRASE_ANIMATE;

    // 消息处理器
    Handler messageHandler = new BannerHandler(this);

    /**
     * Calls initialize at once, so the observer and the refresher exist before the view is
     * attached to any window.
     */
    public BannerAdView(Context context) {
        super(context);

        this.initialize();
    }

    /**
     * These static accessors let same-package classes such as BannerHandler read private state.
     * adView must not be null.
     */
    public static AdkBannerView getBannerView(BannerAdView adView) {
        return adView.bannerView;
    }

    public static Handler getMessageHandler(BannerAdView adView) {
        return adView.messageHandler;
    }

    public static AdkPhase getPhase(BannerAdView adView) {
        return adView.phase;
    }

    public static int getRequestId(BannerAdView adView) {
        return adView.requestId;
    }

    public static AdRefresher getController(BannerAdView adView) {
        return adView.controller;
    }

    public static AdkListener getListener(BannerAdView adView) {
        return adView.listener;
    }

    /**
     * 返回广告源
     */
    public static AdsItemHolder getAdSource(BannerAdView adView) {
        return adView.adSource;
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 按下时绘制按下效果
        if (this.renderer != null) {
            if (!this.pressed) {
                this.renderer.draw(canvas);
            } else {
                this.renderer.drawOverlay(canvas);
            }
        }
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Runs from the constructor and again from onAttachedToWindow after a detach, because
     * detaching removes the observer and nulls the controller.
     */
    private void initialize() {
        // 注册消息监听器
        NotifyManager.getInstance().addObserver(this, new AdMessageDispatcher(this));

        // 广告定时拉取器
        this.controller = new AdRefresher(this);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Taps are handled only while idle, so a second download can't start during
        // FULLSIZE_LOADING. In that phase events go to the default View handling.
        if (!this.isIdle()) {
            return super.onTouchEvent(event);
        }

        int action = event.getAction();
        // DOWN has to return true, or the view would not get the UP that completes the tap.
        if (action == MotionEvent.ACTION_DOWN) {
            // 设置按下标志
            this.pressed = true;
            // 重绘
            invalidate();

            // 已经处理
            return true;
        } else if (action == MotionEvent.ACTION_UP) {
            // An UP counts only if a DOWN was seen while idle. Clearing pressed before the redraw
            // removes the overlay.
            if (this.pressed == true) {
                // 清除按下标志
                this.pressed = false;
                // 重绘
                this.invalidate();

                // 抬起位置在视图范围内
                if ((event.getX() < this.getWidth()) && (event.getY() < this.getHeight())) {
                    // 默认未处理
                    boolean processed = false;

                    // adSource is null when no ad was fetched. The campaign is then null and
                    // ActionData is built from null.
                    AdCampaign campaign = null;
                    if (this.adSource != null) {
                        campaign = this.adSource.getItem();
                    }

                    // 产生动作数据
                    ActionData data = new ActionData(campaign);

                    // 无广告数据时显示固定广告页
                    if (data.data == null) {
                        // With no action data the tap always opens a fixed page in
                        // AdsWebViewActivity and counts as processed.
                        processed = true;
                        String url = "http://wap.adhost.example/page.html";
                        // A scheme prefix is added only to a URL that doesn't start with it. The
                        // constant above already has one, so it stays unchanged.
                        if (url.indexOf("http://") != 0) {
                            url = "http://" + url;
                        }

                        // 跳转目的地
                        Intent intent = new Intent(AppContext.getInstance().getContext(), AdsWebViewActivity.class);
                        intent.putExtra("web_url", url);
                        AppContext.getInstance().getContext().startActivity(intent);
                    } else {
                        // Counts the non-empty action channels. A map counts only when both
                        // latitude and longitude differ from Float.MAX_VALUE, which marks them as
                        // unset. Example: phone and sms both set gives size 2.
                        int size = 0;
                        if (data.data != null && data.data.formContent != null) {
                            if (data.data.formContent.phone != null && data.data.formContent.phone.length() > 0) {
                                size++;
                            }
                            if (data.data.formContent.sms != null && data.data.formContent.sms.length() > 0) {
                                size++;
                            }
                            if (data.data.formContent.feedback != null && data.data.formContent.feedback.length() > 0) {
                                size++;
                            }
                            if (data.data.formContent.webUrl != null && data.data.formContent.webUrl.length() > 0) {
                                size++;
                            }
                            if (data.data.formContent.download != null && data.data.formContent.download.length() > 0) {
                                size++;
                            }
                            if (data.data.formContent.purchase != null && data.data.formContent.purchase.length() > 0) {
                                size++;
                            }
                            if (data.data.formContent.latitude != Float.MAX_VALUE && data.data.formContent.longitude != Float.MAX_VALUE) {
                                size++;
                            }
                        }

                        // 确认动作数量
                        if (size == 1) {
                            // 已经处理
                            processed = true;

                            // 动作
                            AdsAction adsAction = null;

                            // 创建动作
                            if (data.data != null && data.data.formContent != null) {
                                // The branch order matches the counting order. Since size is 1,
                                // exactly one branch matches and adsAction is set.
                                if (data.data.formContent.phone != null && data.data.formContent.phone.length() > 0) {
                                    // ACTION_PHONE
                                    adsAction = new PhoneAction(data, data.data.formContent.phone);
                                } else if (data.data.formContent.sms != null && data.data.formContent.sms.length() > 0) {
                                    // ACTION_SMS
                                    adsAction = new SmsAction(data, data.data.formContent.sms);
                                } else if (data.data.formContent.feedback != null && data.data.formContent.feedback.length() > 0) {
                                    // ACTION_FEEDBACK
                                    adsAction = new FeedbackAction(data, data.data.formContent.feedback);
                                } else if (data.data.formContent.webUrl != null && data.data.formContent.webUrl.length() > 0) {
                                    // ACTION_WEB
                                    adsAction = new WebAction(data, data.data.formContent.webUrl);
                                } else if (data.data.formContent.download != null && data.data.formContent.download.length() > 0) {
                                    // ACTION_URL
                                    adsAction = new UrlAction(data, data.data.formContent.download);
                                } else if (data.data.formContent.purchase != null && data.data.formContent.purchase.length() > 0) {
                                    // ACTION_SHOP
                                    adsAction = new ShopAction(data, data.data.formContent.purchase);
                                } else if (data.data.formContent.latitude != Float.MAX_VALUE && data.data.formContent.longitude != Float.MAX_VALUE) {
                                    // ACTION_MAP
                                    adsAction = new MapAction(data, data.data.formContent.latitude, data.data.formContent.longitude);
                                }
                            }

                            // 设置动作数据
                            adsAction.applyData(data.data);

                            // 执行动作
                            adsAction.execute();

                            // 页面显示处理
                            if (AdQuotaHandler.getPolicyMode(data.data.productId) == PolicyMode._POLICYMODE_FULLSIZE) {
                                // 全屏完成
                                AppContext.getInstance().getService().notifyFullSizeFinished(data.data.productId);

                                // 重置
                                AppContext.getInstance().getService().notifyProduct(data.data.productId);
                            } else {
                                // 限制状态
                                AppContext.getInstance().getService().notifyWithLimit(data.data.productId, 1);
                            }
                        }
                    }

                    // 如果未做处理
                    if (processed == false) {
                        // 判断状态
                        if (this.isIdle()) {
                            // The phase changes before the download starts, so further taps are
                            // ignored until BannerHandler sets ANIMATE again.
                            this.phase = AdkPhase._ADKPHRASE_FULLSIZE_LOADING;

                            // 生成跟踪Id
                            this.requestId = IdGenerator.nextId();

                            // 下载全屏资源
                            DownloadNotifier notifier = new DownloadNotifier();
                            if (!notifier.startDownload(this.adSource.getItem(), this.requestId)) {
                                // 无全屏资源可下载：恢复空闲，否则不再响应点击
                                this.phase = AdkPhase._ADKPHRASE_ANIMATE;
                            }
                        }
                    }
                }

                // 已经处理
                return true;
            }
        }

        // MOVE, CANCEL and any UP without an earlier idle DOWN go to the default View handling.
        return super.onTouchEvent(event);
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();

        // 重新附加时恢复消息监听器及刷新定时器
        if (this.controller == null) {
            // The controller is null only after onDetachedFromWindow, so a view that is attached
            // for the first time is not initialized twice.
            this.initialize();
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // 注销消息监听器
        NotifyManager.getInstance().removeObserver(this);

        // 停止刷新定时器
        if (this.controller != null) {
            this.controller.stop();
            // Nulling the controller is how onAttachedToWindow knows it has to initialize again.
            this.controller = null;
        }
    }

    @Override
    protected final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        // 仅在可见时自动刷新
        if (this.controller != null) {
            this.controller.setAutoRefresh(visibility == VISIBLE);
        }
    }

    /**
     * BannerHandler uses this bar for download progress without checking it for null. It has to be
     * set before a tap can start a download.
     */
    public final void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    /**
     * Both values are only stored here and read through the static getters.
     */
    public final void setListenerAndView(AdkListener listener, AdkBannerView bannerView) {
        this.listener = listener;
        this.bannerView = bannerView;
    }

    /**
     * 返回当前状态是否为空闲中
     */
    private boolean isIdle() {
        // ANIMATE doubles as the idle state. Every other phase blocks tap handling.
        return this.phase == AdkPhase._ADKPHRASE_ANIMATE;
    }

    /**
     * 装载广告
     */
    @Override
    public final void loadAd(AdsItemHolder item) {
        // A null item is accepted: the renderer is still built and a lowwater report is sent
        // below.
        this.adSource = item;

        // 渲染器重置
        this.renderer = null;

        // Width comes from a static AdkConfig call, height from its instance.
        int width = AdkConfig.getAdWidth();
        int height = AdkConfig.getInstance().getAdHeight();
        Rect rect = new Rect(0, 0, width, height);

        // 图片广告
        this.renderer = new ImageBanner(rect, this.adSource);

        // 通知重绘
        Message msg = new Message();
        // The redraw and animation are posted as 100001 instead of running here. BannerHandler
        // then animates or just invalidates on its next pass of the message loop.
        msg.what = 100001;
        this.messageHandler.sendMessage(msg);

        // 未拉取到广告
        if (this.adSource == null) {
            // When there is no ad source, a lowwater report is sent for the configured product id
            // with an empty third argument.
            AdkReporter.getInstance().sendRequest(AdkConfig.getInstance().getProductId(), "lowwater", "");
        }

        return;
    }
}
