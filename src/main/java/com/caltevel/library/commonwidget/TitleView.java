/*
 * Builds a title bar from an inflated layout with a title, an optional back button and two
 * right-hand slots that each show either text or an image. The constructor reads XML attributes
 * into the m-prefixed fields, pushes them to the child views through the public setters in
 * setViewData, then attaches one shared click handler to the back button and both slot frames. The
 * handler routes each tap by view id to listeners set later through the set...ClickListener
 * methods. Because it reads the listener fields only at click time, listeners can be set at any
 * point after construction.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevel.library.R;
import com.caltevel.library.compressorutils.OnViewClickListener;

public class TitleView extends RelativeLayout {

    /**
     * Each slot frame is the clickable container around its TextView and ImageView, so a slot is
     * visible only when both the frame and one of its children are visible.
     */
    private TextView mTvTitle;
    private TextView mBtnBack;
    private TextView mTvPrimaryRight;
    private ImageView mIvPrimaryRight;
    private TextView mTvSecondRight;
    private ImageView mIvSecondRight;
    private View mFlPrimaryRightBtn;
    private View mFlSecondRightBtn;
    private LinearLayout rightViews;
    private View titleBg;

    /**
     * A null listener makes that tap do nothing, except back, which then finishes the Activity.
     */
    private OnViewClickListener mBackClickListener;
    private OnViewClickListener mPrimaryRightClickListener;
    private OnViewClickListener mSecondRightClickListener;

    /**
     * Values read from XML in the constructor and used once by setViewData; later setter calls
     * change the views but not these fields.
     */
    private String mTitleText;
    private int mTitleTextColor;
    private boolean mTitleBackEnable;
    private String mTitlePrimaryRightText;
    private int mTitlePrimaryRightTextColor;
    private int mTitlePrimaryRightImageResId;
    private String mTitleSecondRightText;
    private int mTitleSecondRightTextColor;
    private int mTitleSecondRightImageResId;
    private boolean initOnce = false;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.titleview_layout, this);
        mTvTitle = findViewById(R.id.tvTitle);
        mBtnBack = findViewById(R.id.btnBack);
        mTvPrimaryRight = findViewById(R.id.tvPrimaryRight);
        mIvPrimaryRight = findViewById(R.id.ivPrimaryRight);
        mTvSecondRight = findViewById(R.id.tvSecondRight);
        mIvSecondRight = findViewById(R.id.ivSecondRight);
        mFlPrimaryRightBtn = findViewById(R.id.flPrimaryRightBtn);
        mFlSecondRightBtn = findViewById(R.id.flSecondRightBtn);
        rightViews = findViewById(R.id.rightViews);
        this.titleBg = findViewById(R.id.titleBg);

        // Missing attributes fall back to black for the title, black3 for both right texts, a
        // hidden back button, and -1 for images, which the image setters treat as no image.
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.TitleView);
        mTitleText = array.getString(R.styleable.TitleView_title_text);
        mTitleTextColor = array.getColor(R.styleable.TitleView_title_text_color, getResources().getColor(R.color.black));
        mTitleBackEnable = array.getBoolean(R.styleable.TitleView_title_back_enable, false);
        mTitlePrimaryRightText = array.getString(R.styleable.TitleView_title_primary_right_text);
        mTitlePrimaryRightTextColor = array.getColor(R.styleable.TitleView_title_primary_right_text_color, getResources().getColor(R.color.black3));
        mTitlePrimaryRightImageResId = array.getResourceId(R.styleable.TitleView_title_primary_right_image, -1);
        mTitleSecondRightText = array.getString(R.styleable.TitleView_title_second_right_text);
        mTitleSecondRightTextColor = array.getColor(R.styleable.TitleView_title_second_right_text_color, getResources().getColor(R.color.black3));
        mTitleSecondRightImageResId = array.getResourceId(R.styleable.TitleView_title_second_right_image, -1);
        array.recycle();


        // setViewData runs first so the XML values form the starting state that later external
        // setter calls override.
        setViewData();
        setViewClickListener();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!initOnce){
            initOnce = true;
        }
    }

    public void setTitleBgColor() {

    }

    /**
     * Text setters run before image setters, so when a slot has both a text and an image
     * attribute, the image setter hides the text. For example, primary text plus a primary image
     * leaves only the ImageView visible.
     */
    private void setViewData() {
        setTitleBgColor();
        setTitle(mTitleText);
        setTitleTextColor(mTitleTextColor);
        setTitleBackEnable(mTitleBackEnable);
        setTitlePrimaryRightText(mTitlePrimaryRightText);
        setTitlePrimaryRightTextColor(mTitlePrimaryRightTextColor);
        setTitlePrimaryRightImageResId(mTitlePrimaryRightImageResId);
        setTitleSecondRightText(mTitleSecondRightText);
        setTitleSecondRightTextColor(mTitleSecondRightTextColor);
        setTitleSecondRightImageResId(mTitleSecondRightImageResId);
    }

    /**
     * Unwraps the context through getBaseContext until an Activity is found, and returns null once
     * the current context is not a ContextWrapper.
     */
    private Activity getActivity() {
        Context context = this.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private void setViewClickListener() {
        OnViewClickListener innerListenerClick = new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                // A back listener fully replaces the default, and the return keeps the Activity
                // from also being finished.
                if (view.getId() == R.id.btnBack) {
                    if (mBackClickListener != null) {
                        mBackClickListener.onViewClick(view);
                        return;
                    }

                    // Without a back listener, the host Activity finishes with RESULT_CANCELED and
                    // no data intent. If no Activity is in the context chain, the tap does
                    // nothing.
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.setResult(Activity.RESULT_CANCELED, null);
                        activity.finish();
                    }
                }
                if (view.getId() == R.id.flPrimaryRightBtn) {
                    if (mPrimaryRightClickListener != null) {
                        mPrimaryRightClickListener.onViewClick(view);
                    }
                }
                if (view.getId() == R.id.flSecondRightBtn) {
                    if (mSecondRightClickListener != null) {
                        mSecondRightClickListener.onViewClick(view);
                    }
                }
            }
        };
        mBtnBack.setOnClickListener(innerListenerClick);
        mFlPrimaryRightBtn.setOnClickListener(innerListenerClick);
        mFlSecondRightBtn.setOnClickListener(innerListenerClick);
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    /**
     * Takes a resolved color value, as TextView.setTextColor expects, not a color resource id.
     */
    public void setTitleTextColor(int colorId) {
        mTvTitle.setTextColor(colorId);
    }

    public void setTitleBackEnable(boolean titleBackEnable) {
        mBtnBack.setVisibility(titleBackEnable ? View.VISIBLE : View.GONE);
    }

    /***
     * (right text)
     */
    public void setTitlePrimaryRightText(String rightText) {
        // Null or empty text hides the frame too, so an image shown earlier in this slot
        // disappears with it.
        if (TextUtils.isEmpty(rightText)){
            mTvPrimaryRight.setVisibility(View.GONE);
            mFlPrimaryRightBtn.setVisibility(View.GONE);
        }else{
            // Showing text hides the slot's ImageView, so text and image exclude each other and
            // whichever setter ran last decides.
            mTvPrimaryRight.setVisibility(View.VISIBLE);
            mFlPrimaryRightBtn.setVisibility(View.VISIBLE);
            mIvPrimaryRight.setVisibility(View.GONE);
            mTvPrimaryRight.setText(rightText);
        }
    }

    public void setTitlePrimaryRightTextColor(int colorId) {
        mTvPrimaryRight.setTextColor(colorId);
    }

    /***
     * logo (right top image)
     */
    public void setTitlePrimaryRightImageResId(int resId) {
        // -1 hides only the ImageView; the frame and any text keep their visibility, so passing -1
        // after setting text leaves the text showing.
        if (resId == -1){
            mIvPrimaryRight.setVisibility(View.GONE);
        }else{
            mTvPrimaryRight.setVisibility(View.GONE);
            mIvPrimaryRight.setVisibility(View.VISIBLE);
            mFlPrimaryRightBtn.setVisibility(View.VISIBLE);
            mIvPrimaryRight.setImageDrawable(getResources().getDrawable(resId));
        }
    }

    /***
     * (right text)
     */
    public void setTitleSecondRightText(String rightText) {
        // Unlike the primary slot, empty text hides only the TextView and leaves the frame and
        // ImageView untouched, so an image shown earlier stays visible.
        if (TextUtils.isEmpty(rightText)){
            mTvSecondRight.setVisibility(View.GONE);
        }else{
            mFlSecondRightBtn.setVisibility(View.VISIBLE);
            mTvSecondRight.setVisibility(View.VISIBLE);
            mIvSecondRight.setVisibility(View.GONE);
            mTvSecondRight.setText(rightText);
        }
    }

    public void setTitleSecondRightTextColor(int colorId) {
        mTvSecondRight.setTextColor(colorId);
    }

    /***
     * logo (right top image)
     */
    public void setTitleSecondRightImageResId(int resId) {
        if (resId == -1){
            mIvSecondRight.setVisibility(GONE);
        }else{
            mFlSecondRightBtn.setVisibility(View.VISIBLE);
            mTvSecondRight.setVisibility(View.GONE);
            mIvSecondRight.setVisibility(View.VISIBLE);
            mIvSecondRight.setImageDrawable(getResources().getDrawable(resId));
        }
    }

    /**
     * Replaces any earlier listener; passing null restores the default of finishing the Activity.
     */
    public void setBackClickListener(OnViewClickListener onViewClickListener) {
        mBackClickListener = onViewClickListener;
    }

    public void setPrimaryRightBtnClickListener(OnViewClickListener onViewClickListener) {
        mPrimaryRightClickListener = onViewClickListener;
    }

    public void setSecondRightBtnClickListener(OnViewClickListener onViewClickListener) {
        mSecondRightClickListener = onViewClickListener;
    }

}
