/*
 * First screen of the app: it either asks for consent to the privacy policy and user agreement or
 * shows a splash ad, then moves on to MainActivity. Consent is stored through CacheUtil under
 * "agree_agreement", so later launches go straight to the ad. The ad is created, loaded and shown
 * in flContainer once ready; a load error or the ad's dismissal opens MainActivity and finishes
 * this screen. Declining closes the screen without storing anything, so the next launch asks
 * again.
 */
package com.galdavex.comic.h5app.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.anythink.core.api.ATAdInfo;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.galdavex.comic.R;
import com.galdavex.comic.h5app.App;
import com.galdavex.comic.h5app.CacheUtil;
import com.turbo.main.TurboAd;
import com.turbo.main.tn.MKError;
import com.turbo.main.tn.MKSplashAd;
import com.turbo.main.tn.SplashAdListener;

public class SplashActivity extends AppCompatActivity {
    /**
     * Stays null when the SDK returns no splash object; the listener checks it before use.
     */
    private MKSplashAd mkSplashAd;
    /**
     * Host view the splash ad is drawn into.
     */
    private FrameLayout flContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        flContainer = findViewById(R.id.flContainer);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .fullScreen(true)
                .init();
        // A default of false means a fresh install, with nothing stored, sees the consent dialog.
        boolean isAgree = (boolean) CacheUtil.get("agree_agreement", false);
        if (isAgree) {
            loadAd();
        } else {
            showAgreementDialog();
        }
    }

    /**
     * If the SDK returns no splash object, nothing loads, so the app goes straight on to
     * MainActivity.
     */
    private void loadAd() {
        // The listener is a field set when the instance is built, so it already exists by the time
        // onCreate gets here.
        mkSplashAd = TurboAd.createSplashAd(this, "18723901", callback);
        if (mkSplashAd != null) {
            mkSplashAd.loadAd();
        } else {
            jumpToMainActivity();
        }
    }

    private void jumpToMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Finishing here means Back in MainActivity does not return to the splash screen.
        finish();
    }

    private SplashAdListener callback = new SplashAdListener() {
        @Override
        public void onSplashAdLoad(String placementId) {
            // Shown only if the SDK reports the ad ready; otherwise nothing happens in this
            // callback.
            if (mkSplashAd != null && mkSplashAd.isAdReady()) {
                mkSplashAd.show(SplashActivity.this, flContainer);
            }
        }

        @Override
        public void onSplashAdError(MKError mkError, String placementId) {
            Log.e("onSplashAdError", mkError != null ? mkError.getDesc() : "");
            // A failed load goes straight on, so no ad never blocks the launch.
            jumpToMainActivity();
        }

        @Override
        public void onAdDismiss(ATAdInfo entity, ATSplashAdExtraInfo splashAdExtraInfo) {
            // Fires once the shown ad is closed and moves the user on.
            jumpToMainActivity();
        }
    };


    /**
     * 首启用户协议
     */
    private void showAgreementDialog() {
        MaterialDialog materialDialog = new MaterialDialog(this, MaterialDialog.getDEFAULT_BEHAVIOR());
        materialDialog.setContentView(R.layout.dialog_agreement);
        // Not cancellable, so Back or an outside tap cannot get past it; only the two buttons
        // close it.
        materialDialog.setCancelable(false);
        TextView tvTop = materialDialog.findViewById(R.id.tvTop);
        TextView tvCancel = materialDialog.findViewById(R.id.tvCancel);
        TextView tvSure = materialDialog.findViewById(R.id.tvSure);
        //开始设置隐私协议
        tvTop.setText(privacyPolicy());
        // LinkMovementMethod is needed for the ClickableSpans in the text to receive taps.
        tvTop.setMovementMethod(LinkMovementMethod.getInstance());
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                materialDialog.dismiss();
                // Closing without storing consent means the dialog comes back on the next launch.
                finish();
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                materialDialog.dismiss();
                // Consent is stored first, App's lazyLoad runs next, then MainActivity opens; on
                // this path no splash ad is shown.
                CacheUtil.put("agree_agreement", true);
                App.instance.lazyLoad();
                jumpToMainActivity();
            }
        });
        materialDialog.show();
    }

    /**
     * 用户协议
     *
     * @return 带有可点击协议链接的文本
     */
    private SpannableString privacyPolicy() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("\t\t\t\t您需要同意");
        // Span bounds are taken from the builder's length around each append: four tabs plus five
        // characters give start 9, and the six-character title gives end 15.
        int start = builder.length(); //起始索引
        builder.append("《隐私政策》");
        int end = builder.length();  //终止索引
        // EXCLUSIVE_EXCLUSIVE keeps text appended right after the title out of the span.
        builder.setSpan(new CustomClick(1), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append("和");
        // The same pattern gives 16 to 22 for the second title, tagged type 2.
        start = builder.length();
        builder.append("《用户协议》");
        end = builder.length();
        builder.setSpan(new CustomClick(2), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append("后才能使用，请您充分阅读并理解以上政策和协议内容，且接受全部内容后点击“同意”按钮。请您充分了解，在使用本产品的过程中我们可能会收集、使用或者共享您个人信息的情形，特性您说明如下：\n");
        builder.append("\t\t\t\t1、基于您的明确授权，我们会收集、使用您的必要信息；\n");
        builder.append("\t\t\t\t2、未经您同意，我们不会从第三方处获取、共享或向其提供您的信息；\n");
        builder.append("\t\t\t\t3、关于您的个人信息等相关问题，详见《隐私政策》全文，请您认真阅读并充分理解。我们会不断完善技术和安全管理，保护您的个人信息。");
        return new SpannableString(builder);
    }


    /**
     * 类CustomClick是用来限制点击的地方事件，并且跳转到网页界面
     */
    private class CustomClick extends ClickableSpan {
        private int type;

        public CustomClick(int type) {
            super();
            this.type = type;
        }

        @Override
        public void onClick(@NonNull View widget) {
            String url;
            if (type == 1) {
                url = "https://h5.comic-app.example/#/pages/protocol/privacyRegulations";
            } else {
                url = "https://h5.comic-app.example/#/pages/protocol/userAgreement";
            }
            // BrowserActivity receives the page address in the "url" extra.
            Intent intent = new Intent(SplashActivity.this, BrowserActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            // Blue and no underline override the default link look set by super.
            ds.setColor(Color.BLUE);//设置文字颜色
            ds.setUnderlineText(false);//去掉下划线
        }
    }

    /**
     * Hides the navigation bar, then on every system UI visibility change reapplies a fuller set
     * that adds fullscreen layout and sticky immersive mode, so bars revealed by a swipe hide
     * again.
     */
    private void hideNavigationBar(Window window) {
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);//这行决定隐藏导航栏
        //将监听器绑定在DecorView上，当其可见性发生改变时会回调该监听器，
        window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        });
    }
}
