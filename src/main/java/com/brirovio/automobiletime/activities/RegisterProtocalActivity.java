/*
 * Shows the registration agreement as a web page in a WebView. JavaScript, file access, DOM
 * storage and zoom are turned on, and the page is laid out in one column. Page progress is passed
 * to the activity's progress bar. Loading stops on certificate errors, and a toast is shown on
 * load errors. The single back control finishes the screen.
 */
package com.brirovio.automobiletime.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brirovio.automobiletime.R;
import com.brirovio.automobiletime.constant.Constants;
import com.brirovio.automobiletime.utils.ToastManager;
import com.brirovio.automobiletime.utils.UIUtil;

public class RegisterProtocalActivity extends BaseActivity implements
		View.OnClickListener {

	private WebView webview;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_protocal);
		UIUtil.setStatusBar(this);
		findViewAndInit();
	}

	private void findViewAndInit() {
		// Kept for the error toast, which can fire after setup.
		context = getBaseContext();
		webview = (WebView) findViewById(R.id.webview);
		findViewById(R.id.tologin_ll).setOnClickListener(this);
		// Must come after the WebView is looked up, since setWebView configures it and starts the
		// load.
		setWebView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tologin_ll:// 去登录
			finish();
			overTransition(1);
			break;

		default:
			break;
		}
	}

	/** 初始化WebView设置 */
	@SuppressLint("SetJavaScriptEnabled")
	protected void setWebView() {
		/** 构造这个WebSettings对象来初始化WebView的各种设置属性 */
		WebSettings settings = webview.getSettings();
		// 支持javascript
		settings.setJavaScriptEnabled(true);
		// 允许访问文件
		settings.setAllowFileAccess(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);// 缓存设置（默认缓存）
		settings.setDomStorageEnabled(true);
		// 此WebSettings方法选择使用那个布局算法，
		// SINGLE_COLUMN :把所有内容放到WebView组件等宽的一列中，
		// NARROW_COLUMNS :可能的话使所有列的宽度不超过屏幕的宽度
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setBuiltInZoomControls(true);// 支持缩放
		settings.setSupportZoom(true);
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// WebView reports 0 to 100, so 45 becomes 4500 on the activity's 0 to 10000 scale.
				RegisterProtocalActivity.this.setProgress(newProgress * 100);// 设置进度条，取值范围是0~10000
			}
		});
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler,
			                               SslError error) {
				// 证书错误时取消加载
				handler.cancel();
			}

			/** 设置当网络连接失败时执行的操作 */
			@Override
			public void onReceivedError(WebView view, int errorCode,
			                            String description, String failingUrl) {
				// Only a toast is shown; the WebView keeps whatever it displayed and no retry is
				// made.
				ToastManager.toastShort(context, "数据无法加载!");
			}
		});
		// 加载协议内容
		webview.loadUrl(Constants.H5_REGISTER_PROTOCAL_URL);
	}
}
