/*
 * Tests the two web tabs of HomeFragmentActivity: which page each tab loads, which scripts the
 * WebViewClient runs when a page finishes, and how links taken from the served page drive native
 * screens. Scripts replaces WebView.evaluateJavascript with a recorder, so the tests assert on the
 * script strings instead of running them, and setUp clears that shared list. Links are read from
 * the page HTML by element id, edited with set() where needed, and passed to
 * shouldOverrideUrlLoading as a tap would pass them.
 */
package com.brirovio.automobiletime;

import static com.brirovio.automobiletime.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.EditText;

import com.brirovio.automobiletime.activities.HomeFragmentActivity;
import com.brirovio.automobiletime.activities.LoginActivity;
import com.brirovio.automobiletime.activities.MemberchatActivity;
import com.brirovio.automobiletime.constant.Constants;
import com.brirovio.automobiletime.utils.SharedPreferencesUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebTabsTest.Scripts.class)
public class WebTabsTest {

    @Implements(WebView.class)
    public static class Scripts extends ShadowWebView {
        /**
         * The list is static and shared by every test, hence the clear in setUp.
         */
        static final List<String> run = new ArrayList<>();

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            run.add(script);
        }
    }

    @Before
    public void setUp() {
        AppTestSupport.startServer();
        Scripts.run.clear();
    }

    @Test
    public void homeTab() throws Exception {
        // An intent with no tab extra opens the home page.
        WebView web = webview(start(new Intent()));
        assertEquals(Constants.H5_HOMEPAGE_URL, shadowOf(web).getLastLoadedUrl());
        String html = page(web);
        // On a logged-out page the login link starts LoginActivity; after login, the home tab is
        // rebuilt from the intent that login goes on with.
        follow(web, href(html, "toAndroidLogin"));
        WebView in = webview(start(login(next(LoginActivity.class))));
        // Calling onPageFinished directly replays a finished load; for the home URL with a
        // logged-in member, the client runs toLogin with the stored token and member data, then
        // hideFooter.
        shadowOf(in).getWebViewClient().onPageFinished(in, Constants.H5_HOMEPAGE_URL);
        String key = SharedPreferencesUtil.getResult_AuthToken(app());
        assertEquals(Arrays.asList("javascript:toLogin(\"Android\", \"" + key
                + "\", \"1\", \"13800000000\", \"demo\", \"\",\"0\")", "javascript:hideFooter()"), Scripts.run);
        // A name with a quote and a backslash must reach the script escaped, so the script's
        // string literal stays whole.
        SharedPreferencesUtil.setMemberName("a\"b\\c", app());
        shadowOf(in).getWebViewClient().onPageFinished(in, Constants.H5_HOMEPAGE_URL);
        assertEquals(true, Scripts.run.get(2).contains("\"a\\\"b\\\\c\""));
        // The count stays at four, the two scripts from each earlier call, so a page of another
        // site gets no script.
        shadowOf(in).getWebViewClient().onPageFinished(in, "https://example.com/");   // a link to another site
        assertEquals(4, Scripts.run.size());   // gets no login data
        // Without a key this link leads to login, as handlerBranches shows; with the key it opens
        // tab 3 on the seller page.
        follow(in, set(href(html, "toMineWithStore"), "key", key));
        Intent mine = next(HomeFragmentActivity.class);
        assertEquals(3, mine.getIntExtra("tab", 0));
        assertEquals(Constants.H5_MINE_SELLER_URL, shadowOf(webview(start(mine))).getLastLoadedUrl());
        follow(in, set(href(html, "toContactStore"), "key", key));
        chatSendsAsMine(next(MemberchatActivity.class));
    }

    @Test
    public void mineTab() throws Exception {
        // Tapping the mine tab while logged out shows the login prompt and starts LoginActivity.
        tapMine(start(new Intent()));
        assertEquals("请先登录！", AppTestSupport.littleDialogText());
        WebView web = tapMine(start(login(next(LoginActivity.class))));
        assertEquals(Constants.H5_MINE_URL, shadowOf(web).getLastLoadedUrl());
        // On the mine page the client runs hideFooter and hideRightNav, and no login script.
        shadowOf(web).getWebViewClient().onPageFinished(web, Constants.H5_MINE_URL);
        assertEquals(Arrays.asList("javascript:hideFooter()", "javascript:hideRightNav()"), Scripts.run);
        String html = page(web);
        follow(web, href(html, "toContactStroe"));
        chatSendsAsMine(next(MemberchatActivity.class));
        follow(web, href(html, "toHomePage"));
        assertEquals(0, next(HomeFragmentActivity.class).getIntExtra("tab", -1));
        // Logging out goes back to tab 0 and leaves the stored auth token empty.
        follow(web, href(html, "toLoginOut"));
        assertEquals(0, next(HomeFragmentActivity.class).getIntExtra("tab", -1));
        assertEquals("", SharedPreferencesUtil.getResult_AuthToken(app()));
    }

    @Test
    public void handlerBranches() throws Exception {
        // While logged out, the store and contact links both lead to LoginActivity, and the home
        // link switches to tab 0.
        WebView home = webview(start(new Intent()));
        String html = page(home);
        follow(home, href(html, "toMineWithStore"));
        next(LoginActivity.class);
        follow(home, href(html, "toContactStore"));
        next(LoginActivity.class);
        follow(home, href(html, "toHomePage"));
        assertEquals(0, next(HomeFragmentActivity.class).getIntExtra("tab", -1));
        // A second, logged-in activity on tab 3 provides the mine page for the remaining branches.
        WebView mine = webview(start(login(new Intent()).putExtra("tab", 3)));
        // The key is set so the login check is passed, which leaves the empty store_member_id as
        // the case under test.
        follow(home, set(set(href(html, "toContactStore"), "key", "k"), "store_member_id", ""));
        assertEquals("商户不存在！", toast());
        follow(mine, set(href(page(mine), "toContactStroe"), "store_member_id", ""));
        assertEquals("商户不存在！", toast());
        for (WebView web : new WebView[]{home, mine}) {
            // For each page: with no phone number a toast is shown; without CALL_PHONE no call
            // starts; once it is granted, the call goes to the page's number as a tel: URI. The
            // permission is denied again so the second page starts from the same state.
            String dial = href(page(web), "toDial");
            follow(web, set(dial, "mobilePhone", ""));
            assertEquals("商户电话号码不存在！", toast());
            follow(web, dial);
            assertNull(call());
            shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
            follow(web, dial);
            assertEquals("tel:13900000000", call().getDataString());
            shadowOf(app()).denyPermissions(Manifest.permission.CALL_PHONE);
        }
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The next ACTION_CALL started (the handler's stray permission request is passed over). */
    private static Intent call() {
        // Skips started activities until an ACTION_CALL appears, and returns null once the queue
        // is empty.
        Intent i;
        while ((i = shadowOf(app()).getNextStartedActivity()) != null && !Intent.ACTION_CALL.equals(i.getAction())) {
        }
        return i;
    }

    private static HomeFragmentActivity start(Intent intent) {
        return Robolectric.buildActivity(HomeFragmentActivity.class, intent).setup().get();
    }

    private static WebView tapMine(Activity home) {
        home.findViewById(R.id.home_tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return webview(home);
    }

    private static WebView webview(Activity activity) {
        return activity.findViewById(R.id.webview);
    }

    private static Intent next(Class<?> screen) {
        // Takes the next started activity from the application's queue and asserts its target
        // class.
        Intent i = shadowOf(app()).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Logs the demo member in on the login screen; returns the intent it goes on with. */
    private static Intent login(Intent intent) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.username_edt)).setText("13800000000");
        ((EditText) login.findViewById(R.id.password_edt)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        // Login answers through the main looper, so the test waits for the activity to finish and
        // then expects HomeFragmentActivity to be started next.
        waitUntil(login::isFinishing);
        return next(HomeFragmentActivity.class);
    }

    private static String page(WebView web) throws Exception {
        // The page is fetched again over HTTP from the last loaded URL and decoded as UTF-8.
        return new String(new URL(shadowOf(web).getLastLoadedUrl()).openStream().readAllBytes(), "UTF-8");
    }

    private static String href(String html, String id) {
        // The id must come right before href in the same tag, separated by one space; group(1)
        // throws IllegalStateException when find() matched nothing.
        Matcher m = Pattern.compile("id=\"" + id + "\" href=\"([^\"]+)\"").matcher(html);
        m.find();
        return m.group(1);
    }

    /** The link with one field of its JSON data set, encoded as the page's bridge() does. */
    private static String set(String href, String name, String value) throws Exception {
        // at is the index just after "data=": for "x?data=%7B%7D" it is 7. The rest is URL-decoded
        // into JSON, the field is set, and the result is re-encoded with URLEncoder.
        int at = href.indexOf("data=") + 5;
        JSONObject data = new JSONObject(URLDecoder.decode(href.substring(at), "UTF-8")).put(name, value);
        return href.substring(0, at) + URLEncoder.encode(data.toString(), "UTF-8");
    }

    private static void follow(WebView web, String url) {
        // The return value is ignored; what the test checks is the client's handling of the URL,
        // once the looper has idled.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String toast() {
        // The toasts are reset after reading, so a later toast() call cannot return the same text
        // again.
        String text = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return text;
    }

    /** The chat gets node info, registers on the node (its login answer) and sends a message shown as mine. */
    private static void chatSendsAsMine(Intent intent) throws Exception {
        // Each contact link must open the chat with t_id 2.
        assertEquals(2, intent.getIntExtra("t_id", 0));
        MemberchatActivity chat = Robolectric.buildActivity(MemberchatActivity.class, intent).setup().get();
        // userNum is private; a positive value means the node answered the chat's registration.
        Field users = MemberchatActivity.class.getDeclaredField("userNum");
        users.setAccessible(true);
        waitUntil(() -> users.getInt(chat) > 0);
        RecyclerView list = chat.findViewById(R.id.recycleview);
        int before = list.getAdapter().getItemCount();
        ((EditText) chat.findViewById(R.id.et_content)).setText("网页联系");
        chat.findViewById(R.id.img_send).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() > before);
        // View type 1 for the new row means it is shown as the user's own message.
        assertEquals(1, list.getAdapter().getItemViewType(before));
    }
}
