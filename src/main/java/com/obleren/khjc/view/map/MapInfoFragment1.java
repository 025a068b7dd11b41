/*
 * Shows a vertical list of MacListBean entries for its MapInfoActivity host, with the no_data view
 * when the list is empty. newInstance packs the arguments, and initData unpacks them, builds the
 * adapter on the kept list and then runs setMacList so that a list handed over earlier is
 * displayed. Tapping a row hands that row's parsed coordinates, the tag 1 and its adapter position
 * to the host's move method.
 */
package com.obleren.khjc.view.map;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.caltevel.library.commonutils.MoneyUtil;
import com.caltevel.library.commonutils.StringUtils;
import com.obleren.khjc.R;
import com.obleren.khjc.app.MBaseFragment;
import com.obleren.khjc.bean.MacListBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class MapInfoFragment1 extends MBaseFragment {

    @BindView(R.id.serverRecycler)
    RecyclerView serverRecycler;
    Adapter adapter;
    List<MacListBean> macList = new ArrayList<>();
    @BindView(R.id.no_data)
    LinearLayout no_data;
    int indexKey;
    String apiurl;
    double lat,lng;
    MapInfoActivity mapInfoActivity;

    /**
     * Build the fragment through this factory, because initData reads these four argument keys and
     * the arguments are only set here.
     */
    public static MapInfoFragment1 newInstance(int indexKey, String apiurl,double lat,double lng) {
        MapInfoFragment1 fmtOne = new MapInfoFragment1();
        Bundle bundle = new Bundle();
        bundle.putInt("indexKey", indexKey);
        bundle.putString("apiurl", apiurl);
        bundle.putDouble("lat", lat);
        bundle.putDouble("lng", lng);
        fmtOne.setArguments(bundle);
        return fmtOne;
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_mapinfo;
    }

    @Override
    public boolean isUseEventBus() {
        return false;
    }

    @Override
    public void onSaveState(Bundle bundleToSave) {

    }

    @Override
    public void onRestoreState(Bundle bundleToRestore) {

    }

    @Override
    public void initData() {
        // The cast requires the hosting activity to be a MapInfoActivity, and every row click
        // calls move on it.
        mapInfoActivity = (MapInfoActivity) activity;
        indexKey = getArguments().getInt("indexKey");
        apiurl = getArguments().getString("apiurl");
        lat = getArguments().getDouble("lat");
        lng = getArguments().getDouble("lng");
        serverRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        adapter = new Adapter(activity, macList, R.layout.item_map_fragment1);
        serverRecycler.setAdapter(adapter);
        // Reapplies the kept list now that the views exist, so the no_data visibility matches it.
        setMacList(macList);
    }

    /**
     * A list that comes before initData has built the adapter is kept and shown by initData. An
     * empty list shows the no_data view.
     */
    public void setMacList(List<MacListBean> macList){
       this.macList = macList;
       if (adapter != null){
           if (macList.size()>0){
               no_data.setVisibility(View.GONE);
           }else {
               no_data.setVisibility(View.VISIBLE);
           }
           adapter.setData(this.macList);
       }
    }

    class Adapter extends BaseRecyclerAdapter<MacListBean>{

        public Adapter(Context context, List<MacListBean> data, int layoutResId) {
            super(context, data, layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper,final MacListBean item) {
            // The distance cell is set twice in this chain, and the later intChange2Str text is
            // what stays. yunum shows totalnum minus receivenum, each first converted by
            // MoneyUtil.MoneyFomatWithT2Int.
            helper.setText(R.id.macname, StringUtils.empty2Str(item.getMacname()))
                    .setText(R.id.macaddress,StringUtils.empty2Str(item.getMacaddress()))
                    .setText(R.id.distance,"0")
                    .setText(R.id.yunum,""+(MoneyUtil.MoneyFomatWithT2Int(item.getTotalnum())-MoneyUtil.MoneyFomatWithT2Int(item.getReceivenum())))
                    .setText(R.id.distance,intChange2Str(item.getDist()));
            helper.getView(R.id.layout_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it follows the row's current place. A
                    // latitude or longitude string that is not a number makes parseDouble throw.
                    mapInfoActivity.move(Double.parseDouble(item.getLatitude()),Double.parseDouble(item.getLongtitude()),1,helper.getAdapterPosition());
                }
            });
        }
    }

    //将距离（米）转化为带单位的String
    private String intChange2Str(int value){
        // Worked values: -5 gives an empty string, 999 gives "999m", 1250 gives 1.25 rounded half
        // up to "1.3km", and 1000 gives "1.0km" because the double keeps its trailing zero.
        String s = "";
        if(value < 0){
            return s;
        }
        if(value < 1000){
            s = value+"m";
        }else{
            s = new BigDecimal(value/1000.00).setScale(1,BigDecimal.ROUND_HALF_UP).doubleValue()+"km";
        }
        return s;
    }

}
