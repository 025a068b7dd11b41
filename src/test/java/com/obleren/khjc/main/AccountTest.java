/*
 * Robolectric tests for the account tab, Fragment4, inside MainActivity. Each test restarts the
 * service, resets the tabs and sets "yinsiTrue" to false, then calls account() to build
 * MainActivity and switch to tab4. account() must run before shown(), login() and says(), because
 * those helpers read the main and page fields it sets. A phone number can be placed on the shadow
 * TelephonyManager before login. Beyond that, the tests cover logout versus deregistering, the
 * agreement links, how an HTTP error reaches the observer, and the update check.
 */
package com.obleren.khjc.main;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.caltevel.library.commonutils.SharedPreferencesUtil;
import com.obleren.khjc.Host;
import com.obleren.khjc.MainActivity;
import com.obleren.khjc.R;
import com.obleren.khjc.app.App;
import com.obleren.khjc.app.MBaseCommonObserver;
import com.obleren.khjc.bean.ResultBean;
import com.obleren.khjc.bean.UserBean;
import com.obleren.khjc.stubs.ServiceStandIn;
import com.obleren.khjc.view.web.WebActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;

import static com.obleren.khjc.Host.click;
import static com.obleren.khjc.Host.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account tab (login through the login-SDK stand-in, logout, deregister, links, check update). */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * main and page stay null until account() runs; page is the root view of the account fragment.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;
    private View page;

    @BeforeClass
    public static void service() {
        Host.startService();
    }

    @Before
    public void fresh() {
        // The service is restarted and the tabs are reset before every test, so a user deleted in
        // one test does not carry over to the next.
        Host.startService();
        Host.newTabs();
        SharedPreferencesUtil.put(app, "yinsiTrue", false);
    }

    private void account() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the hardware version to be loaded before opening tab4, so the page is
        // populated when it is read.
        Host.idleUntil(() -> App.getInstance().getHandwareVersion() != null, 5000);
        click(main.findViewById(R.id.tab4));
        page = Fragment4.fragment.getView();
    }

    private void phoneNumber(String number) {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(number);
    }

    private void login() {
        click(page.findViewById(R.id.loginOut));
        // Login completes asynchronously; the wait ends once the App holds a UserBean.
        Host.idleUntil(() -> App.getInstance().getUserBean() != null, 5000);
    }

    private String shown(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private boolean says(String text) {
        // Returns idleUntil's result, so callers can assert that the text appeared within the
        // wait.
        return Host.idleUntil(() -> Host.screen(main).contains(text), 5000);
    }

    @Test
    public void oneTapLoginShowsTheNumber() {
        phoneNumber("13912345678");
        account();
        // Before login the page shows version 1.3.2, the update marker u is hidden and the phone
        // field shows the logged-out text.
        assertEquals("1.3.2", shown(R.id.version));
        assertEquals(View.INVISIBLE, page.findViewById(R.id.u).getVisibility());
        assertEquals("未登录", shown(R.id.phone));

        login();
        assertEquals("13912345678", shown(R.id.phone));
        assertEquals(View.GONE, page.findViewById(R.id.loginOut).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.loginOut2).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.zhuxiao).getVisibility());
        // The logged-in user's code must equal the "f99" field of the record the service keeps for
        // that number.
        assertEquals(ServiceStandIn.user("13912345678").get("f99").getAsString(), App.getInstance().getUserBean().getUserCode());
    }

    @Test
    public void noNumberSaysNoSim() {
        // No number is set here, so clicking login shows the SIM error and no UserBean is created.
        account();
        click(page.findViewById(R.id.loginOut));
        assertTrue(says("200010：无法识别sim卡或没有sim卡！"));
        assertEquals("未登录", shown(R.id.phone));
        assertNull(App.getInstance().getUserBean());
    }

    @Test
    public void logoutIsLocalAndDeregisterDeletesTheUser() {
        phoneNumber("13912345678");
        account();
        login();
        click(page.findViewById(R.id.loginOut2));
        assertTrue(says("确认要退出登录吗？"));
        click(find(main, "确定"));
        assertEquals("未登录", shown(R.id.phone));
        assertEquals(View.VISIBLE, page.findViewById(R.id.loginOut).getVisibility());
        // Logout only clears local state: the service still has the record for the number
        // afterwards.
        assertNotNull(ServiceStandIn.user("13912345678"));

        login();
        click(page.findViewById(R.id.zhuxiao));
        assertTrue(says("注销后账户不能恢复"));
        click(find(main, "确定"));
        // Deregistering removes the record on the service and then clears the UserBean, so the
        // test waits for that before checking.
        Host.idleUntil(() -> App.getInstance().getUserBean() == null, 5000);
        assertNull(ServiceStandIn.user("13912345678"));
        assertEquals("未登录", shown(R.id.phone));

        // a user the service does not know: it says so and the session stays
        App.getInstance().setUserBean(new UserBean.BizinfoDTO("U9", "13700000000", "", "1", "", ""));
        // Switching to tab1 and back to tab4 re-renders the account page from the injected
        // UserBean before deregistering is tried.
        click(main.findViewById(R.id.tab1));
        click(main.findViewById(R.id.tab4));
        click(page.findViewById(R.id.zhuxiao));
        click(find(main, "确定"));
        assertTrue(says("用户不存在"));
        // When the service rejects the deregister, the injected session remains and its number is
        // still shown.
        assertEquals("13700000000", shown(R.id.phone));
    }

    @Test
    public void agreementLinksOpenTheirPages() {
        account();
        Host.idleUntil(() -> !App.getInstance().getPrivacyPolicyUrl().isEmpty() && !App.getInstance().getUserAgreementUrl().isEmpty(), 5000);
        click(page.findViewById(R.id.fuwu));
        Intent service = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), service.getComponent().getClassName());
        assertEquals("用户服务协议", service.getStringExtra("title"));
        assertEquals(App.getInstance().getUserAgreementUrl(), service.getStringExtra("url"));
        click(page.findViewById(R.id.yinsi));
        Intent privacy = shadowOf(main).getNextStartedActivity();
        assertEquals("个人信息保护政策", privacy.getStringExtra("title"));
        assertEquals(App.getInstance().getPrivacyPolicyUrl(), privacy.getStringExtra("url"));
    }

    /** The update decision: the same version is the latest; 1.3.10 is newer than 1.3.2 only when compared as numbers. */
    @Test
    public void errorStatusReachesTheCaller() {
        // Calls onResult directly with a 500 response whose JSON body carries errorinfo. The list
        // must end up holding only that errorinfo, which proves showSuccess was not called and
        // that dialogErrMsg received the message from the body.
        List<String> told = new ArrayList<>();
        new MBaseCommonObserver<ResultBean>() {
            @Override
            public void showSuccess(Response<ResultBean> response) {
                told.add("ok");
            }

            @Override
            public void dialogErrMsg(String msg) {
                told.add(msg);
            }
        }.onResult(Response.error(500, ResponseBody.create(MediaType.parse("application/json"),
                "{\"errorcode\":\"500\",\"errorinfo\":\"服务繁忙\"}")));
        assertEquals(Collections.singletonList("服务繁忙"), told);
    }

    @Test
    public void checkUpdateSaysLatestOrOffersTheUpdate() {
        account();
        // With the latest version equal to the shown 1.3.2, a toast reports it is up to date and u
        // stays hidden.
        ServiceStandIn.setLatestVersion("1.3.2");
        click(page.findViewById(R.id.rjsj));
        assertTrue(Host.idleUntil(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(View.INVISIBLE, page.findViewById(R.id.u).getVisibility());

        // "1.3.10" sorts before "1.3.2" as a string (because '1' < '2'), but as numbers 10 > 2.
        // The update offer "V1.3.10" and the visible marker u therefore require a numeric
        // comparison.
        ServiceStandIn.setLatestVersion("1.3.10");
        click(page.findViewById(R.id.rjsj));
        assertTrue(says("V1.3.10"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.u).getVisibility());
    }
}
