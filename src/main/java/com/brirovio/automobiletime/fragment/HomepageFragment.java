/*
 * Shows the home page in a BridgeWebView and turns the page's bridge calls into native actions.
 * onCreateView inflates the layout, then findViewAndInit sets up the status bar and top bar and
 * calls setWebView, which loads Constants.H5_HOMEPAGE_URL, installs MyWebViewClient and registers
 * five named handlers. Each handler parses the bridge data into a JSModel with Gson, then starts
 * LoginActivity, HomeFragmentActivity or MemberchatActivity, or places a phone call; all of them
 * write the shared intent field. After each page from the server's authority finishes loading,
 * MyWebViewClient passes the saved login fields to the page's toLogin and then calls hideFooter.
 */
package com.brirovio.automobiletime.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.brirovio.automobiletime.R;
import com.brirovio.automobiletime.activities.HomeFragmentActivity;
import com.brirovio.automobiletime.activities.LoginActivity;
import com.brirovio.automobiletime.activities.MemberchatActivity;
import com.brirovio.automobiletime.constant.Constants;
import com.brirovio.automobiletime.entity.JSModel;
import com.brirovio.automobiletime.utils.SharedPreferencesUtil;
import com.brirovio.automobiletime.utils.TextUtil;
import com.brirovio.automobiletime.utils.ToastManager;
import com.brirovio.automobiletime.utils.UIUtil;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;

import java.util.List;

public class HomepageFragment extends Fragment {

    /**
     * Host activity, assigned in findViewAndInit and used for permission checks.
     */
    HomeFragmentActivity mActivity;
    /**
     * Base context of the host activity; it is used to build intents, read SharedPreferencesUtil
     * values and show toasts.
     */
    private Context context;
    /**
     * Shared by all handlers: each one overwrites it just before startActivity, so it only holds
     * the last intent built.
     */
    private Intent intent;
    private BridgeWebView webview;
    private LinearLayout lin_top;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passes false so the view is not attached here; the fragment manager adds the returned
        // view to container itself.
        View view = inflater.inflate(R.layout.fragment_homepage, container, false);
        findViewAndInit(view);
        return view;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void findViewAndInit(View view) {
        // getActivity() must return a HomeFragmentActivity, or this cast throws
        // ClassCastException.
        mActivity = (HomeFragmentActivity) getActivity();
        UIUtil.setStatusBar(mActivity);
        lin_top = view.findViewById(R.id.lin_top);
        UIUtil.setTopLinearLayoutHeight(mActivity,lin_top);
        // Kept in a field because the handlers and MyWebViewClient need a context long after this
        // call returns.
        context = mActivity.getBaseContext();
        webview = view.findViewById(R.id.webview);
        setWebView();
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    protected void setWebView() {
        // loadUrl returns before the page loads, so the client and handlers set on the next lines
        // are in place before onPageFinished runs.
        webview.loadUrl(Constants.H5_HOMEPAGE_URL);
        webview.setWebViewClient(new MyWebViewClient(webview));

        // Each call binds a name that the page can call through the jsbridge; no handler here
        // calls function, so the page gets no reply value.
        registerHandler();
        registerSigninHandler();
        registerToHomePageHandler();
        registerToDial();
        registerToContactStore();
    }

    /**
     * 跳转相应的网页界面（我的）
     */
    public void registerHandler() {
        // Fields missing from the JSON stay null in jsModel. With data {"key":"abc"} the user goes
        // to HomeFragmentActivity on tab 3 with FromWhere 1; with an empty key, LoginActivity
        // opens instead.
        webview.registerHandler("toMineWithStore", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                JSModel jsModel = new Gson().fromJson(data, JSModel.class);
                if (TextUtil.isEmpty(jsModel.getKey())) {
                    // 去登录
                    intent = new Intent(context, LoginActivity.class);
                } else {
                    // 去首页
                    intent = new Intent(context, HomeFragmentActivity.class);
                    intent.putExtra("tab",3);
                    SharedPreferencesUtil.getStoreId(context);
                    intent.putExtra("FromWhere",1);
                }
                startActivity(intent);
            }
        });
    }

    /**
     * @Title: registerSigninHandler
     * @Description: TODO(登录)
     * @return void 返回类型
     */
    public void registerSigninHandler() {
        // Acts only when the key is empty; a page that already has a key gets no reaction at all.
        webview.registerHandler("toAndroidLogin", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                JSModel jsModel = new Gson().fromJson(data, JSModel.class);
                if (TextUtil.isEmpty(jsModel.getKey())) {
                    // 去登录
                    intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * @Title: toHomePage
     * @Description: TODO(首页)
     * @return void 返回类型
     */
    private void registerToHomePageHandler() {
        // Ignores data and opens HomeFragmentActivity on tab 0.
        webview.registerHandler("toHomePage", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                intent = new Intent(context, HomeFragmentActivity.class);
                intent.putExtra("tab",0);
                startActivity(intent);
            }
        });
    }

    /**
     * @Title: registerToDial
     * @Description: TODO(拨打电话)
     * @return void 返回类型
     */
    private void registerToDial() {
        webview.registerHandler("toDial", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                if (ContextCompat.checkSelfPermission(mActivity, "Manifest.permission.CALL_PHONE") != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS}, 1);
                }
                JSModel jsModel = new Gson().fromJson(data, JSModel.class);
                String mobilePhone = jsModel.getMobilePhone();
                // An empty or missing mobilePhone shows a toast instead of placing a call.
                if (!TextUtil.isEmpty(mobilePhone)) {
                    intentToCall(context, mobilePhone);
                } else {
                    ToastManager.toastShort(context, "商户电话号码不存在！");
                }
            }
        });
    }

    /**
     * Returns false only for a null context or an empty number; true means the Acp permission
     * request was made, not that a call went out. The call starts later in onGranted, and onDenied
     * does nothing, so a refusal is silent.
     */
    private static boolean intentToCall(final Context context, final String phoneNumber) {
        if (context == null || TextUtil.isEmpty(phoneNumber)) {
            return false;
        }
        Acp.getInstance(context).request(new AcpOptions.Builder()
                        .setPermissions(Manifest.permission.CALL_PHONE)
                        .build(),
                new AcpListener() {
                    @Override
                    public void onGranted() {
                        // For the number 12345 the uri is tel:12345; ACTION_CALL starts the call
                        // itself instead of opening the dialer.
                        Uri uri = Uri.parse("tel:" + phoneNumber);
                        @SuppressLint("MissingPermission") Intent intent = new Intent(Intent.ACTION_CALL, uri);
                        // Checked again at the point of use; if CALL_PHONE is not held now, it
                        // returns without calling.
                        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                                != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        // context is not an activity, so the call screen needs a task of its own.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }

                    @Override
                    public void onDenied(List<String> permissions) {

                    }
                });

        return true;
    }

    /**
     * @Description: TODO(联系商户)
     * @return void 返回类型
     */
    private void registerToContactStore() {
        // The key is checked first, so a user who is not logged in goes to login even when a store
        // id is present.
        webview.registerHandler("toContactStore", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                JSModel jsModel = new Gson().fromJson(data, JSModel.class);
                String store_member_id = jsModel.getStore_member_id();

                if (TextUtil.isEmpty(jsModel.getKey())) {
                    intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                } else if (!TextUtil.isEmpty(store_member_id)) {
                    intent = new Intent(context, MemberchatActivity.class);
                    intent.putExtra("isFromWeb", true);
                    // store_member_id must be a decimal integer string: "25" gives t_id 25, while
                    // non-digit text makes Integer.valueOf throw NumberFormatException.
                    // document_id is sent as the string "0".
                    intent.putExtra("t_id", Integer.valueOf(store_member_id));
                    intent.putExtra("document_id", "0");
                    startActivity(intent);
                } else {
                    ToastManager.toastShort(context, "商户不存在！");
                }
            }
        });
    }

    // 转义后放入 JS 双引号字符串中，null 仍写作 null
    private static String jsEscape(String value) {
        // Backslashes are doubled first; escaping quotes first would double the backslash just
        // added before each quote. Example: He said "hi" becomes He said \"hi\", and a line break
        // becomes the two characters \n. Single quotes stay as they are because every value is
        // placed in a double-quoted literal.
        return String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    //Web视图
    class MyWebViewClient extends BridgeWebViewClient {

        public MyWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @TargetApi(Build.VERSION_CODES.KITKAT)
        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs on every finished load, so toLogin and hideFooter run again after each
            // navigation inside this view. A page of another site gets neither: the login data
            // goes only to the app's own server.
            super.onPageFinished(view, url);
            // Authorities compare host and port together, so a page on the same host but another
            // port, or on a subdomain, counts as foreign and gets nothing.
            if (!Uri.parse(Constants.SERVER_URL).getAuthority().equals(Uri.parse(url).getAuthority())) {
                return;
            }
            // Values are read fresh on each load, so a login saved after the first page shows up
            // in the next page loaded.
            String authtoken = jsEscape(SharedPreferencesUtil.getResult_AuthToken(context));
            String userId = jsEscape(SharedPreferencesUtil.getUserId(context));
            String mobilePhone = jsEscape(SharedPreferencesUtil.getPhoneNumber(context));
            String member_name = jsEscape(SharedPreferencesUtil.getMemberName(context));
            String store_id = jsEscape(SharedPreferencesUtil.getStoreId(context));
            String member_type = jsEscape(SharedPreferencesUtil.getMemberType(context));

            // evaluateJavascript exists from API 19; older systems get the same scripts through
            // loadUrl with javascript: URLs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // The page's toLogin receives seven strings in this order: the literal Android,
                // then token, user id, phone, member name, store id and member type; a user id of
                // 7 arrives as "7".
                String account = "javascript:toLogin(\"" + "Android" + "\", \"" + authtoken + "\", \"" + userId
                        + "\", \"" + mobilePhone + "\", \"" + member_name + "\", \"" + store_id + "\",\"" + member_type + "\")";
                // The callback gets toLogin's result as a JSON string, and that result is ignored.
                webview.evaluateJavascript(account, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        //此处为 js 返回的结果
                    }
                });
                webview.evaluateJavascript("javascript:hideFooter()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
            } else {
                // Same script as in the branch above; change both branches together when toLogin's
                // arguments change.
                String account = "javascript:toLogin(\"" + "Android" + "\", \"" + authtoken + "\", \"" + userId
                        + "\", \"" + mobilePhone + "\", \"" + member_name + "\", \"" + store_id + "\",\"" + member_type + "\")";
                webview.loadUrl(account);
                webview.loadUrl("javascript:hideFooter()");
            }
        }
    }
}
