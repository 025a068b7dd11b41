/*
 * Hosts a four-tab bottom navigation that switches between four fragments kept in one container,
 * and at start-up runs one-time notification and agreement prompts plus a remote version check.
 * initData builds the fragments and tab state, then calls upVersion, whose reply is decrypted into
 * version data that initUp compares with the built-in version to decide whether to show an update
 * dialog. Accepting the update goes through gotoUp, which checks the install permission on Android
 * 8.0+, and then gotoInstall, which enqueues a DownloadManager download. The registered receiver
 * then runs checkDownloadStatus and installAPK, sharing the fields dialog, yes, appName, mTaskId
 * and downloadManager with the earlier steps.
 */
package com.obleren.khjc;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindViews;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.caltevel.library.commonutils.JsonUtils;
import com.caltevel.library.commonutils.LogUtil;
import com.caltevel.library.commonutils.PermissionsUtils;
import com.caltevel.library.commonutils.SharedPreferencesUtil;
import com.caltevel.library.commonutils.StringUtils;
import com.caltevel.library.commonutils.ToastUitl;
import com.caltevel.library.commonutils.VersionUtils;
import com.caltevel.library.compressorutils.DensityUtil;
import com.caltevel.library.dialog.DialogUtil;
import com.caltevel.library.dialog.OnSweetClickListener;
import com.caltevel.library.dialog.SweetAlertDialog;
import com.caltevel.library.security.AESUtil;
import com.ljy.devring.DevRing;
import com.ljy.devring.util.RxLifecycleUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.obleren.khjc.api.ApiServes;
import com.obleren.khjc.app.App;
import com.obleren.khjc.app.MBaseActivity;
import com.obleren.khjc.app.MBaseCommonObserver;
import com.obleren.khjc.bean.ResultBean;
import com.obleren.khjc.bean.VersionBean;
import com.obleren.khjc.main.Fragment1;
import com.obleren.khjc.main.Fragment2;
import com.obleren.khjc.main.Fragment3;
import com.obleren.khjc.main.Fragment4;
import com.obleren.khjc.utils.NotificationsUtils;
import com.obleren.khjc.view.web.WebActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import retrofit2.Response;

public class MainActivity extends MBaseActivity {
    private FragmentManager fragmentManager;

    /**
     * Used only for the initial add transaction in initData; hideFragment opens its own local
     * transaction each time.
     */
    private FragmentTransaction transaction;
    private Fragment1 first1Fragment;
    private Fragment2 first2Fragment;
    private Fragment3 first3Fragment;
    private Fragment4 first4Fragment;


    /**
     * Order matters: index 0..3 here must match the tab index used by fragments, texts,
     * bottomImgCLi and bottomImgNor in hideFragment.
     */
    @BindViews({R.id.main_image1, R.id.main_image2, R.id.main_image3, R.id.main_image4})
    List<ImageView> imgs;
    @BindViews({R.id.main_text1, R.id.main_text2, R.id.main_text3, R.id.main_text4})
    List<TextView> texts;

    /**
     * Index i is the fragment for tab i; hideFragment walks this list and indexes texts, imgs and
     * both icon arrays with the same j, so all of them need at least as many entries.
     */
    private List<Fragment> fragments;
    int textColorCli;
    int textColorNor;

    /**
     * Selected-state icon for each tab index, paired entry by entry with bottomImgNor below.
     */
    private int bottomImgCLi[] = {R.drawable.mine1, R.drawable.circle1, R.drawable.share1, R.drawable.home1};
    private int bottomImgNor[] = {R.drawable.mine, R.drawable.circle, R.drawable.share, R.drawable.home};


    /**
     * Set in gotoInstall and read again in checkDownloadStatus to rebuild the download path, so it
     * must not change between enqueueing and the completion broadcast.
     */
    String appName = "";
    private String[] downAppPer = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Holds only the update dialog from initUp; the agreement dialog in toServer uses a local
     * variable, so onDestroy cancels just the update dialog.
     */
    Dialog dialog;
    /**
     * The update dialog's download button; gotoInstall disables it while a download runs and
     * checkDownloadStatus enables it again on success or failure.
     */
    TextView yes;

    @Override
    protected void initData() {
        translucentStatusBar();

        // Screen size is cached on App once; a zero in either dimension is taken to mean it has
        // not been measured yet.
        if (App.getInstance().getWindow_w() == 0 || App.getInstance().getWindow_h() == 0) {
            App.getInstance().setWindow_h(DensityUtil.getScreenHeight((this)));
            App.getInstance().setWindow_w(DensityUtil.getScreenWidth((this)));
        }
        textColorCli = ContextCompat.getColor(this, R.color.main_select);
        textColorNor = ContextCompat.getColor(this, R.color.black9);
        first1Fragment = Fragment1.newInstance();
        first2Fragment = Fragment2.newInstance();
        first3Fragment = Fragment3.newInstance();
        first4Fragment = Fragment4.newInstance();
        fragments = new ArrayList<>();
        fragments.add(first1Fragment);
        fragments.add(first2Fragment);
        fragments.add(first3Fragment);
        fragments.add(first4Fragment);
        fragmentManager = getSupportFragmentManager();
        // All four fragments are added to the same container in one transaction, so later tab
        // switches only show and hide them and each keeps its state instead of being recreated.
        transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.fl_first, first1Fragment);
        transaction.add(R.id.fl_first, first2Fragment);
        transaction.add(R.id.fl_first, first3Fragment);
        transaction.add(R.id.fl_first, first4Fragment);
        transaction.commit();
        // Runs after the add commit is queued, so the show/hide transaction applies to fragments
        // already added; it starts on tab 0.
        hideFragment(0);

        // The flag defaults to true on first launch and is cleared before the check, so the
        // notification prompt can appear at most once even if the user ignores it.
        boolean first = SharedPreferencesUtil.get(this, "first", true);
        if (first) {
            SharedPreferencesUtil.put(MainActivity.this, "first", false);
            boolean isNotification = NotificationsUtils.isNotificationEnabled1(activity);
            if (!isNotification) {

                DialogUtil.showDialog(activity, "请关闭屏蔽通知或打开软件通知消息，否则将错失最新的消息！", new OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        Intent localIntent = new Intent();
                        // Picks the settings screen by API level: 8.0+ opens the app notification
                        // page with the package extra, 5.0 to 7.x uses the app_package and app_uid
                        // extras, and older versions fall back to the app details page.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // android 8.0引导
                            Log.e("==","8.0");
                            localIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                            localIntent.putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
                            localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                            // android 5.0-7.0
                            Log.e("==","5.0-7.0");
                            localIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                            localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            localIntent.putExtra("app_package", activity.getPackageName());
                            localIntent.putExtra("app_uid", activity.getApplicationInfo().uid);
                        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            // 其他
                            Log.e("==","其他");
                            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            localIntent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                            localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        startActivity(localIntent);
                    }
                });
            }
        }


        // An id of 0 keeps the check silent when there is no update; only id 1 makes initUp show
        // the up-to-date toast.
        upVersion(0);
        toServer();
    }

    private void toServer() {

        // Defaults to true and becomes false only when the user taps yes, so the agreement dialog
        // reappears on every launch until accepted.
        boolean yinsi = SharedPreferencesUtil.get(MainActivity.this, "yinsiTrue", true);
        LogUtil.e("yinsiTrue"+yinsi);
        if (yinsi) {
            // 协议框用自己的变量：字段 dialog 随后会被更新框占用，同意/不同意要关的是这个框
            final Dialog dialog = new Dialog(MainActivity.this, R.style.FullScreenDialog);
            dialog.setCancelable(false);
            LayoutInflater inflater = (LayoutInflater) this
                    .getSystemService(LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.dialog_yinsi, null);
            // Dialog width is two thirds of the screen and height keeps a 255:315 ratio; for a
            // 1080 px wide screen width is 720 and height is 720 * 315 / 255 = 889 after integer
            // division.
            int width = DensityUtil.getScreenWidth((this)) * 2 / 3;
            int height = width * 315 / 255;
            RelativeLayout relative = view.findViewById(R.id.relative);
            android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(width, height);

            relative.setLayoutParams(params);
            dialog.setContentView(view);
            dialog.show();
            view.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferencesUtil.put(MainActivity.this, "yinsiTrue", false);
                    dialog.cancel();
                }
            });
            view.findViewById(R.id.yinsi).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the agreement URL is not known yet, it is requested through App.getUrl
                    // with a key and 1 instead of opening a page; otherwise the page opens in
                    // WebActivity.
                    if (StringUtils.isEmpty(App.getInstance().getUserAgreementUrl())) {

                        App.getInstance().getUrl("GuestServerFlie_Url", 1);
                    } else {
                        WebActivity.startActivity(MainActivity.this, "用户服务协议", StringUtils.empty2Str(App.getInstance().getUserAgreementUrl()));
                    }

                }
            });
            view.findViewById(R.id.fuwu).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StringUtils.isEmpty(App.getInstance().getPrivacyPolicyUrl())) {

                        App.getInstance().getUrl("HideServerFile_Url", 1);
                    } else {
                        WebActivity.startActivity(MainActivity.this, "个人信息保护政策", StringUtils.empty2Str(App.getInstance().getPrivacyPolicyUrl()));
                    }

                }
            });
            // Refusing the agreement closes the dialog and exits the whole app, so the app cannot
            // be used until it is accepted.
            view.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    DevRing.activityListManager().exitApp();
                }
            });
        }

    }

    @Override
    protected void onDestroy() {
        // Cancelling a still-showing update dialog here keeps it from outliving the activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        // The receiver field is initialised at declaration, so this check passes;
        // unregisterReceiver throws IllegalArgumentException when downloadAPK never registered it,
        // and that case is caught.
        if (receiver != null) {
            try {
                unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                // 未开始下载时广播未注册
            }
        }
        super.onDestroy();
    }

    @OnClick({R.id.tab1, R.id.tab2, R.id.tab3, R.id.tab4})
    public void click(View view) {    //点击事件
        switch (view.getId()) {
            case R.id.tab1:
                hideFragment(0);
                break;
            case R.id.tab2:
                hideFragment(1);
                break;
            case R.id.tab3:
                hideFragment(2);
                break;
            case R.id.tab4:
                hideFragment(3);
                break;
            default:
                break;

        }
    }

    /**
     * Shows fragment i and hides the other three in one transaction, and also switches tab i's
     * text colour and icon to the selected state while resetting the others; any exception is
     * caught and discarded.
     */
    private void hideFragment(int i) {
        try {
            fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (int j = 0; j < fragments.size(); j++) {

                if (j == i) {
                    transaction.show(fragments.get(j));
                    texts.get(j).setTextColor(textColorCli);
                    imgs.get(j).setImageResource(bottomImgCLi[j]);
                } else {
                    transaction.hide(fragments.get(j));
                    texts.get(j).setTextColor(textColorNor);
                    imgs.get(j).setImageResource(bottomImgNor[j]);
                }

            }

            transaction.commit();
        } catch (Exception e) {

        }
    }

    long mExitTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //判断用户是否点击了"返回键"
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //与上次点击返回键时刻作差
            if ((System.currentTimeMillis() - mExitTime) > 2000) {

                //大于2000ms则认为是误操作，使用Toast进行提示
                showShortToast("再按一次退出程序");
                //并记录下本次点击“返回键”的时刻，以便下次进行判断
                mExitTime = System.currentTimeMillis();
            } else {
                //小于2000ms则认为是用户确实希望退出程序
                DevRing.activityListManager().exitApp();
                super.onBackPressed();
            }
            // Consuming the back key here stops the default handling from finishing the activity
            // on the first press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean isUseEventBus() {
        return false;
    }

    @Override
    public boolean isUseFragment() {
        return true;
    }

    @Override
    public int setContentView() {
        return R.layout.activity_main;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for request code 9999 are ignored here; for every other code the requested
        // permissions are handed to PermissionsUtils.show.
        if (requestCode != 9999) {
            PermissionsUtils.show(this, permissions);
        }
    }


    /**
     * 是否更新
     */
    public void upVersion(final int id) {
        // Sends a one-field map encrypted together with the current time, passing the same time
        // value as a separate argument; the observer is bound to the DESTROY event so a late reply
        // after the activity ends is not handled.
        HashMap<String, String> map = new HashMap<>();

        map.put("f1", "hundsun-jbjc");
        long time = System.currentTimeMillis();
        DevRing.httpManager().commonRequest(DevRing.httpManager().getService(ApiServes.class).appbelong(AESUtil.paramsEncrypt(map, time), time)
                , new MBaseCommonObserver<ResultBean>(MainActivity.this, 0) {
                    @Override
                    public void showSuccess(Response<ResultBean> o) {
                        // Errorcode "0" means success: bizinfo is decrypted, parsed into
                        // BizinfoDTO, stored on App, checked by initUp and forwarded to Fragment4.
                        if ("0".equals(o.body().getErrorcode())) {
                            try {

                                // Any exception from decrypting, parsing or building the dialog is
                                // caught and printed, so no update dialog appears in that case.
                                String result = AESUtil.decrypt(o.body().getBizinfo());
                                VersionBean.BizinfoDTO bizinfoDTO = new Gson().fromJson(result, VersionBean.BizinfoDTO.class);
                                LogUtil.e(JsonUtils.toJson(bizinfoDTO));

                                App.getInstance().setHandwareVersion(bizinfoDTO);
                                initUp(bizinfoDTO, id);
                                if (first4Fragment != null) {
                                    first4Fragment.initUp(bizinfoDTO);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if ("511".equals(o.body().getErrorcode())) {
                            App.getInstance().setToken("");
                            App.getInstance().setUserBean(null);
                            showShortToast("登录信息已过期，请重新登录！");

                        } else {
                            showBaseDialog(o.body().getErrorinfo());
                        }
                    }

                    @Override
                    public void dialogErrMsg(String e) {
                        showBaseDialog(e);
                    }
                }, RxLifecycleUtil.bindUntilEvent(this, ActivityEvent.DESTROY));
    }

    public void initUp(VersionBean.BizinfoDTO data, int id) {

        // The built-in version string is compared with the server's version; a compareVersion
        // result of zero or less is taken as no update needed.
        String appVersionName = "1.3.2";
        if (VersionUtils.compareVersion(appVersionName, data.getAndroidversionnumber()) <= 0) {
            Log.e("==", "没有更新");
            if (id == 1) {
                ToastUitl.showShort("已经是最新版本");
            }
            return;
        }


        // Stored in the field rather than a local so the no button and onDestroy can close this
        // same dialog.
        dialog = new Dialog(MainActivity.this, R.style.FullScreenDialog);
        dialog.setCancelable(false);
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_upapp, null);
        RelativeLayout relative = view.findViewById(R.id.relative);
        TextView no = view.findViewById(R.id.no);


        // An androidmustupdated value of "0" makes refusing exit the app; any other value,
        // including null, makes the no button only close the dialog.
        if (!"0".equals(data.getAndroidmustupdated())) {
            no.setText("下次再说");
        } else {
            no.setText("残忍拒绝");

        }
        ((TextView) view.findViewById(R.id.dialog_version)).setText("V" + data.getAndroidversionnumber());
        ((TextView) view.findViewById(R.id.text)).setText(data.getAndroidversioninformation() + "");
        // Uses the same two-thirds width and 255:315 sizing as the agreement dialog in toServer.
        int width = DensityUtil.getScreenWidth((this)) * 2 / 3;
        int height = width * 315 / 255;
        android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(width, height);

        relative.setLayoutParams(params);
        dialog.setContentView(view);
        dialog.show();
        // Kept in a field so gotoInstall and checkDownloadStatus can disable and re-enable it
        // around the download.
        yes = view.findViewById(R.id.yes);


        // In-app path: the download link and version go through gotoUp, which may stop at the
        // install-permission prompt.
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoUp(data.getAndroiddownloadlink(), data.getAndroidversionnumber());
            }
        });

        // Alternative path that hands the link to any app able to view it; startActivity throws
        // when nothing can handle the URI, and that shows the bad-link dialog.
        view.findViewById(R.id.yes2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    // The empty-string prefix turns a null link into the text "null" rather than
                    // passing null to Uri.parse.
                    Uri content_url = Uri.parse("" + data.getAndroiddownloadlink());
                    intent.setData(content_url);
                    startActivity(intent);
                } catch (Exception e) {
                    showBaseDialog("下载地址有误，请稍后再试！");
                }


            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!"0".equals(data.getAndroidmustupdated())) {
                    dialog.cancel();
                } else {
                    DevRing.activityListManager().exitApp();
                }
            }
        });

    }


    /**
     * On 8.0+ installing another package needs the per-app unknown-sources permission; without it
     * only the settings prompt is shown and the download does not start, so the user has to tap
     * download again afterwards.
     */
    private void gotoUp(final String android_download_link, final String android_version_number) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0以上


            if (!isHasInstallPermissionWithO(this)) {

                DialogUtil.showDialog(MainActivity.this, "请允许" + getResources().getString(R.string.app_name) + "安装未知应用程序", new OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        // Repeats the API check inside the callback so the 8.0-only settings call
                        // satisfies its RequiresApi annotation.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            startInstallPermissionSettingActivity(MainActivity.this);
                        }
                    }
                }, false);
            } else {
                gotoInstall(android_version_number,android_download_link);
            }
        } else {
            gotoInstall(android_version_number,android_download_link);
        }


    }

    /**
     * Returns false for a null context; otherwise it reports whether the package manager allows
     * this app to request package installs.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private boolean isHasInstallPermissionWithO(Context context) {
        if (context == null) {
            return false;
        }

        return context.getPackageManager().canRequestPackageInstalls();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity(Context context) {
        if (context == null) {
            return;
        }
        // Opens the system unknown-sources settings screen with request code 103, which assumes
        // the context is an Activity.
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        ((Activity) context).startActivityForResult(intent, 103);
    }

    /**
     * Continues only when PermissionsUtils.isCheck returns true for the storage permissions in
     * downAppPer; otherwise nothing happens.
     */
    private void gotoInstall(String android_version_number,final String android_download_link) {


        boolean check = PermissionsUtils.isCheck(this, downAppPer);
        if (check) {
            // Disabling the button while the download runs keeps a second tap from enqueueing
            // another download.
            if (yes != null) {
                yes.setEnabled(false);
                yes.setClickable(false);
                yes.setTextColor(ContextCompat.getColor(this, R.color.black9));
            }
            // File name is app name, version and a random int, for example name_1.4.0_-52013.apk,
            // since nextInt can be negative; a new random part makes each download of the same
            // version use a different file.
            appName = getResources().getString(R.string.app_name)
                    + "_"
                    + android_version_number
                    + "_"
                    + (new Random().nextInt()) + ".apk";
            String apkFile = Environment
                    .getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DOWNLOADS)
                    .getAbsolutePath()
                    + File.separator
                    + appName;

            final File file = new File(apkFile);
            // Shows a progress dialog with a 5 * 60 * 1000 = 300000 ms limit; it is closed by the
            // link check failing, the catch below, or checkDownloadStatus.
            mStartProgressDialog("下载中，请稍等！", 5 * 60 * 1000);
            // Removes any file already at the computed path before the download writes there.
            if (file.exists()) {
                file.delete();
            }
            try {
                // The link must be non-empty and contain "http"; otherwise the progress dialog is
                // closed and an error shown without enqueueing anything.
                if (StringUtils.isEmpty(android_download_link) || !android_download_link.contains("http")) {
                    mSancelDialogForLoading();

                    showBaseDialog("下载地址有误，请稍后再试！");
                    return;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

                    downloadAPK(android_download_link, appName);
                }

            } catch (Exception e) {
                // Any exception from downloadAPK lands here, closes the progress dialog and offers
                // the system download provider's app details screen.
                mSancelDialogForLoading();

                DialogUtil.showDialog(MainActivity.this, "请先启用下载管理器!", new OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        Intent intent = new Intent(
                                android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:"
                                + "com.android.providers.downloads"));
                        MainActivity.this.startActivity(intent);
                    }
                });
            }
        }
    }


    /**
     * Returns silently when the file is missing; otherwise it asks the system to open the APK with
     * the package-archive MIME type.
     */
    protected void installAPK(File file) {
        if (!file.exists())
            return;
        Intent intent = new Intent();
        // 执行动作
        intent.setAction(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判读版本是否在7.0以上
            //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致   参数3  共享的文件
            Uri apkUri =
                    FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            // The pre-7.0 branch replaces all flags with NEW_TASK, while the 7.0+ branch adds only
            // the read-grant flag.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(intent);
    }

    /**
     * Id returned by enqueue; checkDownloadStatus filters its query by this id, since the
     * completion broadcast arrives for any finished download.
     */
    long mTaskId;
    DownloadManager downloadManager;

    /**
     * Disallows roaming, shows the system notification during the download, saves to the public
     * Downloads folder under versionName, the same path gotoInstall deleted beforehand, and then
     * registers the receiver for completion broadcasts.
     */
    private void downloadAPK(String versionUrl, String versionName) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(versionUrl));
        request.setAllowedOverRoaming(false);//漫游网络是否可以下载
        //设置下载文件类型
        String mimeString = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(versionUrl));
        request.setMimeType(mimeString);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setVisibleInDownloadsUi(true);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, versionName);

        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        //将下载请求放入队列
        mTaskId = downloadManager.enqueue(request);
        //注册下载广播
        registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkDownloadStatus();
        }
    };

    private void checkDownloadStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(mTaskId);//筛选下载任务，传入任务ID，可变参数
        // downloadManager is set in downloadAPK, which also registers the receiver, so it is
        // assigned before any broadcast reaches this method.
        Cursor c = downloadManager.query(query);

        // An empty cursor, for example when the task no longer exists, skips the status handling
        // and only closes the cursor.
        if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            int total_size = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            int dl_progress = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            // Paused, pending and running states do nothing; only success and failure re-enable
            // the button and close the progress dialog.
            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                    break;
                case DownloadManager.STATUS_PENDING:
                    break;
                case DownloadManager.STATUS_RUNNING:
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    if (yes != null) {
                        yes.setEnabled(true);
                        yes.setClickable(true);
                        yes.setTextColor(ContextCompat.getColor(this, R.color.main_color));
                    }
                    Log.e("===", "下载完成");
                    mSancelDialogForLoading();
                    // The path is rebuilt from appName exactly as gotoInstall built it, so
                    // installAPK opens the file that was just downloaded.
                    String apkFile = Environment
                            .getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_DOWNLOADS)
                            .getAbsolutePath()
                            + File.separator
                            + appName;
                    installAPK(new File(apkFile));

                    break;
                case DownloadManager.STATUS_FAILED:
                    if (yes != null) {
                        yes.setEnabled(true);
                        yes.setClickable(true);
                        yes.setTextColor(ContextCompat.getColor(this, R.color.main_color));
                    }


                    String apkFile2 = Environment
                            .getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_DOWNLOADS)
                            .getAbsolutePath()
                            + File.separator
                            + appName;

                    // On failure any partial file at that path is deleted so a retry does not find
                    // an incomplete APK.
                    final File file = new File(apkFile2);
                    if (file.exists()) {
                        file.delete();
                        Log.e("===", "下载失败删除");
                    }
                    Log.e("===", "下载失败");
                    mSancelDialogForLoading();
                    break;
            }
        }
        // Closed after every branch, including the empty cursor case, so the query cursor is never
        // left open.
        c.close();
    }
}
