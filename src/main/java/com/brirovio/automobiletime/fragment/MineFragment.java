/*
 * Shows the "mine" page as a web view inside the home activity and turns calls from the page's
 * JavaScript into native actions. When the view is created, it reads the stored auth token. With
 * no token it shows a short notice and opens the login screen. Otherwise it loads one of two web
 * pages, chosen by the activity's "FromWhere" extra, and registers four bridge handlers. The
 * handlers log out, return to the home tab, place a phone call or open a chat with a store member,
 * and they share the fragment's activity, context and intent fields.
 */
package com.brirovio.automobiletime.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.brirovio.automobiletime.utils.DialogUtil;
import com.brirovio.automobiletime.utils.SharedPreferencesUtil;
import com.brirovio.automobiletime.utils.TextUtil;
import com.brirovio.automobiletime.utils.ToastManager;
import com.brirovio.automobiletime.utils.UIUtil;
import com.brirovio.automobiletime.weight.DialogManager;
import com.brirovio.automobiletime.weight.MyProcessDialog;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;

import java.util.List;

/**
 * 我的
 */

public class MineFragment extends Fragment {
    /**
     * Reused by every handler that starts an activity; it only ever holds the most recent intent.
     */
    private Intent intent;
    private BridgeWebView webview;
    private MyProcessDialog processDialog;
    /**
     * Base context of the host activity, set in findViewAndInit; the handlers and preference reads
     * use it, so they cannot run before the view is created.
     */
    private Context context;
    private DialogManager dialogManager;
    /**
     * Filled by casting getActivity(), so the fragment must be hosted by HomeFragmentActivity; any
     * other host throws ClassCastException.
     */
    HomeFragmentActivity mActivity;
    private LinearLayout lin_top;
    /**
     * A value of 1 selects the seller page in setWebView; 0 (the default when the extra is absent)
     * and any other value select the regular page.
     */
    private int fromwhere=0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View mView = inflater.inflate(R.layout.fragment_mine, container,false);
        findViewAndInit(mView);
        return mView;
    }
    private void findViewAndInit(View view) {
        mActivity  = (HomeFragmentActivity) getActivity();
        UIUtil.setStatusBar(mActivity);
        lin_top=(LinearLayout)view.findViewById(R.id.lin_top);
        UIUtil.setTopLinearLayoutHeight(mActivity,lin_top);
       // 未登录则跳转至登录页
        webview=(BridgeWebView)view.findViewById(R.id.webview);
        context=  mActivity.getBaseContext();
        // Read from the host activity's intent rather than from fragment arguments, so every
        // fragment in that activity sees the same value.
        fromwhere=mActivity.getIntent().getIntExtra("FromWhere",0);
        String authToken=SharedPreferencesUtil.getResult_AuthToken(context);
        dialogManager=new DialogManager(mActivity);
        // An empty token means the user is not logged in. The web view then gets no page and no
        // handlers, so no bridge calls can arrive from it.
        if(TextUtil.isEmpty(authToken)){
            dialogManager.initNoBtnLittleDialog("请先登录！");
            DialogUtil.setNoBtnLittleDialogDismiss(dialogManager);
            intent=new Intent(mActivity, LoginActivity.class);
            startActivity(intent);
        }else{
            setWebView();
        }
    }
    @SuppressLint("SetJavaScriptEnabled")
    protected void setWebView() {
        if(fromwhere==1){
            webview.loadUrl(Constants.H5_MINE_SELLER_URL);
        }else{
            webview.loadUrl(Constants.H5_MINE_URL);
        }
        // The bridge client is what lets the page's handler calls reach the handlers registered
        // below.
        webview.setWebViewClient(new MyWebViewClient(webview));
        // Each handler name must match exactly the name the page passes when it calls a handler; a
        // call with an unregistered name triggers no native action.
        registerLoginOutHandler();
        registerToHomePageHandler();
        registerToDial();//打电话
        registerToContactStore();//联系商户

    }
    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * 注册处理安全退出事件
     */
    private void registerLoginOutHandler() {
        // 安全退出处理
        webview.registerHandler("toLoginOut", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // The dialog is shown before the preferences are cleared. It is dismissed only if
                // the token reads empty afterwards, and the home activity is started either way.
                processDialog = new MyProcessDialog(mActivity, "安全退出中...");
                processDialog.show();
                // Clears the stored preferences, which is where the auth token lives.
                SharedPreferencesUtil.clearSharePref(context);
                if (TextUtil.isEmpty(SharedPreferencesUtil.getResult_AuthToken(context))) {
                    processDialog.dismiss();
                }
                intent=new Intent(context, HomeFragmentActivity.class);
                // Tab 0 asks HomeFragmentActivity to show its first tab; toHomePage sends the same
                // extra.
                intent.putExtra("tab", 0);
                startActivity(intent);
            }

        });
    }

    /**
     * 首页
     */
    private void registerToHomePageHandler() {
        // 跳转至首页
        webview.registerHandler("toHomePage", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                intent=new Intent(context, HomeFragmentActivity.class);
                intent.putExtra("tab", 0);
                startActivity(intent);
            }

        });
    }

    /**
     * 拨打商户电话
     */
    private void registerToDial() {
        // 拨打电话
        webview.registerHandler("toDial", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                if (ContextCompat.checkSelfPermission(mActivity, "Manifest.permission.CALL_PHONE")
                        != PackageManager.PERMISSION_GRANTED) {
                    //申请MOUNT_UNMOUNT_FILESYSTEMS权限
                    ActivityCompat.requestPermissions(mActivity, new String[]{
                            Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS}, 1);
                }
                // data must be JSON carrying the phone number; Gson returns null for null or empty
                // input, and the getter call below would then throw NullPointerException.
                JSModel jsModel = new Gson().fromJson(data, JSModel.class);
                String mobilePhone = jsModel.getMobilePhone();
                if (!TextUtil.isEmpty(mobilePhone)) {
                    // Passes the base context rather than the activity, which is why the call
                    // intent adds the new-task flag.
                    intentToCall(context, mobilePhone);
                } else {
                    ToastManager.toastShort(context, "商户电话号码不存在！");
                }
            }

        });
    }

    /**
     * 直接拨打电话
     *
     * @return 已发起权限申请时为true
     */
    private static boolean intentToCall(final Context context, final String phoneNumber) {
        // Returns true as soon as the permission request is issued, before the user answers, and
        // false only for a null context or an empty number; for example, intentToCall(ctx, "")
        // returns false and requests nothing.
        if (context != null && !TextUtil.isEmpty(phoneNumber)) {
            Acp.getInstance(context).request(new AcpOptions.Builder()
                            .setPermissions(Manifest.permission.CALL_PHONE)
                            .build(),
                    new AcpListener() {
                        @Override
                        public void onGranted() {
                            // ACTION_CALL with a "tel:" URI dials at once, without a dialer
                            // confirmation step, which is why CALL_PHONE must be granted.
                            Uri phoneUri = Uri.parse("tel:" + phoneNumber);
                            Intent callIntent = new Intent(Intent.ACTION_CALL, phoneUri);
                            // Checks the grant again right before dialing; if it is missing, the
                            // call is silently dropped.
                            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                return;
                            }
                            // context is not an activity, so the call screen needs a task of its own.
                            callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(callIntent);
                        }

                        @Override
                        public void onDenied(List<String> permissions) {
                        }
                    });
            return true;
        }
        return false;
    }

    /**
     * 联系商户
     */
    private void registerToContactStore() {
        // The handler name is spelled "toContactStroe" and must match that exact string on the
        // page.
        webview.registerHandler("toContactStroe", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                //此处接收到web端的id  data
                JSModel jsModel = new Gson().fromJson(data, JSModel.class);
                String storeMemberId = jsModel.getStore_member_id();
                if (!TextUtil.isEmpty(storeMemberId)) {
                    intent = new Intent(context, MemberchatActivity.class);
                    intent.putExtra("isFromWeb", true);
                    // Integer.valueOf throws NumberFormatException for a non-numeric id: "42" is
                    // sent as t_id 42, while "12a" aborts the handler.
                    intent.putExtra("t_id", Integer.valueOf(storeMemberId));
                    intent.putExtra("document_id", "0");
                    startActivity(intent);
                } else {
                    ToastManager.toastShort(context, "商户不存在！");
                }

            }
        });
    }
    /**
     * Extends the bridge client so the handler bridge keeps working, and adds script calls after
     * each page load.
     */
    class MyWebViewClient extends BridgeWebViewClient{

        public MyWebViewClient(BridgeWebView webView) {
            super(webView);
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
          super.onPageStarted(view, url, favicon);
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // evaluateJavascript exists only from KITKAT (API 19); older versions run the same two
            // functions as javascript: URLs through loadUrl.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Uses the fragment's webview field instead of the view parameter; this client is
                // installed only on that view, so they are the same object, and the returned
                // values are ignored.
                webview.evaluateJavascript("javascript:hideFooter()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
                webview.evaluateJavascript("javascript:hideRightNav()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
            } else {
                webview.loadUrl("javascript:hideFooter()");
                webview.loadUrl("javascript:hideRightNav()");
            }
        }
    }
}
