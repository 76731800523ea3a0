/*
 * Runs the phone-number sign-up screen. A verification code is requested with only the phone
 * number. On success the code button is locked and a background thread counts down the seconds the
 * server sent back. Registration posts phone, password, code and "android" once local checks pass.
 * On success it stores the returned key, phone, id and name in shared preferences and shows a
 * dialog whose two buttons lead to the apply screen or the home screen.
 */
package com.brirovio.automobiletime.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.brirovio.automobiletime.R;
import com.brirovio.automobiletime.constant.Constants;
import com.brirovio.automobiletime.entity.CodeEntity;
import com.brirovio.automobiletime.entity.RegisterEntity;
import com.brirovio.automobiletime.utils.DialogUtil;
import com.brirovio.automobiletime.utils.EditTextFontSetUtil;
import com.brirovio.automobiletime.utils.SharedPreferencesUtil;
import com.brirovio.automobiletime.utils.TextUtil;
import com.brirovio.automobiletime.utils.UIUtil;
import com.brirovio.automobiletime.weight.DialogManager;
import com.brirovio.automobiletime.weight.MyProcessDialog;
import com.brirovio.automobiletime.weight.RegisterSuccessDialog;

import org.json.JSONObject;

/** 注册页面Activity */
public class RegisterActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Base context from findViewAndInit, used to build intents and to write shared preferences.
	 */
	private Context context;
	private EditText username_edt, code_edt, tosetpwd_edt;
	private TextView getcode_btn;
	private Button toregister_btn;
	private LinearLayout tologin_ll;
	private RelativeLayout isagree_rl;
	private ImageView isagree_img;
	private TextView protocal_tv;
	private Intent intent;
	private DialogManager dialogManager;
	private String username, password, code;

	/**
	 * Flipped only by setAgree and checked as the last rule in toRegister.
	 */
	private boolean isAgree = false;// 是否同意协议,默认不同意
	private MyProcessDialog processDialog;
	/**
	 * Read and written by both the countdown thread and the UI thread, hence volatile; the 90 is
	 * replaced by the server's expiration_time before any countdown starts.
	 */
	private volatile int WaitOfSecond = 90;
	/**
	 * A boxed Boolean that stays null until Countdown first sets it; the worker loop runs while it
	 * is true.
	 */
	private volatile Boolean isCountdown;// 是否执行倒计时
	private RegisterSuccessDialog successDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		UIUtil.setStatusBar(this);
		findViewAndInit();
	}

	private void findViewAndInit() {
		username_edt = (EditText) findViewById(R.id.username_edt);
		EditTextFontSetUtil.setEditTextFontSize(getResources().getString(R.string.phoneplease), username_edt);
		code_edt = (EditText) findViewById(R.id.code_edt);
		EditTextFontSetUtil.setEditTextFontSize(getResources().getString(R.string.codeplease), code_edt);
		tosetpwd_edt = (EditText) findViewById(R.id.tosetpwd_edt);
		EditTextFontSetUtil.setEditTextFontSize(getResources().getString(R.string.passwordplease), tosetpwd_edt);
		
		getcode_btn = (TextView) findViewById(R.id.getcode_btn);
		toregister_btn = (Button) findViewById(R.id.toregister_btn);
		tologin_ll = (LinearLayout) findViewById(R.id.tologin_ll);
		isagree_img = (ImageView) findViewById(R.id.isagree_img);
		protocal_tv = (TextView) findViewById(R.id.protocal_tv);
		isagree_rl = (RelativeLayout) findViewById(R.id.isagree_rl);

		isagree_img.setOnClickListener(this);
		getcode_btn.setOnClickListener(this);
		toregister_btn.setOnClickListener(this);
		tologin_ll.setOnClickListener(this);
		protocal_tv.setOnClickListener(this);
		isagree_rl.setOnClickListener(this);

		context = getBaseContext();
		dialogManager = new DialogManager(this);
		successDialog = new RegisterSuccessDialog(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.getcode_btn:// 获取验证码（在注册情况下）
			username = username_edt.getText().toString();
			// Only the length is checked, so any 11-character text passes, digits or not.
			if (!TextUtil.isEmpty(username) && username.length() == 11) {
				toGetCode();
			} else {
				dialogManager.initNoBtnLittleDialog("请输入正确的电话号码!");
			}
			// Called after both branches, so it also runs after a valid request has been sent.
			DialogUtil.setNoBtnLittleDialogDismiss(dialogManager);
			break;
		case R.id.isagree_img:
		// The checkbox image and its surrounding row both toggle the same flag.
		case R.id.isagree_rl:// 点击同意勾选
			setAgree();
			break;
		case R.id.toregister_btn:// 去注册
			toRegister();
			break;
		case R.id.tologin_ll:// 去登录
			finish();
			overTransition(1);
			break;
		case R.id.protocal_tv:// 点击打开协议
			intent = new Intent(context, RegisterProtocalActivity.class);
			startActivity(intent);
			overTransition(2);
			break;
		default:
			break;
		}
	}

	/**
	 * The flag and the image are changed together so the picture always matches the state the
	 * register check reads.
	 */
	private void setAgree() {
		if (isAgree) {
			isagree_img.setImageResource(R.mipmap.register_protocal_default);
			isAgree = false;
		} else {
			isagree_img.setImageResource(R.mipmap.register_protocal_click);
			isAgree = true;
		}
	}

	// 获取验证码
	private void toGetCode() {
		// A new progress dialog is made per request; the response listener and the shared error
		// listener dismiss it.
		processDialog = new MyProcessDialog(this, "获取中...");
		processDialog.show();
		dft.getCodeForRegister(username,
				Constants.GETCODE_URL,
				Request.Method.POST,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						processDialog.dismiss();
						CodeEntity entity = dft.GetResponseObject(response,
								CodeEntity.class);
						if (entity == null) {// 网络接口有误！
							dialogManager.initNoBtnLittleDialog("网络接口有误！");
							DialogUtil
									.setNoBtnLittleDialogDismiss(dialogManager);
							return;
						}
						String code = entity.code;
						String msg = entity.message;
						// The server's code is kept in the field whenever a body exists, even when
						// the result code is not success.
						if (entity.body != null) {
							RegisterActivity.this.code = entity.body.verify_code;
						}

						// Success needs the parsed result code to equal Constants.SUCCESS and a
						// body; anything else shows the server's message.
						if (Integer.valueOf(code) == Constants.SUCCESS && entity.body != null) {
							// For example, an expiration_time of "60" makes the button count down
							// from 59 to 1 over about a minute.
							WaitOfSecond = Integer.valueOf(entity.body.expiration_time);
							// 非正式版本弹出验证码提示
							if(!Constants.isReleaseVersion) {
								dialogManager.initNoBtnLittleDialog("您的短信验证为:" + RegisterActivity.this.code);
								DialogUtil.setNoBtnLittleDialogDismiss(dialogManager);
							}
							Countdown();
						} else {
							dialogManager.initNoBtnLittleDialog(msg);
							DialogUtil.setNoBtnLittleDialogDismiss(dialogManager);
						}
					}
				}, DialogUtil.getRequestErrorListener(processDialog, dialogManager));
	}

	private void toRegister() {
		username = username_edt.getText().toString();
		password = tosetpwd_edt.getText().toString();
		code = code_edt.getText().toString();
		// Checks run in order and only the first failure is shown: blanks, code shorter than 4,
		// phone not 11 characters, password outside 6 to 20 characters, then agreement; e.g. a
		// 5-character password with all else filled gives the password message.
		if (TextUtil.isEmpty(username) || TextUtil.isEmpty(password)
				|| TextUtil.isEmpty(code)) {
			dialogManager.initNoBtnLittleDialog("输入内容不完整!");
		} else if (code.length() < 4) {
			dialogManager.initNoBtnLittleDialog("请输入正确的验证码!");
		} else if (username.length() != 11) {
			dialogManager.initNoBtnLittleDialog("请输入正确的电话号码!");
		} else if (password.length() > 20 || password.length() < 6) {
			dialogManager.initNoBtnLittleDialog("请输入正确的密码!");
		} else if (!isAgree) {
			dialogManager.initNoBtnLittleDialog("请先阅读注册协议!");
		} else {
			toRegisterService();
		}
		DialogUtil.setNoBtnLittleDialogDismiss(dialogManager);
	}

	// 提交注册
	private void toRegisterService() {
		processDialog = new MyProcessDialog(this, "注册中...");
		processDialog.show();
		dft.doRegister(password, username, code,"android",
				Constants.REGISTER_URL, Request.Method.POST, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						processDialog.dismiss();
						RegisterEntity entity = dft.GetResponseObject(response,
								RegisterEntity.class);
						if (entity == null) {// 网络接口有误！
							dialogManager.initNoBtnLittleDialog("网络接口有误！");
							DialogUtil
									.setNoBtnLittleDialogDismiss(dialogManager);
							return;
						}
						String code = entity.code;
						String message = entity.message;
						if (Integer.valueOf(code) == Constants.SUCCESS && entity.body != null) {
							// All four values are saved before the success dialog appears.
							SharedPreferencesUtil.setResult_AuthToken(
									entity.body.getKey(), context);
							SharedPreferencesUtil.setPhoneNumber(
									entity.body.getMember_mobile(), context);
							SharedPreferencesUtil.setUserId(
									entity.body.getMember_id(), context);
							SharedPreferencesUtil.setMemberName(
									entity.body.getMember_name(), context);
							
							//注册后提示，得到认证
							afterRegisterSuccess();
						} else {
							dialogManager.initNoBtnLittleDialog(message);
							DialogUtil
									.setNoBtnLittleDialogDismiss(dialogManager);
						}
					}
				}, DialogUtil.getRequestErrorListener(processDialog, dialogManager));
	}

	// 倒计时，结束前获取验证码按钮不可点击
	private void Countdown() {
		isCountdown = true;
		// The button is disabled before the thread starts, so no second countdown can begin while
		// one is running.
		getcode_btn.setEnabled(false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Each pass sleeps one second, decrements off the UI thread, then posts the view
				// update to the UI thread, where views must be touched.
				while (isCountdown) {
					try {
						Thread.sleep(1000);// 倒计时1000ms执行以下操作
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					WaitOfSecond--;
					runOnUiThread(new Runnable() {
						@SuppressWarnings("deprecation")
						@Override
						public void run() {
							// With WaitOfSecond at 59, the label becomes "重新获取(59)" and
							// getRedString gets 0 and the digit count, 2.
							if (WaitOfSecond > 0) {
								getcode_btn.setBackgroundResource(R.drawable.grey_radius_30px_none);
								getcode_btn.setTextColor(getResources()
										.getColor(R.color.white));
								getcode_btn.setText(TextUtil.getRedString(
										"重新获取(" + WaitOfSecond + ")", 0,
										("" + WaitOfSecond).length()));
							} else {
								// Clearing the flag here ends the worker loop when it next checks
								// the condition.
								isCountdown = false;
								WaitOfSecond = 0;
								getcode_btn.setTextColor(getResources()
										.getColor(R.color.white));
								getcode_btn.setEnabled(true);
								getcode_btn.setText("重新发送");
							}
						}
					});
				}
			}
		}).start();
	}

	private void afterRegisterSuccess() {
		successDialog.show();
		// This applies to the activity's own window, not to the success dialog.
		setFinishOnTouchOutside(false);
		successDialog.toapply_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Apply path: open the business-type chooser, then close the register screen.
				intent = new Intent(context, ApplyBusinessTypeChooseActivity.class);
				startActivity(intent);
				overTransition(2);
				finish();
			}
		});
		successDialog.tocancel_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Cancel path: go to the home screen, then close the register screen.
				intent = new Intent(context, HomeFragmentActivity.class);
				startActivity(intent);
				overTransition(1);
				finish();
			}
		});
	}

}
