/*
 * Shows a list of sample devices in which each row carries a button whose label, colours and tap
 * toast depend on whether its position is odd or even. initData attaches the adapter and loads
 * page 0. getData builds five local DetectHisBean entries on each call rather than reading any
 * source, and replaces or extends the list depending on the page.
 */
package com.obleren.khjc.view.mine;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.obleren.khjc.R;
import com.obleren.khjc.app.MBaseActivity;
import com.obleren.khjc.bean.DetectHisBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 固件升级
 */
public class FirmwareActivity extends MBaseActivity {

    @BindView(R.id.recycler)
    RecyclerView recycler;
    Adapter adapter;
    List<DetectHisBean> detectHisBeans = new ArrayList<>();
    @BindView(R.id.no_data)
    LinearLayout no_data;


    @Override
    public int setContentView() {
        return R.layout.activity_firmware;
    }

    @Override
    public boolean isUseEventBus() {
        return false;
    }

    @Override
    public boolean isUseFragment() {
        return false;
    }

    @Override
    protected void initData() {
        recycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        adapter = new Adapter(activity, detectHisBeans, R.layout.item_bluetooth_up);
        recycler.setAdapter(adapter);
        getData(0);
    }

    /**
     * Page 0 swaps in a fresh list of five, and any other page appends five to the current list,
     * so page 0 followed by page 1 leaves ten rows. no_data is hidden on every call because a page
     * is never empty.
     */
    public void getData(int page) {
        no_data.setVisibility(View.GONE);
        List<DetectHisBean> newBeans = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            newBeans.add(new DetectHisBean("电子检测仪"+(i+1),"2022-1-24 22:23:53","HIV检测内容"));
        }
        if (page == 0) {
            detectHisBeans = newBeans;
        }else{
            detectHisBeans.addAll(newBeans);
        }
        // The guard covers a call made before initData has built the adapter.
        if (adapter != null){
            adapter.setData(detectHisBeans);
        }
    }

    class Adapter extends BaseRecyclerAdapter<DetectHisBean> {

        public Adapter(Context context, List<DetectHisBean> data, int layoutResId) {
            super(context, data, layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, final DetectHisBean item) {
            helper.setText(R.id.title,""+item.getName());
            TextView state = helper.getView(R.id.state);
            // Odd positions get the "连接" label with black3 text on circle90_line, and even
            // positions get "固件升级" with white text on circle90_main, so with five rows positions
            // 0, 2 and 4 take the second and 1 and 3 the first. A new listener is set on every
            // bind, replacing the one from the row's earlier item.
            if (helper.getAdapterPosition()%2 == 1) {
                state.setText("连接");
                state.setTextColor(ContextCompat.getColor(activity, R.color.black3));
                state.setBackgroundResource(R.drawable.circle90_line);
                state.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showShortToast("正在匹配连接");
                    }
                });
            } else {
                state.setText("固件升级");
                state.setTextColor(ContextCompat.getColor(activity, R.color.white));
                state.setBackgroundResource(R.drawable.circle90_main);
                state.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showShortToast("升级成功");
                    }
                });
            }
        }
    }


}
