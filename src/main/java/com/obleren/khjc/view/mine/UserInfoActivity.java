/*
 * Edits a profile made of name and remark fields and an avatar that is picked through
 * MultiImageSelectorActivity and shown with Glide. Tapping the avatar area checks the storage and
 * camera permissions and opens the picker. The picker's result stores the first chosen path in
 * imgUrl and posts message 0 to the handler, which loads that path into the avatar. Submitting
 * only checks that the name is not blank and then shows a toast.
 */
package com.obleren.khjc.view.mine;

import android.Manifest;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.caltevel.library.commonutils.KeyBordUtil;
import com.caltevel.library.commonutils.StringUtils;
import com.caltevel.library.commonwidget.CircleImageView;
import com.caltevel.library.commonwidget.ClearEditText;
import com.caltevel.library.imagepager.BigImagePagerActivity;
import com.caltevel.library.imgselect.MultiImageSelectorActivity;
import com.obleren.khjc.R;
import com.obleren.khjc.app.MBaseActivity;
import com.caltevel.library.commonutils.PermissionsUtils;

import java.util.ArrayList;
import java.util.List;

public class UserInfoActivity extends MBaseActivity {

    @BindView(R.id.image)
    CircleImageView image;
    @BindView(R.id.name)
    ClearEditText name;
    @BindView(R.id.remark)
    ClearEditText remark;

    /**
     * Created without a Looper, so it posts to the thread that builds the activity. The what value
     * 0 loads imgUrl, while 1 and 2 show error dialogs.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Glide.with(activity).load(imgUrl).into(image);
                    break;
                case 1:
                    showBaseDialog("网络有误，请打开您的网络！");
                    break;
                case 2:
                    showBaseDialog("服务异常，请稍后再试！");
                    break;
            }
        }
    };


    @Override
    public int setContentView() {
        return R.layout.activity_user_info;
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
        deleteSingle(name);//名称
        deleteSingle(remark);//备注
    }

    @OnClick({R.id.image,R.id.ll_image,R.id.submit})
    public void click(View view) {
        // The keyboard is hidden before any branch runs, including taps that then do nothing.
        KeyBordUtil.hideSoftKeyboard(view);
        switch (view.getId()) {
            case R.id.image://头像查看大图
                // imgUrl starts empty, so the enlarged view opens only after a picture has been
                // chosen.
                if (!StringUtils.isEmpty(imgUrl)){
                    List<String> strings = new ArrayList<>();
                    strings.add(imgUrl);
                    BigImagePagerActivity.startImagePagerActivity(activity, strings, 0);
                }
                break;
            case R.id.ll_image://图片选择
                // The picker opens only when PermissionsUtils.isCheck returns true for permiss.
                if(PermissionsUtils.isCheck(activity, permiss)){
                    selectImage();
                }
                break;
            case R.id.submit://提交修改
                // A name made only of whitespace counts as empty because of trim, and the early
                // return skips the success toast.
                if(StringUtils.isEmpty(name.getText().toString().trim())){
                    showShortToast("姓名不能为空");
                    return;
                }
                showShortToast("修改成功");
                break;
        }
    }

    private String imgUrl = "";
    private void selectImage() {
        Intent intent = new Intent(UserInfoActivity.this, MultiImageSelectorActivity.class);
        // 是否显示调用相机拍照
        intent.putExtra("show_camera", true);
        // 设置模式
        intent.putExtra("select_count_mode", 0);
        // 1111 is the request code that onActivityResult checks before reading the selection.
        startActivityForResult(intent, 1111);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a null Intent leaves imgUrl unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1111) {
                if(data != null){
                    List<String> path = data.getStringArrayListExtra("select_result");
                    //修改头像
                    imgUrl = path.get(0);
                    // The image load goes through the handler's what 0 case rather than calling
                    // Glide here.
                    handler.sendEmptyMessage(0);
                }
            }
        }
    }

    private String[] permiss = {Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA};

    /**
     * The request code and the grant results are not read, and PermissionsUtils.show is given the
     * same permiss list every time.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //需要 请求授权才能请求到 没有   人为拦截后 再进行提醒
        PermissionsUtils.show(this,permiss);
    }

}
