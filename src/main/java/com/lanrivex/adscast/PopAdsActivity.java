package com.lanrivex.adscast;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.lanrivex.adscast.model.AdTraceRecorder;
import com.lanrivex.adscast.model.vo.AdRecordVo;
import com.lanrivex.adscast.service.AdQuotaHandler;
import com.lanrivex.adscast.utils.AppContext;
import com.lanrivex.adscast.utils.PolicyMode;
import com.lanrivex.adscast.view.AdsMaxView2;
import com.lanrivex.adscast.view.AdsViewControl;

public class PopAdsActivity extends Activity {

    private AdsViewControl adsView;
    AdRecordVo             adsItem       = null;
    AdTraceRecorder             adsRecorder   = null;

    /** 是否在停止前关闭当前 Activity。 */
    boolean finishOnStop = true;

    /**
     * 定义动作事件处理器
     */
    private Handler handler = new PopAdsHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 先进行父类的实现
        super.onCreate(savedInstanceState);

        // 隐藏标题条，全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // 设置窗口属性的新标准方法
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        adsRecorder = AdTraceRecorder.getInstance(this);

        // 使用Intent传递参数
        adsItem = (AdRecordVo) this.getIntent().getSerializableExtra("vo");

        // 创建的是MaxView的视图实例
        this.adsView = new AdsMaxView2(this);
        // 外部黑色背景
        ((View) this.adsView).setBackgroundColor(Color.BLACK);
        if (savedInstanceState != null &&
                savedInstanceState.containsKey("btnVisible")) {
            adsView.setBtnVisible(savedInstanceState.getInt("btnVisible"));
        } else {
            adsView.setBtnVisible(View.INVISIBLE);
        }

        int newOrientation = getResources().getConfiguration().orientation;

        if (newOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            adsView.setOrientation(LinearLayout.HORIZONTAL);
        } else if (newOrientation == Configuration.ORIENTATION_PORTRAIT) {
            adsView.setOrientation(LinearLayout.VERTICAL);
        }

        adsView.setAdsItemVo(adsItem);
        adsView.setCurrentIndex(0);

        // 将事件处理器注册到容器中
        adsView.setxHandler(handler);
        adsView.dismiss();

        // 显示到窗口上
        setContentView((View) adsView);

        adsRecorder.startTrace(adsItem);
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // conveys the information to be restored if the activity is recreated after being destroyed
        savedInstanceState.putInt("btnVisible", adsView.getBtnVisible());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        int newOrientation = getResources().getConfiguration().orientation;

        switch (newOrientation) {
        case Configuration.ORIENTATION_PORTRAIT:
            adsView.setOrientation(LinearLayout.VERTICAL);
            adsView.dismiss();
            break;

        case Configuration.ORIENTATION_LANDSCAPE:
            adsView.setOrientation(LinearLayout.HORIZONTAL);
            adsView.dismiss();
            break;

        default:
            break;
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        adsRecorder.endTrace(adsItem);
        // 清除 AppContext 单例中持有的广告活动引用
        AppContext.getInstance().setCampaign(null);

        // 通知已登记的处理器
        if (AppContext.getInstance().getHandler() != null) {
            Message msg = new Message();
            msg.what = AppContext.getInstance().getHandler().messageCode;
            AppContext.getInstance().getHandler().handler.sendMessage(msg);
        }

        if (AdQuotaHandler.getPolicyMode(adsItem.productId) == PolicyMode._POLICYMODE_FULLSIZE) {
            AppContext.getInstance().getService()
                    .notifyDefault(adsItem.productId);
            AppContext.getInstance().getService().notifyProduct(adsItem.productId);
        } else {
            AppContext.getInstance().getService()
                    .notifyWithLimit(adsItem.productId, 1);
        }

    }

    protected Dialog onCreateDialog(int id) {
        ProgressDialog dialog = null;
        switch (id) {
        case 0:
            dialog = new ProgressDialog(PopAdsActivity.this);
            dialog.setTitle("保存广告");
            dialog.setMessage("正在保存，请等待...");
            dialog.setIndeterminate(true);
            dialog.setCancelable(true);
            return dialog;
        case 1:
            dialog = new ProgressDialog(PopAdsActivity.this);
            dialog.setTitle("设为墙纸");
            dialog.setMessage("正在保存，请等待...");
            dialog.setIndeterminate(true);
            dialog.setCancelable(true);
            return dialog;
        }
        return null;
    }

    protected void onStop() {
        super.onStop();
        if (this.finishOnStop) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.finishOnStop = true;
    }
}
