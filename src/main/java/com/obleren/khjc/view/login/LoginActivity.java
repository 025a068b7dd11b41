/*
 * Shows the login screen's agreement sentence as one text with four tappable ranges, and tracks a
 * checked flag for that agreement. The checkService button and the sentence's opening phrase both
 * flip isCheck, store it under the preference key "isCheck" and show or hide the gou tick image.
 * This keeps the two entry points in step. The other three ranges only show a short toast with
 * their own label. The yjLogin button stops with a dialog while the phone field is empty.
 */
package com.obleren.khjc.view.login;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.caltevel.library.commonutils.SharedPreferencesUtil;
import com.caltevel.library.commonutils.StringUtils;
import com.obleren.khjc.R;
import com.obleren.khjc.app.MBaseActivity;

public class LoginActivity extends MBaseActivity {
    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.fuwu)
    TextView fuwu;
    @BindView(R.id.gou)
    ImageView gou;

    /**
     * Starts false for each new instance, and only the two toggle paths change it.
     */
    boolean isCheck;

    @OnClick({R.id.yjLogin, R.id.checkService})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.checkService:
                // These are the same three steps as the opening-phrase span's onClick. If one copy
                // changes without the other, the tick and the stored flag will behave differently
                // depending on which control was tapped.
                isCheck = !isCheck;
                SharedPreferencesUtil.put(this, "isCheck", isCheck);
                gou.setVisibility(isCheck ? View.VISIBLE : View.GONE);
                break;
            case R.id.yjLogin:
                // An empty phone field shows a dialog asking the user to check mobile data, and
                // the method returns here.
                if (StringUtils.isEmpty(phone.getText().toString())) {
                    showBaseDialog("请检查是否打开流量数据");
                    return;
                }
                break;
        }
    }

    @Override
    public int setContentView() {
        return R.layout.activity_login;
    }

    @Override
    public boolean isUseFragment() {
        return false;
    }

    @Override
    public boolean isUseEventBus() {
        return false;
    }

    @Override
    protected void initData() {
        // 创建 SpannableStringBuilder 用于拼接完整文本
        SpannableStringBuilder spanStr = new SpannableStringBuilder("我已阅读并同意 用户服务 和 隐私服务 以及 中国移动认证服务条款");

        // "我已阅读并同意" 可点击，切换勾选状态（位置 0-7，共7个字符）
        ClickableSpan span1 = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // super runs first so the default link styling is applied. Then the color is
                // replaced with black3 and the underline is removed, so this phrase looks like
                // ordinary text even though it is tappable.
                ds.setColor(ContextCompat.getColor(LoginActivity.this,R.color.black3)); // 设置文字颜色
                ds.setUnderlineText(false); // 不显示下划线
            }

            @Override
            public void onClick(View widget) {
                // Tapping the words of the opening phrase checks or unchecks the box just like the
                // checkService button.
                isCheck = !isCheck;
                SharedPreferencesUtil.put(LoginActivity.this, "isCheck", isCheck);
                gou.setVisibility(isCheck ? View.VISIBLE : View.GONE);
            }
        };

        // "用户服务" 可点击（位置 8-12，共4个字符）
        ClickableSpan span2 = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // main_color marks the three document names as links, unlike the black3 opening
                // phrase.
                ds.setColor(ContextCompat.getColor(LoginActivity.this,R.color.main_color)); // 设置文字颜色
                ds.setUnderlineText(false); // 不显示下划线
            }
            @Override
            public void onClick(View widget) {
                Toast.makeText(LoginActivity.this, "用户服务", Toast.LENGTH_SHORT).show();
            }
        };

        // "隐私服务" 可点击（位置 15-19，共4个字符）
        ClickableSpan span3 = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(LoginActivity.this,R.color.main_color)); // 设置文字颜色
                ds.setUnderlineText(false); // 不显示下划线
            }
            @Override
            public void onClick(View widget) {
                Toast.makeText(LoginActivity.this, "隐私服务", Toast.LENGTH_SHORT).show();
            }
        };

        // "中国移动认证服务条款" 可点击（位置 23-33，共10个字符）
        ClickableSpan span4 = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(LoginActivity.this,R.color.main_color)); // 设置文字颜色
                ds.setUnderlineText(false); // 不显示下划线
            }
            @Override
            public void onClick(View widget) {
                Toast.makeText(LoginActivity.this, "中国移动认证服务条款", Toast.LENGTH_SHORT).show();
            }
        };

        // 设置各个 ClickableSpan 的位置范围
        spanStr.setSpan(span1, 0, 7, Spanned.SPAN_INCLUSIVE_INCLUSIVE);  // "我已阅读并同意"
        // End offsets are exclusive. The sentence is 33 characters with single spaces between
        // parts, so 0–7 covers the seven-character opening phrase, 8–12 the next four characters
        // and 15–19 the second four-character term. 23–33 covers the final ten characters. Any
        // edit to the sentence means recomputing all four ranges.
        spanStr.setSpan(span2, 8, 12, Spanned.SPAN_INCLUSIVE_INCLUSIVE); // "用户服务"
        spanStr.setSpan(span3, 15, 19, Spanned.SPAN_INCLUSIVE_INCLUSIVE); // "隐私服务"
        // None of these spans react to taps until LinkMovementMethod is set on the TextView below.
        spanStr.setSpan(span4, 23, 33, Spanned.SPAN_INCLUSIVE_INCLUSIVE); // "中国移动认证服务条款"
        // 设置 TextView 显示内容
        fuwu.setText(spanStr);

        // 使得点击事件有效
        fuwu.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
