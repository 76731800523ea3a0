/*
 * Shows the goods that match a search whose conditions the caller put into the intent extras.
 * findViewAndInit reads the six extras, trimmed, with missing ones as empty strings. goodsSearch
 * then builds a keyword from the car type and part name, posts it with the numeric ids and the
 * auth token, and replaces goodsList with the result. GoodsAdapter renders goodsList directly, and
 * nodata_tv is shown whenever the list ends up empty, including when the code is not a success or
 * the entity is null.
 */
package com.brirovio.automobiletime.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.brirovio.automobiletime.R;
import com.brirovio.automobiletime.constant.Constants;
import com.brirovio.automobiletime.entity.GoodsSearchEntity;
import com.brirovio.automobiletime.entity.MemberchatGoodsInfo;
import com.brirovio.automobiletime.utils.DialogUtil;
import com.brirovio.automobiletime.utils.HeaderViewControler;
import com.brirovio.automobiletime.utils.ListUtils;
import com.brirovio.automobiletime.utils.SharedPreferencesUtil;
import com.brirovio.automobiletime.utils.TextUtil;
import com.brirovio.automobiletime.utils.UIUtil;
import com.brirovio.automobiletime.weight.DialogManager;
import com.brirovio.automobiletime.weight.MyProcessDialog;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** 发现：商品搜索结果 */
public class FoundationSearchActivity extends BaseActivity implements
		View.OnClickListener {
	private Context context;
	private Intent intent;
	private ListView goods_lv;
	private TextView nodata_tv;
	private MyProcessDialog processDialog;
	/**
	 * The list GoodsAdapter reads; only the response listener changes it, clearing it first and
	 * then adding.
	 */
	private List<MemberchatGoodsInfo> goodsList = new ArrayList<MemberchatGoodsInfo>();
	private GoodsAdapter adapter;

	// FoundationFragment.setHistoryRecord传入的查询条件
	private String oemcode, cartype, partname_id, partname, partname_pp_id,
			partname_pz;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_foundation_search);
		UIUtil.setStatusBar(this);
		findViewAndInit();
		// Runs after findViewAndInit, which sets the extras, context and adapter that the search
		// and its listener use.
		goodsSearch();
	}

	private void findViewAndInit() {
		context = getBaseContext();
		// Must be assigned before the getExtra calls below, which read from it.
		intent = getIntent();
		oemcode = getExtra("oemcode");
		cartype = getExtra("cartype");
		partname_id = getExtra("partname_id");
		partname = getExtra("partname");
		partname_pp_id = getExtra("partname_pp_id");
		partname_pz = getExtra("partname_pz");

		HeaderViewControler.setHeaderView(this, "搜索结果", this);
		goods_lv = (ListView) findViewById(R.id.goods_lv);
		nodata_tv = (TextView) findViewById(R.id.nodata_tv);
		adapter = new GoodsAdapter();
		goods_lv.setAdapter(adapter);
	}

	// 未传入的值按空字符串处理
	private String getExtra(String name) {
		String value = intent.getStringExtra(name);
		// For example, " 1234 " becomes "1234", and a missing extra becomes "", so no field is
		// ever null.
		return value == null ? "" : value.trim();
	}

	// 非数字或为空时为0
	private int toInt(String value) {
		try {
			// For example, "12" gives 12, while "" or "abc" gives 0.
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			overTransition(1);
			break;
		default:
			break;
		}
	}

	// 商品搜索
	private void goodsSearch() {
		// 有车型时关键字为"车型 部件"，否则只用部件
		String keyword = TextUtil.isEmpty(cartype) ? partname
				: (cartype + " " + partname).trim();
		// The stored auth token is sent as key and is read again on each search.
		String key = SharedPreferencesUtil.getResult_AuthToken(context);

		processDialog = new MyProcessDialog(this, "查询中...");
		processDialog.show();
		// Keyword example: cartype "abc" with partname "pump" gives "abc pump", an empty cartype
		// gives "pump", and an empty partname gives "abc" after the trim. The eight zeros and the
		// empty string are fixed; only the keyword, oemcode, the two parsed ids and partname_pz
		// come from the extras.
		dft.goodsSearch(keyword, oemcode, toInt(partname_id),
				toInt(partname_pp_id), partname_pz, 0, 0, 0, 0, 0, 0, 0, 0,
				key, "", "android", Constants.GOODSSEARCH_URL, Request.Method.POST,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						processDialog.dismiss();
						GoodsSearchEntity entity = dft.GetResponseObject(
								response, GoodsSearchEntity.class);
						// Cleared before the entity is checked, so a failed or empty reply shows
						// the no-data text rather than the previous results.
						goodsList.clear();
						if (entity != null
								&& Integer.valueOf(entity.code) == Constants.SUCCESS
								&& !ListUtils.isEmpty(entity.body)) {
							goodsList.addAll(entity.body);
						}
						// Runs for every response, so the list and the no-data text always match
						// the latest reply.
						adapter.notifyDataSetChanged();
						// 无数据时显示提示
						nodata_tv.setVisibility(goodsList.isEmpty() ? View.VISIBLE
								: View.GONE);
					}
				}, DialogUtil.getRequestErrorListener(processDialog, new DialogManager(this)));
	}

	/**
	 * Reads goodsList of the enclosing activity, so it holds no data of its own.
	 */
	class GoodsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return goodsList.size();
		}

		@Override
		public Object getItem(int position) {
			return goodsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A row is inflated only when no recycled view is given; the holder stored as the
			// view's tag avoids repeating findViewById.
			if (convertView == null) {
				convertView = LayoutInflater.from(FoundationSearchActivity.this)
						.inflate(R.layout.item_foundation_search_goods, parent, false);
				holder = new ViewHolder();
				holder.goods_name_tv = (TextView) convertView.findViewById(R.id.goods_name_tv);
				holder.goods_price_tv = (TextView) convertView.findViewById(R.id.goods_price_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			MemberchatGoodsInfo goods = goodsList.get(position);
			holder.goods_name_tv.setText(TextUtil.isEmpty(goods.goods_name) ? "" : goods.goods_name);
			// An empty price shows nothing rather than a bare "¥ "; for example, "25.00" shows "¥
			// 25.00".
			holder.goods_price_tv.setText(TextUtil.isEmpty(goods.goods_price) ? "" : "¥ " + goods.goods_price);
			return convertView;
		}
	}

	/**
	 * Static, so it holds no reference to the activity; it keeps the two text views of one row.
	 */
	static class ViewHolder {
		TextView goods_name_tv;
		TextView goods_price_tv;
	}
}
