/*
 * A Handler that drives a BannerAdView through its display and download cycle, switching on
 * message codes. 100001 plays a random entrance animation after a load. 100010 moves the progress
 * bar through the download stages, and on DROP it either posts 100008 with the campaign or makes
 * the view idle again. 100008 tries to open PopAdsActivity for the campaign and registers a
 * MessageTarget naming code 100004. 100004 makes the view idle again and clears the global
 * handler. The cases write the owner's package-visible phase, progressBar and currentAnimation
 * fields directly.
 */
package com.lanrivex.adscast.banner;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.lanrivex.adscast.PopAdsActivity;
import com.lanrivex.adscast.db.AdDatabase;
import com.lanrivex.adscast.db.utils.FormKey;
import com.lanrivex.adscast.model.VoFactory;
import com.lanrivex.adscast.notify.AdManager;
import com.lanrivex.adscast.service.ProcState;
import com.lanrivex.adscast.utils.AdCampaign;
import com.lanrivex.adscast.utils.AppContext;
import com.lanrivex.adscast.utils.MessageTarget;
import com.lanrivex.adscast.utils.Profile;

import java.util.Objects;

final class BannerHandler extends Handler {

    /**
     * Every case reads or changes this view.
     */
    private BannerAdView owner;

    BannerHandler(BannerAdView owner) {
        // The no-argument Handler constructor binds to the Looper of the creating thread.
        // BannerAdView creates this handler in a field initializer, so messages run on the thread
        // that built the view.
        super();
        this.owner = owner;
    }

    /**
     * 消息处理者
     */
    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            // 广告已装载
            case 100001: {
                // 显示广告条
                if (BannerAdView.getAdSource(this.owner) == null) {
                    // With no ad source there is nothing to animate, so the view is only redrawn.
                    this.owner.invalidate();
                } else {

                    try {
                        Animation animation = null;
                        // Math.random is in [0,1), so times 3 and rounded this gives 0 to 3.
                        // Values 0 and 3 each get half the range that 1 and 2 get. Example: 0.4
                        // gives 1.2, which rounds to 1 and picks the slide.
                        double animType = Math.round(Math.random() * 3);

                        switch ((int) animType) {
                            case 0:
                                animation = new AlphaAnimation(0.1f, 1.0f);
                                animation.setDuration(1000);
                                break;
                            case 1:
                                // The view slides in from one full width to the left and one
                                // height above. It uses the current size, so before layout the
                                // offsets are zero.
                                animation = new TranslateAnimation(-this.owner.getWidth(), 0, -this.owner.getHeight(), 0);
                                animation.setDuration(1000);
                                break;
                            case 2:
                                // Grows from zero size about the view's centre.
                                animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                                        Animation.RELATIVE_TO_SELF, 0.5f);
                                animation.setDuration(1000);
                                break;
                            case 3:
                                animation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                                        Animation.RELATIVE_TO_SELF, 0.5f);
                                animation.setDuration(1000);
                                break;
                            default:
                                animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                                        Animation.RELATIVE_TO_SELF, 0.5f);
                                animation.setDuration(1000);
                                break;
                        }

                        this.owner.currentAnimation = animation;
                        if (this.owner.currentAnimation != null) {
                            // The animation is stored on the owner and reset before starting, so
                            // it plays from its beginning.
                            this.owner.currentAnimation.reset();
                            this.owner.startAnimation(this.owner.currentAnimation);
                        } else {
                            this.owner.invalidate();
                        }
                    } catch (Exception e) {
                        // If building or starting the animation fails, the view falls back to a
                        // plain redraw.
                        e.printStackTrace();
                        this.owner.invalidate();
                    }
                }
            }
            break;

            // 产品展示结束
            case 100004: {
                // 恢复动画状态
                this.owner.phase = AdkPhase._ADKPHRASE_ANIMATE;

                // 重置目标处理器
                if (AppContext.getInstance().getHandler() != null) {
                    // Clears the global target so a later popup can't report to a stale one.
                    AppContext.getInstance().setHandler(null);
                }
            }
            break;

            // 产品已加载
            case 100008: {
                // obj is the campaign that the DROP case took from the owner's adSource.
                AdCampaign campaign = (AdCampaign) message.obj;

                // 如果产品有效
                if (campaign != null) {
                    // The target pairs the owner's handler with code 100004.
                    // Objects.requireNonNull throws if AppContext.getInstance returns null.
                    MessageTarget target = new MessageTarget(Objects.requireNonNull(AppContext.getInstance()), BannerAdView.getMessageHandler(this.owner), 100004, 0);
                    new AdManager();

                    // 产品展示处理
                    boolean showed;
                    // The popup is skipped when bit 0x20 of the profile flags is set, when
                    // AppContext already holds a campaign, or when AdDatabase.canShow rejects this
                    // product, group and form key.
                    if (campaign == null) {
                        showed = false;
                    } else if ((Profile.load().getFlagsByte() & 0x20) != 0) {
                        showed = false;
                    } else if (AppContext.getInstance().getCampaign() != null) {
                        showed = false;
                    } else if (!AdDatabase.canShow(new FormKey(campaign.productId, campaign.groupId, campaign.formId))) {
                        showed = false;
                    } else {
                        // Storing the campaign first makes any other 100008 hit the previous check
                        // until it is cleared.
                        AppContext.getInstance().setCampaign(campaign);
                        Intent intent = new Intent(AppContext.getInstance().getContext(), PopAdsActivity.class);
                        // VoFactory is initialized with the context before create builds the "vo"
                        // extra.
                        VoFactory.init(AppContext.getInstance().getContext());
                        intent.putExtra("vo", VoFactory.create(campaign));
                        if (target != null) {
                            AppContext.getInstance().setHandler(target);
                        }
                        // NEW_TASK is needed because the activity is started from the AppContext
                        // context and not from an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        AppContext.getInstance().getContext().startActivity(intent);
                        showed = true;
                    }

                    // 复位
                    if (showed == false) {
                        // On any rejection the target is cleared, so no 100004 is tied to a popup
                        // that never opened.
                        AppContext.getInstance().setHandler(null);
                    }

                    // The view goes idle right away whether or not the popup opened. A later
                    // 100004 only sets ANIMATE again.
                    this.owner.phase = AdkPhase._ADKPHRASE_ANIMATE;
                }
            }
            break;

            // 下载进度
            case 100010: {
                // obj is the download stage. arg1 is read only on DROP, where 0 means success.
                ProcState state = (ProcState) message.obj;

                switch (state) {
                    // Steps add up to 5+10+10+20+40+10+5 = 100, so the bar fills at its default
                    // maximum of 100 when each stage arrives once. A missing stage leaves it
                    // short.
                    case XSP_PROC_PREPARED:
                        this.owner.progressBar.setVisibility(View.VISIBLE);
                        this.owner.progressBar.setProgress(5);
                        break;
                    case XSP_PROC_COMPOSED:
                        this.owner.progressBar.setProgress(this.owner.progressBar.getProgress() + 10);
                        break;
                    case XSP_PROC_CONNECTED:
                        this.owner.progressBar.setProgress(this.owner.progressBar.getProgress() + 10);
                        break;
                    case XSP_PROC_SENDED:
                        this.owner.progressBar.setProgress(this.owner.progressBar.getProgress() + 20);
                        break;
                    case XSP_PROC_RECEIVED:
                        this.owner.progressBar.setProgress(this.owner.progressBar.getProgress() + 40);
                        break;
                    case XSP_PROC_DISPOSALED:
                        this.owner.progressBar.setProgress(this.owner.progressBar.getProgress() + 10);
                        break;
                    case XSP_PROC_DISCONNECTED:
                        this.owner.progressBar.setProgress(this.owner.progressBar.getProgress() + 5);
                        break;
                    case XSP_PROC_DROP: {
                        // DROP ends the download: the bar is hidden, and success with an ad source
                        // hands over to case 100008. Anything else returns to idle.
                        this.owner.progressBar.setVisibility(View.GONE);

                        // 成功且有广告源
                        if (message.arg1 == 0 && this.owner.adSource != null) {
                            // 构造消息
                            Message loadedMessage = new Message();
                            loadedMessage.what = 100008;
                            loadedMessage.obj = this.owner.adSource.getItem();

                            // 发送消息
                            this.owner.messageHandler.sendMessage(loadedMessage);
                        } else {
                            // 恢复状态
                            this.owner.phase = AdkPhase._ADKPHRASE_ANIMATE;
                        }
                    }
                    break;
                }
            }
            break;

            default:
                break;
        }

        // Passes every message on to the base Handler after the switch.
        super.handleMessage(message);
    }
}
