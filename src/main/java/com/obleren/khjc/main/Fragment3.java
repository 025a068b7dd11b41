/*
 * Shows a vertical list of article cards inside a pull-to-refresh layout, and a tap opens that
 * article's name and URL in WebActivity. initData builds the adapter over zixunBeans, sends
 * refresh to getData(0) and load-more to getData(1), then loads once. getData builds two fixed
 * items locally, either replacing the list or appending to them, and hands the current list to the
 * adapter. newInstance returns one shared instance held in a static field that onDestroy clears.
 */
package com.obleren.khjc.main;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.github.library.listener.OnRecyclerItemClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.obleren.khjc.R;
import com.obleren.khjc.app.MBaseFragment;
import com.obleren.khjc.bean.ZixunBean;
import com.obleren.khjc.view.web.WebActivity;

import java.util.ArrayList;
import java.util.List;

public class Fragment3 extends MBaseFragment {

    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.no_data)
    LinearLayout no_data;

    /**
     * Public and static, so any class can read it. It is null before the first newInstance call
     * and after onDestroy.
     */
    public static Fragment3 fragment;

    /**
     * Every caller gets the one instance kept in the static field until it is destroyed. The lock
     * makes sure only the first caller creates it.
     */
    public static Fragment3 newInstance() {
        if (null == fragment) {
            synchronized (Fragment3.class) {
                if (null == fragment) {
                    fragment = new Fragment3();
                }
            }
        }
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 随首页一起销毁，下次 newInstance 为新的首页另建一个
        fragment = null;
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_main3;
    }

    @Override
    public void initData() {
        initRecycler();
    }

    /**
     * Stays null until initRecycler runs, which is why getData checks it before calling setData.
     */
    Adapter adapter;
    /**
     * Starts empty, and the adapter is built on this list. A refresh later replaces the reference.
     */
    List<ZixunBean> zixunBeans = new ArrayList<>();

    private void initRecycler() {
        recycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        adapter = new Adapter(activity, zixunBeans, R.layout.item_zixun);
        recycler.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getData(0);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                getData(1);
            }
        });
        adapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes zixunBeans. This stays in step with the rows only because
                // getData hands that same list to adapter.setData.
                ZixunBean zixun = zixunBeans.get(position);
                WebActivity.startActivity(activity, zixun.getName(), zixun.getUrl());
            }
        });
        // The first load runs as a refresh (type 0), so the list starts with the two fixed items
        // instead of appending to the empty list.
        getData(0);
    }

    public void getData(int type) {
        // Both indicators are stopped on every call, whether it came from a refresh, a load-more
        // or the first load.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        // The empty-state view is hidden on every call, and nothing in this class sets it visible
        // again.
        no_data.setVisibility(View.GONE);
        // Every call builds the same two items. For example, one refresh followed by two
        // load-mores leaves 2 + 2 + 2 = 6 rows.
        List<ZixunBean> list = new ArrayList<>();
        list.add(new ZixunBean("为何得艾滋病是“死路一条”?关于它的常识一次告诉你", "https://p26.toutiaoimg.com/origin/pgc-image/REo34UKCd7z5Eg?from=pc", "https://www.toutiao.com/a6620987357564764686/?channel=&source=search_tab", "艾滋病病毒(HIV病毒)最大的特点就是在人体后会攻击免疫系统的重要淋巴细胞CD4T,损害人体的免疫系统功能,致使患者失去免疫抵抗功能,更容易感染各类疾"));
        list.add(new ZixunBean("HIV感染了却不知?这些人该定期检查，可被阻断!但要和时间赛跑", "https://p3-search.byteimg.com/img/pgc-image/434223ab388542c8b6102e928e545f80~tplv-26tn0yjwph-cspd-v1:276:184.webp", "https://www.toutiao.com/a7021410944408486413/?channel=&source=search_tab", "小林是一名大一的学生，因为超常发挥考上了不错的大学，所以父母在经济方面很舍得，再加上本身条件比较好，所以就有大手大脚花钱的习惯。\n" +
                "刚上大学就交了很多混社会的朋友，经常混迹于酒吧、夜店，沉迷于灯红酒绿的生活。在夜店里，他认识了一名叫丽丽的漂亮女孩，没过多久就开始交往，还和丽丽在校外租了房子一起住。"));
        // On refresh zixunBeans is swapped for a new list object, not cleared. setData must
        // follow so the adapter and the click handler read the same list.
        if (type == 0)
            zixunBeans = list;
        else zixunBeans.addAll(list);
        if (adapter != null) {
            adapter.setData(zixunBeans);
        }

    }


    /**
     * Binds one item_zixun row: Glide loads the item's image URL into img using the fragment's
     * activity, the time text is always set to empty, and the title and content are filled in.
     */
    class Adapter extends BaseRecyclerAdapter<ZixunBean> {
        public Adapter(Context mContext, List<ZixunBean> mData, int mResourceId) {
            super(mContext, mData, mResourceId);
        }

        @Override
        protected void convert(BaseViewHolder helper, final ZixunBean item) {
            ImageView img = helper.getView(R.id.img);
            Glide.with(activity).load(item.getImg()).into(img);
            // The "" + prefix turns a null name or content into the text "null" rather than
            // passing null to setText.
            helper
                    .setText(R.id.time, "")
                    .setText(R.id.title, "" + item.getName())
                    .setText(R.id.content, "" + item.getContent());
        }
    }

    @Override
    public boolean isUseEventBus() {
        return false;
    }


    /**
     * Both state hooks are empty, so the list is not kept in the bundle.
     */
    @Override
    public void onSaveState(Bundle bundleToSave) {

    }

    @Override
    public void onRestoreState(Bundle bundleToRestore) {

    }

}
