/*
 * Logs a member in with phone and password. toLogin checks that both fields are non-empty before
 * toLoginService posts them. A successful reply that has a body stores the auth key, mobile,
 * member id, name, store id and member type in shared preferences, where the search and merchant
 * screens read the token. It then opens HomeFragmentActivity and finishes. Any other outcome shows
 * a small dialog and leaves the user on this screen.
 */
package com.brirovio.automobiletime.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.brirovio.automobiletime.R;
import com.brirovio.automobiletime.constant.Constants;
import com.brirovio.automobiletime.entity.UserEntity;
import com.brirovio.automobiletime.utils.DialogUtil;
import com.brirovio.automobiletime.utils.EditTextFontSetUtil;
import com.brirovio.automobiletime.utils.SharedPreferencesUtil;
import com.brirovio.automobiletime.utils.TextUtil;
import com.brirovio.automobiletime.utils.UIUtil;
import com.brirovio.automobiletime.weight.DialogManager;
import com.brirovio.automobiletime.weight.MyProcessDialog;

import org.json.JSONObject;

/** 登录页面Activity */
public class LoginActivity extends BaseActivity implements
		View.OnClickListener {
	private Context context;
	private EditText username_edt, password_edt;
	private Button login_btn;
	private TextView toregister_tv;
	private Intent intent;
	private DialogManager dialogManager;
	private MyProcessDialog processDialog;
	/**
	 * Set by toLogin and read later by toLoginService, so they hold the text from the last tap of
	 * the login button.
	 */
	private String username, password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		UIUtil.setStatusBar(this);
		findViewAndInit();
	}

	private void findViewAndInit() {
		username_edt = (EditText) findViewById(R.id.username_edt);
		EditTextFontSetUtil.setEditTextFontSize(getResources().getString(R.string.phoneplease), username_edt);
		password_edt = (EditText) findViewById(R.id.password_edt);
		EditTextFontSetUtil.setEditTextFontSize(getResources().getString(R.string.passwordplease), password_edt);

		login_btn = (Button) findViewById(R.id.login_btn);
		toregister_tv = (TextView) findViewById(R.id.toregister_tv);

		login_btn.setOnClickListener(this);
		toregister_tv.setOnClickListener(this);

		context = getBaseContext();
		dialogManager = new DialogManager(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn:// 登录
			toLogin();
			break;
		case R.id.toregister_tv:// 去注册
			intent = new Intent(context, RegisterActivity.class);
			// This screen is not finished, so returning from registration comes back here.
			startActivity(intent);
			overTransition(2);
			break;
		default:
			break;
		}
	}

	private void toLogin() {
		username = username_edt.getText().toString();
		password = password_edt.getText().toString();
		// An empty field stops before any request, so no progress dialog is shown.
		if (TextUtil.isEmpty(username) || TextUtil.isEmpty(password)) {
			dialogManager.initNoBtnLittleDialog("输入内容不完整!");
			DialogUtil.setNoBtnLittleDialogDismiss(dialogManager);
		} else {
			toLoginService();
		}
	}

	// 提交登录
	private void toLoginService() {
		// Shown until the reply arrives; the success listener dismisses it first, and the error
		// listener is handed the same dialog.
		processDialog = new MyProcessDialog(this, "登录中...");
		processDialog.show();
		dft.login(username, password, "android", Constants.LOGIN_URL, Request.Method.POST,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						processDialog.dismiss();
						UserEntity entity = dft.GetResponseObject(response,
								UserEntity.class);
						if (entity == null) {// 网络接口有误！
							dialogManager.initNoBtnLittleDialog("网络接口有误！");
							DialogUtil
									.setNoBtnLittleDialogDismiss(dialogManager);
							return;
						}
						String code = entity.code;
						String message = entity.message;
						// Both conditions are needed because every saved value comes from body; a
						// success code with a null body shows message instead.
						if (Integer.valueOf(code) == Constants.SUCCESS && entity.body != null) {
							// 保存登录信息
							SharedPreferencesUtil.setResult_AuthToken(
									entity.body.getKey(), context);
							SharedPreferencesUtil.setPhoneNumber(
									entity.body.getMember_mobile(), context);
							SharedPreferencesUtil.setUserId(
									entity.body.getMember_id(), context);
							SharedPreferencesUtil.setMemberName(
									entity.body.getMember_name(), context);
							SharedPreferencesUtil.setStoreId(
									entity.body.store_id, context);
							SharedPreferencesUtil.setMemberType(
									entity.body.member_type, context);

							// 去首页
							intent = new Intent(context, HomeFragmentActivity.class);
							// No "tab" extra is set, so HomeFragmentActivity opens tab 0.
							startActivity(intent);
							overTransition(2);
							// Finished so that going back from the home screen does not return to
							// login.
							finish();
						} else {
							dialogManager.initNoBtnLittleDialog(message);
							DialogUtil
									.setNoBtnLittleDialogDismiss(dialogManager);
						}
					}
				}, DialogUtil.getRequestErrorListener(processDialog, dialogManager));
	}

}
