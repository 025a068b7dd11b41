/*
 * Lists ShopListBean entries for a MapInfoActivity host, showing each shop's name, address, phone
 * and distance, with the no_data view for an empty list. newInstance stores the arguments, and
 * initData reads them, attaches the adapter to the kept shopList and then calls setShopList so
 * that data given earlier appears. Tapping a row passes that shop's parsed coordinates, the tag 2
 * and its adapter position to the host's move method.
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
import com.caltevel.library.commonutils.StringUtils;
import com.obleren.khjc.R;
import com.obleren.khjc.app.MBaseFragment;
import com.obleren.khjc.bean.ShopListBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class MapInfoFragment2 extends MBaseFragment {

    @BindView(R.id.serverRecycler)
    RecyclerView serverRecycler;
    Adapter adapter;
    List<ShopListBean> shopList = new ArrayList<>();
    @BindView(R.id.no_data)
    LinearLayout no_data;
    int indexKey;
    String apiurl;
    double lat,lng;
    MapInfoActivity mapInfoActivity;

    /**
     * Arguments exist only when the fragment is created here, and initData calls getArguments
     * without a null check.
     */
    public static MapInfoFragment2 newInstance(int indexKey, String apiurl,double lat,double lng) {
        MapInfoFragment2 fmtOne = new MapInfoFragment2();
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
        // Any host other than MapInfoActivity fails this cast, and the click handlers need it to
        // call move.
        mapInfoActivity = (MapInfoActivity) activity;
        indexKey = getArguments().getInt("indexKey");
        apiurl = getArguments().getString("apiurl");
        lat = getArguments().getDouble("lat");
        lng = getArguments().getDouble("lng");
        serverRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        adapter = new Adapter(activity, shopList, R.layout.item_map_fragment2);
        serverRecycler.setAdapter(adapter);
        // Runs the list through setShopList now that adapter and no_data exist, so the visibility
        // is set for it.
        setShopList(shopList);
    }

    /**
     * A list that comes before initData has built the adapter is kept and shown by initData. An
     * empty list shows the no_data view.
     */
    public void setShopList(List<ShopListBean> shopList){
       this.shopList = shopList;
       if (adapter != null){
           if (shopList.size()>0){
               no_data.setVisibility(View.GONE);
           }else {
               no_data.setVisibility(View.VISIBLE);
           }
           adapter.setData(this.shopList);
       }
    }

    class Adapter extends BaseRecyclerAdapter<ShopListBean>{

        public Adapter(Context context, List<ShopListBean> data, int layoutResId) {
            super(context, data, layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, final ShopListBean item) {
            // Name and address are written into the macname and macaddress view ids of
            // item_map_fragment2. Empty fields pass through StringUtils.empty2Str first.
            helper.setText(R.id.macname, StringUtils.empty2Str(item.getShopname()))
                    .setText(R.id.macaddress,StringUtils.empty2Str(item.getShopaddress()))
                    .setText(R.id.tel,StringUtils.empty2Str(item.getShoptel()))
                    .setText(R.id.distance,intChange2Str(item.getDist()));
            helper.getView(R.id.layout_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tag 2 separates these shop taps from the tag 1 that MapInfoFragment1 sends,
                    // and the position is read when the tap happens.
                    mapInfoActivity.move(Double.parseDouble(item.getLatitude()),Double.parseDouble(item.getLongtitude()),2,helper.getAdapterPosition());
                }
            });
        }
    }

    //将距离（米）转化为带单位的String
    private String intChange2Str(int value){
        // Same rule as in MapInfoFragment1: a value below 0 gives an empty string, 0 to 999 stay
        // in metres (450 gives "450m"), and 3456 gives 3.456, which rounds half up to "3.5km".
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
