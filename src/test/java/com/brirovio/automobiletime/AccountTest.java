/*
 * Robolectric tests that drive the login, registration, agreement and business-type screens
 * against a local server started by AppTestSupport. They assert on tip-dialog text, saved
 * preferences and the next started activity. Helpers chain the screens: openLogin starts home and
 * taps the mine tab, openRegister continues to registration, register completes a sign-up, and
 * next builds whichever activity the previous one launched. Each server step is first passed to
 * AppTestSupport.failsWhileServerDown, then repeated directly, with the reply awaited through
 * waitUntil.
 */
package com.brirovio.automobiletime;

import static com.brirovio.automobiletime.AppTestSupport.littleDialogText;
import static com.brirovio.automobiletime.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brirovio.automobiletime.activities.ApplyBusinessTypeChooseActivity;
import com.brirovio.automobiletime.activities.HomeFragmentActivity;
import com.brirovio.automobiletime.activities.LoginActivity;
import com.brirovio.automobiletime.activities.RegisterActivity;
import com.brirovio.automobiletime.activities.RegisterProtocalActivity;
import com.brirovio.automobiletime.constant.Constants;
import com.brirovio.automobiletime.fragment.MineFragment;
import com.brirovio.automobiletime.utils.SharedPreferencesUtil;
import com.brirovio.automobiletime.weight.RegisterSuccessDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * EXPIRY names a system property that the countdown test sets to 3. CODE is the prefix of the
     * tip that carries the code; register() strips it to read the digits.
     */
    private static final String EXPIRY = "automobiletime.codeexpiry", CODE = "您的短信验证为:";
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Previous value of EXPIRY, restored in tearDown; null means the property was unset, so
     * tearDown clears it.
     */
    private String oldExpiry;

    @Before
    public void setUp() {
        // A server is started before every test, so each test has one available for its requests.
        AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        // Restores the property so the short expiry set by one test does not carry into others run
        // in the same JVM.
        if (oldExpiry == null) System.clearProperty(EXPIRY); else System.setProperty(EXPIRY, oldExpiry);
    }

    @Test
    public void mineTabWithoutTokenLogsIn() throws Exception {
        LoginActivity login = openLogin();
        // Without a password the check fails locally, before any request, so the tip can be
        // asserted immediately.
        type(login, R.id.username_edt, "13900000000");
        click(login, R.id.login_btn);
        assertEquals("输入内容不完整!", littleDialogText());
        type(login, R.id.password_edt, "654321");
        AppTestSupport.failsWhileServerDown(() -> click(login, R.id.login_btn));
        click(login, R.id.login_btn);
        // Server replies arrive asynchronously, hence waitUntil instead of a direct assertion.
        waitUntil(() -> "手机号或密码错误".equals(littleDialogText()));
        type(login, R.id.password_edt, "123456");
        click(login, R.id.login_btn);
        // A successful login finishes LoginActivity and saves the session fields checked below;
        // home is then the next activity.
        waitUntil(login::isFinishing);
        assertFalse(SharedPreferencesUtil.getResult_AuthToken(app).isEmpty());
        assertEquals("13900000000", SharedPreferencesUtil.getPhoneNumber(app));
        assertEquals("2", SharedPreferencesUtil.getUserId(app));
        assertEquals("bosch_store", SharedPreferencesUtil.getMemberName(app));
        assertEquals("1", SharedPreferencesUtil.getStoreId(app));
        assertEquals("1", SharedPreferencesUtil.getMemberType(app));
        next(login, HomeFragmentActivity.class);
    }

    @Test
    public void registerCodeCountsDownFromServerExpiry() throws Exception {
        // setProperty returns the previous value, which is kept for tearDown. With 3 s, the button
        // is expected to show a countdown of 2 and later its resend label.
        oldExpiry = System.setProperty(EXPIRY, "3"); // the stand-in's code lives 3 s: a short countdown
        RegisterActivity reg = openRegister();
        TextView btn = reg.findViewById(R.id.getcode_btn);
        // Ten digits are rejected locally, before any request is made.
        type(reg, R.id.username_edt, "1360004000");
        btn.performClick();
        assertEquals("请输入正确的电话号码!", littleDialogText());
        type(reg, R.id.username_edt, "13600040001");
        AppTestSupport.failsWhileServerDown(btn::performClick);
        btn.performClick();
        waitUntil(() -> littleDialogText().startsWith(CODE));
        // The tip must be exactly the prefix followed by six digits.
        assertTrue(littleDialogText().matches(CODE + "\\d{6}"));
        // The button is disabled during the countdown and enabled again once it ends.
        assertFalse(btn.isEnabled());
        waitUntil(() -> "重新获取(2)".contentEquals(btn.getText()));
        waitUntil(() -> "重新发送".contentEquals(btn.getText()));
        assertTrue(btn.isEnabled());
    }

    @Test
    public void registerStoresMemberAndCloseOpensHome() throws Exception {
        // Each registering test uses its own phone number, so registrations made by different
        // tests do not collide.
        RegisterActivity reg = register("13600040002");
        assertFalse(SharedPreferencesUtil.getResult_AuthToken(app).isEmpty());
        assertEquals("13600040002", SharedPreferencesUtil.getPhoneNumber(app));
        assertFalse(SharedPreferencesUtil.getUserId(app).isEmpty());
        // The expected member name ends with the phone's last four digits, 0002.
        assertEquals("用户0002", SharedPreferencesUtil.getMemberName(app));
        ((RegisterSuccessDialog) ShadowDialog.getLatestDialog()).tocancel_img.performClick();
        // Tapping the close icon finishes registration, and home is started next.
        assertTrue(reg.isFinishing());
        next(reg, HomeFragmentActivity.class);
    }

    @Test
    public void registerChecksRunInOrderThenServerAnswers() throws Exception {
        RegisterActivity reg = openRegister();
        // Rows run in order, and each one passes every earlier check and fails exactly one later
        // check. The order proven is empty phone, code length (3 rejected, 4 accepted), phone
        // length, password length (5 and 21 rejected, 20 accepted), then agreement.
        String[][] rows = { // phone, code, password, the first failing check's dialog
                {"", "12", "1", "输入内容不完整!"},
                {"1380000000", "123", "1", "请输入正确的验证码!"},
                {"1380000000", "1234", "1", "请输入正确的电话号码!"},
                {"13800000000", "1234", "12345", "请输入正确的密码!"},
                {"13800000000", "1234", "123456789012345678901", "请输入正确的密码!"},
                {"13800000000", "1234", "12345678901234567890", "请先阅读注册协议!"}};
        for (String[] row : rows) {
            type(reg, R.id.username_edt, row[0]);
            type(reg, R.id.code_edt, row[1]);
            type(reg, R.id.tosetpwd_edt, row[2]);
            click(reg, R.id.toregister_btn);
            assertEquals(row[3], littleDialogText());
        }
        // With the box ticked, only the server's answer remains, and it reports 13800000000 as
        // already registered.
        click(reg, R.id.isagree_img); // the tick box itself ticks the agreement
        AppTestSupport.failsWhileServerDown(() -> click(reg, R.id.toregister_btn));
        click(reg, R.id.toregister_btn);
        waitUntil(() -> "该手机号已注册".equals(littleDialogText()));
    }

    @Test
    public void protocolShowsAgreementPageAndGoesBack() throws Exception {
        RegisterActivity reg = openRegister();
        // The protocol link opens the agreement page, which loads H5_REGISTER_PROTOCAL_URL in its
        // WebView; tologin_ll then finishes the page.
        click(reg, R.id.protocal_tv);
        RegisterProtocalActivity page = next(reg, RegisterProtocalActivity.class);
        WebView web = page.findViewById(R.id.webview);
        assertEquals(Constants.H5_REGISTER_PROTOCAL_URL, shadowOf(web).getLastLoadedUrl());
        click(page, R.id.tologin_ll);
        assertTrue(page.isFinishing());
    }

    @Test
    public void applyForBusinessTypeOpensSellerPage() throws Exception {
        RegisterActivity reg = register("13600040003");
        ((RegisterSuccessDialog) ShadowDialog.getLatestDialog()).toapply_btn.performClick();
        ApplyBusinessTypeChooseActivity apply = next(reg, ApplyBusinessTypeChooseActivity.class);
        ListView list = apply.findViewById(R.id.storeclass_lv);
        // The business-type list is filled from the server; three entries are expected, the second
        // being the one picked below.
        waitUntil(() -> list.getAdapter().getCount() == 3);
        assertEquals("修理厂", list.getAdapter().getItem(1));
        // The server-down case for opening the page runs on a fresh activity, separate from the
        // one under assertion.
        AppTestSupport.failsWhileServerDown(() -> Robolectric.buildActivity(ApplyBusinessTypeChooseActivity.class).setup());
        AppTestSupport.failsWhileServerDown(() -> list.performItemClick(null, 1, 1));
        // Picking the type stores a store id and member type 1, finishes the page and opens home
        // with FromWhere = 1, which shows the seller page in the mine tab.
        list.performItemClick(null, 1, 1);
        waitUntil(apply::isFinishing);
        assertFalse(SharedPreferencesUtil.getStoreId(app).isEmpty());
        assertEquals("1", SharedPreferencesUtil.getMemberType(app));
        HomeFragmentActivity home = next(apply, HomeFragmentActivity.class);
        assertEquals(1, home.getIntent().getIntExtra("FromWhere", 0));
        MineFragment mine = (MineFragment) home.getSupportFragmentManager().findFragmentById(R.id.home_container);
        WebView web = mine.getView().findViewById(R.id.webview);
        assertEquals(Constants.H5_MINE_SELLER_URL, shadowOf(web).getLastLoadedUrl());
    }

    private LoginActivity openLogin() {
        // Starts from the launcher intent, as a cold start would. With no saved token, the mine
        // tab shows the login tip and starts LoginActivity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        HomeFragmentActivity home = Robolectric.buildActivity(HomeFragmentActivity.class, launch).setup().get();
        click(home, R.id.home_tab_mine);
        assertEquals("请先登录！", littleDialogText());
        return next(home, LoginActivity.class);
    }

    private RegisterActivity openRegister() {
        LoginActivity login = openLogin();
        click(login, R.id.toregister_tv);
        return next(login, RegisterActivity.class);
    }

    /**
     * A full sign-up: requests a code, reads it from the tip text, enters a six-character
     * password, agrees and submits, then waits until the success dialog is the latest dialog.
     */
    private RegisterActivity register(String phone) throws Exception {
        RegisterActivity reg = openRegister();
        type(reg, R.id.username_edt, phone);
        click(reg, R.id.getcode_btn);
        waitUntil(() -> littleDialogText().startsWith(CODE));
        type(reg, R.id.code_edt, littleDialogText().substring(CODE.length()));
        type(reg, R.id.tosetpwd_edt, "abc123");
        click(reg, R.id.isagree_img);
        click(reg, R.id.toregister_btn);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof RegisterSuccessDialog);
        return reg;
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the intent the previous activity started, checks its target class, and builds that
        // activity through setup() so it is created, started and resumed.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Sets the text directly; no key events are sent.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling the main looper runs work the click posted, such as local validation tips, before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
