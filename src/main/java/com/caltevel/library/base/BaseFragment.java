/*
 * Inflates each subclass layout into rootView and resolves the host activity, and only then calls
 * initView, so both are ready when subclass setup runs.
 */
package com.caltevel.library.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

/**
 * 基类Fragment：onCreateView 中加载 getLayoutResource() 到 rootView，然后调用 initView()
 */
public abstract class BaseFragment extends Fragment {

    protected View rootView;
    public BaseActivity baseActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutResource(), container, false);
        // The host activity must be a BaseActivity, otherwise this cast throws ClassCastException.
        baseActivity = (BaseActivity) getActivity();
        initView();
        return rootView;
    }

    //获取布局文件
    protected abstract int getLayoutResource();

    //初始化view
    protected abstract void initView();

    public void showShortToast(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }

    // 默认不使用EventBus、不保存/恢复状态，子类按需覆盖
    public boolean isUseEventBus() {
        return false;
    }

    public void onSaveState(Bundle bundleToSave) {
    }

    public void onRestoreState(Bundle bundleToRestore) {
    }
}
