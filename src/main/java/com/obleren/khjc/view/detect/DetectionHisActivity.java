/*
 * Shows a detection history list with a start and end date filter. initData sets both dates to
 * today, keeping a "yyyy-MM-dd" string for comparison and a Chinese-format label for display, then
 * calls initRecycler. initRecycler wires the adapter and the pull-to-refresh and load-more
 * listeners, which all feed getData. Tapping a date label opens a day picker. A pick that would
 * put the start after the end is refused with a dialog; otherwise the label and stored string for
 * that end are updated and the list is reloaded from scratch. getData builds five generated
 * entries, replacing the list on refresh and appending on load-more.
 */
package com.obleren.khjc.view.detect;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.caltevel.library.commonutils.DateUtil;
import com.caltevel.library.commonutils.LogUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.obleren.khjc.R;
import com.obleren.khjc.app.MBaseActivity;
import com.obleren.khjc.bean.DetectHisBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 检测历史
 */
public class DetectionHisActivity extends MBaseActivity {
    @Override
    public int setContentView() {
        return R.layout.activity_detection_his;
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
        Date date = new Date();
        // Both stored dates start equal to today, so the first comparison in the picker runs
        // against today's date.
        selectTimeStr2 = selectTimeStr = getTime(date);
        selectTime.setText(getTimeShow(date));
        selectTime2.setText(getTimeShow(date));

        initRecycler();
    }

    public String getTime(Date date){
        // The pattern zero-pads month and day, so 1 March 2022 becomes "2022-03-01". A new
        // formatter is built on each call.
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    public String getTimeShow(Date date){
        // This gives the label text only, for example "2022年03月01日". It is never used for
        // comparison.
        return new SimpleDateFormat("yyyy年MM月dd日").format(date);
    }

    @BindView(R.id.num)
    TextView num;

    @BindView(R.id.selectTime)
    TextView selectTime;

    @BindView(R.id.selectTime2)
    TextView selectTime2;

    @OnClick({R.id.selectTime,R.id.selectTime2})
    public void click(View view){
        switch (view.getId()){
            case R.id.selectTime:
                selectStr(1);
                break;
            case R.id.selectTime2:
                selectStr(2);
                break;
        }
    }

    private String selectTimeStr = "";
    private String selectTimeStr2 = "";
    /**
     * Type 1 edits the start date and type 2 edits the end date, matching the ids routed in click.
     */
    private void selectStr(int type) {
        Calendar startDate = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // This sets the earliest selectable day. If parsing throws, startDate becomes null and
            // is passed to setRangDate as is.
            startDate.setTime(format.parse("2022-3-1"));
        } catch (ParseException e) {
            e.printStackTrace();
            startDate = null;
        }
        // The current time is both the range end and the initial selection, so the picker always
        // opens on today rather than on the stored date.
        Calendar endDate = Calendar.getInstance();

        new TimePickerView.Builder(activity, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if(type==1){
                    // The picked start is refused when DateUtil.isDateOneBigger returns true for
                    // (picked start, stored end). Both branches pass the start first and the end
                    // second.
                    if(DateUtil.isDateOneBigger(getTime(date),selectTimeStr2)){
                        showBaseDialog("开始日期不能小于结束日期");
                        return;
                    }
                }else{
                    if(DateUtil.isDateOneBigger(selectTimeStr,getTime(date))){
                        showBaseDialog("开始日期不能小于结束日期");
                        return;
                    }
                }
                // The stored string and the label are updated only after the check passes, so a
                // refused pick leaves both unchanged.
                if (type == 1) {
                    selectTime.setText(getTimeShow(date));
                    selectTimeStr = getTime(date);
                } else {
                    selectTime2.setText(getTimeShow(date));
                    selectTimeStr2 = getTime(date);
                }
                // Both strings are set in initData and only ever replaced with formatted dates, so
                // every accepted pick reaches getData(0).
                if (!"".equals(selectTimeStr) && !"".equals(selectTimeStr2)) {
                    getData(0);
                }
            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)//年月日时分秒 的显示与否，不设置则默认全部显示
                .setCancelText("取消")
                .setSubmitText("确定")
                .setTitleText(type == 1 ? "开始时间" : "结束时间")
                .setContentSize(20)//滚轮文字大小
                .setTitleSize(20)//标题文字大小
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(false)//是否循环滚动
                .setTextColorCenter(ContextCompat.getColor(activity,R.color.black3))
                .setSubmitColor(ContextCompat.getColor(activity,R.color.main_color))//确定按钮文字颜色
                .setCancelColor(ContextCompat.getColor(activity,R.color.main_color))//取消按钮文字颜色
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setDate(endDate)
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .build()
                .show();
    }

    @BindView(R.id.recycler)
    RecyclerView recycler;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.no_data)
    LinearLayout no_data;

    List<DetectHisBean> detectHisBeans = new ArrayList<>();

    Adapter adapter;

    int pageNum = 15;
    int page = 1;

    private void initRecycler() {
        recycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        adapter = new Adapter(activity,detectHisBeans, R.layout.item_detection_his);
        recycler.setAdapter(adapter);

        // Pull-to-refresh calls getData(0) to replace the list, and load-more calls getData(1) to
        // append to it.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData(0);
            }
        });


        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                getData(1);
            }
        });
        // The first load runs after the adapter exists, so setData inside getData is not skipped.
        getData(0);
    }


    public void getData(int type) {
        // Both indicators are closed before the data is built. The data is created synchronously,
        // so a refresh or load-more ends at once.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        no_data.setVisibility(View.GONE);
        List<DetectHisBean> list = new ArrayList<>();
        // Each call yields five identical entries. A refresh leaves 5 rows, and one load-more
        // afterwards makes 10.
        for(int x=0;x<5;x++){
            list.add(new DetectHisBean("HIV检测","2022-1-24 22:23:53","HIV检测内容"));
        }
        if (type == 0) {
            detectHisBeans = list;
        } else {
            detectHisBeans.addAll(list);
        }
        // Logs the running row count after the replace or append.
        LogUtil.e(detectHisBeans.size()+"");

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
            // Appending "" turns a null getter result into the text "null" instead of passing null
            // to setText.
            helper.setText(R.id.time, item.getTime()+"");
            helper.setText(R.id.title, item.getName()+"");
            helper.setText(R.id.content, item.getType()+"");
        }
    }


}
