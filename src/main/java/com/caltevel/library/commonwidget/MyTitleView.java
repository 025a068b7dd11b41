/*
 * A title bar built from an inflated layout holding a back button, a title, and a right-side text
 * and image. The constructor reads the TitleView XML attributes into fields, then pushes them onto
 * the child views through the public setters. It then registers one shared click listener on the
 * back button and the right text. Callers can later replace the back or right-text click handlers;
 * when no back handler is set, a back click finishes the hosting Activity.
 */
package com.caltevel.library.commonwidget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevel.library.R;
import com.caltevel.library.compressorutils.OnViewClickListener;

public class MyTitleView extends RelativeLayout {
    private String mTitleText;
    private int mTitleTextColor;
    private boolean mTitleBackEnable;
    private String mTitlePrimaryRightText;
    private int mTitlePrimaryRightTextColor;
    /**
     * Holds -1 when no right image attribute was given, which setTitlePrimaryRightImageResId takes
     * to mean the image is hidden.
     */
    private int mTitlePrimaryRightImageResId;
    private OnViewClickListener mBackClickListener;
    private OnViewClickListener mPrimaryRightClickListener;
    private TextView mTvTitle;
    private TextView mBtnBack;
    private TextView mTvPrimaryRight;
    private ImageView mIvPrimaryRight;

    public MyTitleView(Context context) {
        this(context, null);
    }

    public MyTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as root attaches the layout's children here, so the findViewById
        // calls below can find them; they must follow the inflate.
        LayoutInflater.from(context).inflate(R.layout.layout_titleview, this);
        mTvTitle = findViewById(R.id.tvTitle);
        mBtnBack = findViewById(R.id.btnBack);
        mTvPrimaryRight  = findViewById(R.id.tvPrimaryRight);
        mIvPrimaryRight = findViewById(R.id.ivPrimaryRight);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TitleView);
        mTitleText = typedArray.getString(R.styleable.TitleView_title_text);
        // When the attribute is absent, colors fall back to the library's black3 and black6
        // resources, and back-button visibility falls back to false.
        mTitleTextColor = typedArray.getColor(R.styleable.TitleView_title_text_color, getResources().getColor(R.color.black3));
        mTitleBackEnable = typedArray.getBoolean(R.styleable.TitleView_title_back_enable, false);
        mTitlePrimaryRightText = typedArray.getString(R.styleable.TitleView_title_primary_right_text);
        mTitlePrimaryRightTextColor = typedArray.getColor(R.styleable.TitleView_title_primary_right_text_color, getResources().getColor(R.color.black6));
        mTitlePrimaryRightImageResId = typedArray.getResourceId(R.styleable.TitleView_title_primary_right_image, -1);
        // The background goes on the title TextView, not on the whole bar, and defaults to white.
        mTvTitle.setBackgroundResource(typedArray.getResourceId(R.styleable.TitleView_title_bgimg, R.color.white));
        // Every attribute is read into a field before recycle, so the TypedArray is not touched
        // afterwards.
        typedArray.recycle();

        // Runs after the fields are set so each setter applies the XML values; for example, a
        // missing right text leaves that view GONE.
        setViewData();
        setViewClickListener();
    }

    /**
     * A view's context may wrap the Activity, so base contexts are unwrapped until an Activity
     * appears; returns null if the chain ends without one.
     */
    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private void setViewClickListener() {
        // One listener instance serves both views and tells them apart by view id.
        OnViewClickListener onViewClickListener = new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                if (view.getId() == R.id.btnBack) {
                    if (mBackClickListener != null) {
                        mBackClickListener.onViewClick(view);
                    } else {
                        // With no custom back handler, the default is to finish the hosting
                        // Activity with RESULT_CANCELED and no data.
                        Activity activity = getActivity();
                        if (activity != null) {
                            activity.setResult(Activity.RESULT_CANCELED, null);
                            activity.finish();
                        }
                    }
                }
                if (view.getId() == R.id.tvPrimaryRight) {
                    // The right text has no default action; clicks do nothing until
                    // setPrimaryRightBtnClickListener supplies one.
                    if (mPrimaryRightClickListener != null) {
                        mPrimaryRightClickListener.onViewClick(view);
                    }
                }
            }
        };
        mBtnBack.setOnClickListener(onViewClickListener);
        mTvPrimaryRight.setOnClickListener(onViewClickListener);
    }

    /**
     * Setting a handler here replaces the default finish-the-Activity behaviour; passing null
     * restores it.
     */
    public void setBackClickListener(OnViewClickListener onViewClickListener) {
        mBackClickListener = onViewClickListener;
    }

    public void setPrimaryRightBtnClickListener(OnViewClickListener onViewClickListener) {
        mPrimaryRightClickListener = onViewClickListener;
    }

    private void setViewData() {
        setTitle(mTitleText);
        setTitleTextColor(mTitleTextColor);
        setTitleBackEnable(mTitleBackEnable);
        setTitlePrimaryRightText(mTitlePrimaryRightText);
        setTitlePrimaryRightTextColor(mTitlePrimaryRightTextColor);
        setTitlePrimaryRightImageResId(mTitlePrimaryRightImageResId);
    }

    public void setBackText(String text) {
        mBtnBack.setText("" + text);
    }

    public void setTitle(String titleText) {
        // Titles over 7 characters are cut to 7 plus "...": "Settings page" shows "Setting...". A
        // null title shows nothing.
        titleText = titleText != null && titleText.length() > 7 ? titleText.substring(0, 7) + "..." : titleText;
        mTvTitle.setText(titleText);
    }

    public void setTitleTextColor(int color) {
        mTvTitle.setTextColor(color);
    }

    public void setTitleBackEnable(boolean enable) {
        mBtnBack.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setTitlePrimaryRightText(String text) {
        // TextUtils.isEmpty treats null and an empty string alike, so either one hides the right
        // text instead of showing a blank view.
        if (TextUtils.isEmpty(text)) {
            mTvPrimaryRight.setVisibility(GONE);
        } else {
            mTvPrimaryRight.setVisibility(VISIBLE);
            mTvPrimaryRight.setText(text);
        }
    }

    public void setTitlePrimaryRightTextColor(int color) {
        mTvPrimaryRight.setTextColor(color);
    }

    public void setTitlePrimaryRightImageResId(int resId) {
        // -1 matches the default read in the constructor and hides the image; any other value must
        // name a drawable resource.
        if (resId == -1) {
            mIvPrimaryRight.setVisibility(GONE);
        } else {
            mIvPrimaryRight.setVisibility(VISIBLE);
            mIvPrimaryRight.setImageDrawable(getResources().getDrawable(resId));
        }
    }
}
