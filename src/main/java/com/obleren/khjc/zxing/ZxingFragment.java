/*
 * Shows a scanner view as the fragment's whole content and passes each decoded text to the hosting
 * activity.
 */
package com.obleren.khjc.zxing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ailiwean.core.Result;
import com.ailiwean.core.view.style1.NBZxingView;

public class ZxingFragment extends Fragment {

    private NBZxingView zxingView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the container's context, so the container must not be null; the view is kept for
        // onViewCreated.
        return zxingView = new NBZxingView(container.getContext()) {
            // The host activity must be a ScanActivity, or this cast throws.
            @Override
            public void resultBack(Result content) {
                ((ScanActivity) ZxingFragment.this.getActivity()).getContent(content.getText());
            }

        };
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Ties the scanner view's lifecycle to this fragment.
        zxingView.synchLifeStart(this);
    }
}
