/*
 * Decides at launch whether to show the privacy dialog. A stored flag, true until the user agrees,
 * selects between a non-cancelable full-screen dialog and an immediate jump to MainActivity. In
 * the dialog, agree saves the flag as false and opens MainActivity, while decline just closes. The
 * two agreement links open a web page using URLs that App fetched at startup.
 */
package com.obleren.khjc;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.caltevel.library.commonutils.LogUtil;
import com.caltevel.library.commonutils.SharedPreferencesUtil;
import com.caltevel.library.commonutils.StringUtils;
import com.caltevel.library.compressorutils.DensityUtil;
import com.obleren.khjc.app.App;
import com.obleren.khjc.app.MBaseActivity;
import com.obleren.khjc.view.web.WebActivity;

/**
 * 功能：欢迎页，首次启动时弹出隐私协议
 */
public class WelcomeActivity extends MBaseActivity {

    @BindView(R.id.goto_login)
    TextView goto_login;

    Dialog dialog;

    @Override
    public boolean isUseFragment() {
        return false;
    }

    @Override
    public boolean isUseEventBus() {
        return false;
    }

    @Override
    public int setContentView() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initData() {
        translucentStatusBar();
        // The default of true means a fresh install, with nothing stored, shows the dialog.
        boolean yinsiTrue = SharedPreferencesUtil.get(this, "yinsiTrue", true);
        LogUtil.e("yinsiTrue" + yinsiTrue);
        if (yinsiTrue) {
            dialog = new Dialog(this, R.style.FullScreenDialog);
            // Because the dialog is not cancelable, back or an outside tap cannot skip the choice;
            // only the yes and no buttons leave.
            dialog.setCancelable(false);
            LayoutInflater layoutInflater = (LayoutInflater) WelcomeActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View views = layoutInflater.inflate(R.layout.dialog_yinsi, null);
            int screenWidth = DensityUtil.getScreenWidth(this);
            // The box is two thirds of the screen width with a 255:315 aspect. For example, 1080
            // px gives 2160/3 = 720 wide and 720*315/255 = 889 high after integer division.
            // Multiplying before dividing keeps precision.
            int width = screenWidth * 2 / 3;
            int height = width * 315 / 255;
            RelativeLayout relativeLayout = views.findViewById(R.id.relative);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
            relativeLayout.setLayoutParams(layoutParams);
            dialog.setContentView(views);
            dialog.show();
            views.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Saving false before leaving makes later launches take the else branch
                    // straight to MainActivity.
                    SharedPreferencesUtil.put(WelcomeActivity.this, "yinsiTrue", false);
                    startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                    finish();
                }
            });
            views.findViewById(R.id.yinsi).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // If App has not stored the URL yet, this tap only starts a fetch with type 1,
                    // which stores the URL without setting up login. The page opens on a later
                    // tap.
                    if (StringUtils.isEmpty(App.getInstance().getUserAgreementUrl())) {
                        App.getInstance().getUrl("GuestServerFlie_Url", 1);
                    } else {
                        String title = "用户服务协议";
                        WebActivity.startActivity(WelcomeActivity.this, title, StringUtils.empty2Str(App.getInstance().getUserAgreementUrl()));
                    }
                }
            });
            views.findViewById(R.id.fuwu).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (StringUtils.isEmpty(App.getInstance().getPrivacyPolicyUrl())) {
                        App.getInstance().getUrl("HideServerFile_Url", 1);
                    } else {
                        String title = "个人信息保护政策";
                        WebActivity.startActivity(WelcomeActivity.this, title, StringUtils.empty2Str(App.getInstance().getPrivacyPolicyUrl()));
                    }
                }
            });
            views.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Declining stores nothing, so the dialog appears again on the next launch.
                    finish();
                }
            });

        } else {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // 同意或不同意后页面关闭，协议框随之关掉
        if (dialog != null) {
            // Dismissing before super.onDestroy keeps the dialog window from outliving its
            // activity.
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
