/*
 * Lets a logged-in member pick a store class and apply to become a merchant of that class.
 * onCreate builds the list and then calls getStoreClass, which posts the auth token and fills two
 * parallel lists: storeClassList holds the entries and storeClassNames holds the names the
 * ArrayAdapter shows. Because the two lists are filled index for index, a tapped row position maps
 * straight back to its sc_id. applyBusiness posts that sc_id; on success it saves the returned
 * store id and member type and opens HomeFragmentActivity on tab 3.
 */
package com.brirovio.automobiletime.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.brirovio.automobiletime.R;
import com.brirovio.automobiletime.constant.Constants;
import com.brirovio.automobiletime.entity.ApplyBusGetStoreClassEntity;
import com.brirovio.automobiletime.entity.ApplyBusGetStoreClassResultInfo;
import com.brirovio.automobiletime.entity.UserEntity;
import com.brirovio.automobiletime.utils.DialogUtil;
import com.brirovio.automobiletime.utils.HeaderViewControler;
import com.brirovio.automobiletime.utils.SharedPreferencesUtil;
import com.brirovio.automobiletime.utils.UIUtil;
import com.brirovio.automobiletime.weight.DialogManager;
import com.brirovio.automobiletime.weight.MyProcessDialog;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** 申请商户：选择商户类型 */
public class ApplyBusinessTypeChooseActivity extends BaseActivity implements
		View.OnClickListener {
	private Context context;
	private ListView storeclass_lv;
	private Intent intent;
	private DialogManager dialogManager;
	private MyProcessDialog processDialog;
	private String authToken;
	/**
	 * Entries from the last successful class request, kept in the same positions as
	 * storeClassNames so the click handler can index this list with the row position.
	 */
	private List<ApplyBusGetStoreClassResultInfo> storeClassList = new ArrayList<ApplyBusGetStoreClassResultInfo>();
	/**
	 * Backing list of the ArrayAdapter, so it is changed in place and then followed by
	 * notifyDataSetChanged instead of being replaced.
	 */
	private List<String> storeClassNames = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_business_type);
		UIUtil.setStatusBar(this);
		findViewAndInit();
		// Runs after findViewAndInit so the adapter, dialog manager and authToken already exist
		// when the response arrives.
		getStoreClass();
	}

	private void findViewAndInit() {
		HeaderViewControler.setHeaderView(this, "选择商户类型", this);
		storeclass_lv = (ListView) findViewById(R.id.storeclass_lv);
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, storeClassNames);
		storeclass_lv.setAdapter(adapter);
		storeclass_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row 2 shows the third sc_name, and storeClassList.get(2) is the entry that name
				// came from, so this sends the third sc_id.
				applyBusiness(storeClassList.get(position).sc_id);
			}
		});

		// The base context is used both for reading and writing preferences and for building the
		// HomeFragmentActivity intent after a successful application.
		context = getBaseContext();
		dialogManager = new DialogManager(this);
		// Read once here, so both requests of this screen send the token stored when the activity
		// was created.
		authToken = SharedPreferencesUtil.getResult_AuthToken(context);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			// Type 1 plays the backward slide as the screen closes.
			overTransition(1);
			break;
		default:
			break;
		}
	}

	// 获取商户类型列表
	private void getStoreClass() {
		// The success listener dismisses this dialog, and the error listener is handed the same
		// dialog when the request starts.
		processDialog = new MyProcessDialog(this, "加载中...");
		processDialog.show();
		dft.getStoreClass(authToken, "android", Constants.GETSTORECLASS_URL, Request.Method.POST,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						// Dismissed before any parsing, so the spinner goes away even when the
						// entity is null or the code is not a success.
						processDialog.dismiss();
						ApplyBusGetStoreClassEntity entity = dft.GetResponseObject(
								response, ApplyBusGetStoreClassEntity.class);
						if (entity == null) {// 网络接口有误！
							dialogManager.initNoBtnLittleDialog("网络接口有误！");
							DialogUtil
									.setNoBtnLittleDialogDismiss(dialogManager);
							return;
						}
						// Only a success code replaces the lists; any other code shows the server
						// message and leaves the previous list on screen.
						if (Integer.valueOf(entity.code) == Constants.SUCCESS) {
							// Both lists are cleared together to keep their indexes aligned; a
							// null body then leaves an empty list.
							storeClassList.clear();
							storeClassNames.clear();
							if (entity.body != null) {
								storeClassList.addAll(entity.body);
								// One name is appended per entry in body order, so
								// storeClassNames.get(i) is always the name of
								// storeClassList.get(i).
								for (int i = 0; i < entity.body.size(); i++) {
									storeClassNames.add(entity.body.get(i).sc_name);
								}
							}
							adapter.notifyDataSetChanged();
						} else {
							dialogManager.initNoBtnLittleDialog(entity.message);
							DialogUtil
									.setNoBtnLittleDialogDismiss(dialogManager);
						}
					}
				}, DialogUtil.getRequestErrorListener(processDialog, dialogManager));
	}

	// 申请成为所选类型的商户
	private void applyBusiness(String sc_id) {
		// A new dialog replaces the field, and the listener below dismisses whichever dialog the
		// field holds at that moment.
		processDialog = new MyProcessDialog(this, "申请中...");
		processDialog.show();
		dft.applyBusiness(authToken, sc_id, "android",
				Constants.APPLYBUSINESS_URL, Request.Method.POST,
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
						// Success needs both the code and a body, because store_id and member_type
						// come from the body; a success code with a null body falls to the else
						// branch and shows entity.message.
						if (Integer.valueOf(entity.code) == Constants.SUCCESS && entity.body != null) {
							SharedPreferencesUtil.setStoreId(
									entity.body.store_id, context);
							SharedPreferencesUtil.setMemberType(
									entity.body.member_type, context);
							// 去"我的"商户页面
							intent = new Intent(context, HomeFragmentActivity.class);
							// Tab 3 makes HomeFragmentActivity.showTab open MineFragment.
							intent.putExtra("tab", 3);
							intent.putExtra("FromWhere", 1);
							startActivity(intent);
							overTransition(2);
							// Finished after starting the home screen, so going back from there
							// does not return to the type list.
							finish();
						} else {
							dialogManager.initNoBtnLittleDialog(entity.message);
							DialogUtil
									.setNoBtnLittleDialogDismiss(dialogManager);
						}
					}
				}, DialogUtil.getRequestErrorListener(processDialog, dialogManager));
	}

}
