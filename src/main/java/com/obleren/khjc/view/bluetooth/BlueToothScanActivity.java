/*
 * Lists devices in a RecyclerView. initData attaches a layout manager and the adapter, then calls
 * getData(0), which builds three generated entries and hands them to the adapter. Row state
 * depends on adapter position. Even rows show a connect label that only shows a toast. Odd rows
 * show a connected label, and tapping it opens DetectActivity with the device name and the address
 * fields held by App.
 */
package com.obleren.khjc.view.bluetooth;

import android.content.Context;
import android.content.Intent;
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
import com.obleren.khjc.app.App;
import com.obleren.khjc.app.MBaseActivity;
import com.obleren.khjc.bean.AddressInfoBean;
import com.obleren.khjc.bean.DetectHisBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 蓝牙扫描
 */
public class BlueToothScanActivity extends MBaseActivity {
    @Override
    public int setContentView() {
        return R.layout.activity_blue_tooth_scan;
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
        // The adapter starts with the empty initial list. getData(0) replaces detectHisBeans with a
        // new list, so the adapter only sees those rows through setData.
        adapter = new Adapter(activity,detectHisBeans, R.layout.item_bluetooth);
        recycler.setAdapter(adapter);
        // This must run after the adapter is assigned; otherwise getData skips setData because
        // adapter is still null.
        getData(0);
    }

    @BindView(R.id.no_data)
    LinearLayout no_data;


    @BindView(R.id.recycler)
    RecyclerView recycler;

    List<DetectHisBean> detectHisBeans = new ArrayList<>();

    Adapter adapter;

    /**
     * Type 0 replaces the list and any other value appends to it. For example, getData(0) gives 3
     * rows, and a later getData(1) gives 6.
     */
    public void getData(int type) {
        // The empty-state view is always hidden here because the generated list is never empty.
        no_data.setVisibility(View.GONE);
        List<DetectHisBean> list = new ArrayList<>();
        for(int x=0;x<3;x++){
            // Each entry's name ends in a number from 1 to 3, and every entry has the same time
            // and content strings.
            list.add(new DetectHisBean("电子检测仪"+(x+1),"2022-1-24 22:23:53","HIV检测内容"));
        }
        if (type == 0) {
            detectHisBeans = list;
        } else {
            // This appends to whatever list the field currently holds. After a getData(0), that is
            // the list built by that call.
            detectHisBeans.addAll(list);
        }
        if (adapter != null) {
            adapter.setData(detectHisBeans);
        }
    }

    class Adapter extends BaseRecyclerAdapter<DetectHisBean> {

        public Adapter(Context context, List<DetectHisBean> data, int layoutResId) {
            super(context, data, layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, final DetectHisBean item) {
            helper.setText(R.id.title, item.getName()+"");
            TextView textView = helper.getView(R.id.state);
            // Parity of the adapter position picks the state. With three rows, positions 0 and 2
            // show the connect label and position 1 shows the connected label.
            if(helper.getAdapterPosition()%2==0){
                textView.setText("连接");
                textView.setTextColor(ContextCompat.getColor(activity,R.color.black3));
                textView.setBackgroundResource(R.drawable.circle90_line);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showShortToast("正在匹配连接");
                    }
                });
            }else{
                textView.setText("已连接");

                textView.setBackgroundResource(R.drawable.circle90_main);
                textView.setTextColor(ContextCompat.getColor(activity,R.color.white));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The address is read from the App singleton on each tap, so the values
                        // stored at that moment are sent. Extras are matched by exact key,
                        // including "latutude" as spelled, so the receiving activity must use the
                        // same strings.
                        AddressInfoBean a = App.getInstance().getAddress();
                        startActivity(new Intent(activity,DetectActivity.class).putExtra("res", item.getName())
                                .putExtra("province", a.getCkuserprovince()).putExtra("city", a.getCkusercity())
                                .putExtra("area", a.getCkusertown()).putExtra("address", a.getCkuseraddress())
                                .putExtra("latutude", a.getLatutude()).putExtra("longitude", a.getLongitude()));
                    }
                });
            }
        }
    }
}
