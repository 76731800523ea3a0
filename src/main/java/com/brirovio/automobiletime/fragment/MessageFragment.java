/*
 * Shows the signed-in user's chat messages in a fragment with five filter tabs and a toggle
 * between goods and member grouping. Creating the view wires the widgets and fetches the list for
 * tab 0. Each tab click or toggle highlights the chosen tab, empties the grouping lists, and
 * fetches again through DataFetchService with the stored auth token. The JSON reply goes to
 * updateUI. It rebuilds parallel lists of group headers, their child topic items and their
 * messages, then shows either an ExpandableListView of groups, a flat ListView of all topics for
 * tab index 4, or a no-data panel. The fields id, searchType and searchBy carry the current
 * selection from the click handler to the response callback.
 */
package com.brirovio.automobiletime.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.brirovio.automobiletime.R;
import com.brirovio.automobiletime.activities.HomeFragmentActivity;
import com.brirovio.automobiletime.activities.LoginActivity;
import com.brirovio.automobiletime.adapter.MemberchatForGoodsAdapter;
import com.brirovio.automobiletime.adapter.MemberchatForPersonAdapter;
import com.brirovio.automobiletime.constant.Constants;
import com.brirovio.automobiletime.entity.MemberchatChatClass;
import com.brirovio.automobiletime.entity.MemberchatChatMember;
import com.brirovio.automobiletime.entity.MemberchatListEntity;
import com.brirovio.automobiletime.entity.MemberchatMsg;
import com.brirovio.automobiletime.entity.MemberchatTopic;
import com.brirovio.automobiletime.entity.TopicEntity;
import com.brirovio.automobiletime.entity.TopicItemEntity;
import com.brirovio.automobiletime.services.DataFetchService;
import com.brirovio.automobiletime.utils.DialogUtil;
import com.brirovio.automobiletime.utils.SharedPreferencesUtil;
import com.brirovio.automobiletime.utils.TextUtil;
import com.brirovio.automobiletime.utils.UIUtil;
import com.brirovio.automobiletime.weight.DialogManager;
import com.brirovio.automobiletime.weight.MyProcessDialog;
import com.brirovio.automobiletime.weight.SearchEditText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements the click listener itself, so the five tabs and the search-mode icon share one
 * onClick that dispatches by view id.
 */
public class MessageFragment extends Fragment implements View.OnClickListener {
	private HomeFragmentActivity mActivity;
	
	private LinearLayout lin_top;
	private TextView title_tv;//标题
	private ImageView img_back;//返回键
	private SearchEditText search_edt;//搜索框
	private ImageView searchtype_img;//搜索方式切换按钮
	private LinearLayout tab1,tab2,tab3,tab4,tab5;
	private TextView all_tv,ask_tv,request_tv,problem_tv,search_tv;
	/**
	 * Tabs, their labels and their count labels are held in arrays in the same order, so index i
	 * in each array refers to the same tab and matches the id field.
	 */
	private LinearLayout[] searchTypes;
	private TextView[] searchtvs;
	private TextView[] searchsumtvs;
	private TextView all_sum_tv,ask_sum_tv,request_sum_tv,problem_sum_tv,search_sum_tv;
	private ListView listview;
	private Intent intent;
	private MyProcessDialog processDialog;//提示框
	/**
	 * Built once in findViewAndInit; getChatMsgList uses it, so view setup must run before any
	 * fetch.
	 */
	protected DataFetchService dft;//网络请求
	private Context context;
	private int searchBy = Constants.SEARCHTYPE_GOODS;//默认按商品搜索
	private int searchType = Constants.MSG_ALL;//默认查询所有消息
	private RelativeLayout nodata_rl;
	private ExpandableListView topic_ev;
	/**
	 * Index of the selected tab, 0 to 4. updateUI reads it when the reply arrives and shows the
	 * flat topic list only when it is 4.
	 */
	private int id = 0;//用于切换不同类型消息
	private DialogManager dialogManager;
	/**
	 * The grouping lists and msgList are filled by appending in updateUI and are kept
	 * index-aligned: entry i of topicsList is the header for entry i of topicItemsList and
	 * msgList, and the member pair is aligned the same way.
	 */
	private List<TopicEntity> topicsList;//专题分类集合 商品
	private List<TopicEntity> memberTopicsList;//专题分类集合 会员
	private List<List<TopicItemEntity>> topicItemsList;//专题分类对应子项数据 商品
	private List<List<TopicItemEntity>> memberTopicItemsList;//专题分类对应子项数据 会员
	private List<List<MemberchatMsg>> msgList;//聊天内容集合
	/**
	 * Only the grouped adapter is kept in a field, so updatesearchtype can notify it after the
	 * lists are cleared; the flat-list adapter is created fresh on each reply.
	 */
	private MemberchatForGoodsAdapter adapter;
	
	
	
	/**
	 * Inflates without attaching to the container, initialises the widgets and lists, then starts
	 * the first fetch for tab 0 before returning the view; the list itself appears later, when the
	 * response callback runs.
	 */
	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_message,container,false);
		findViewAndInit(contentView,savedInstanceState);
		getChatMsgList(id);
		return contentView;
	}

	private void findViewAndInit(View contentView,Bundle savedInstanceState) {
		// The cast requires the hosting activity to be a HomeFragmentActivity; that activity is
		// used for the status-bar and header helpers, the dialogs and the login intent.
		mActivity = (HomeFragmentActivity) getActivity();
		UIUtil.setStatusBar(mActivity);
		lin_top = (LinearLayout) contentView.findViewById(R.id.lin_top);
		UIUtil.setTopLinearLayoutHeight(mActivity, lin_top);
		title_tv = (TextView) contentView.findViewById(R.id.tv_title);
		title_tv.setText("消息中心");
		title_tv.setTextColor(getResources().getColor(R.color.white));
		img_back = (ImageView) contentView.findViewById(R.id.img_back);
		img_back.setVisibility(View.GONE);
		searchtype_img = (ImageView) contentView.findViewById(R.id.searchtype_img);
		searchtype_img.setImageDrawable(getResources().getDrawable(R.mipmap.comm_choosetype_default));
		searchtype_img.setOnClickListener(this);
		search_edt = (SearchEditText) contentView.findViewById(R.id.search_edt);
		// The hint is wrapped in a 15sp size span so it matches the 15sp text size set on the
		// field below.
		SpannableString ss = new SpannableString("搜索");//定义hint的值  
	    AbsoluteSizeSpan as = new AbsoluteSizeSpan(15,true);//设置字体大小 true表示单位是sp,false表示的是px
	    ss.setSpan(as, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
		search_edt.setHint(new SpannedString(ss));
		search_edt.setTextSize(15);
		tab1 = (LinearLayout) contentView.findViewById(R.id.tab1); 
		tab2 = (LinearLayout) contentView.findViewById(R.id.tab2); 
		tab3 = (LinearLayout) contentView.findViewById(R.id.tab3); 
		tab4 = (LinearLayout) contentView.findViewById(R.id.tab4); 
		tab5 = (LinearLayout) contentView.findViewById(R.id.tab5);
		// The order here fixes the tab index: tab1 is 0 and tab5 is 4, which are the values
		// onClick writes into id.
		searchTypes = new LinearLayout[]{tab1,tab2,tab3,tab4,tab5};
		all_tv = (TextView) contentView.findViewById(R.id.all_tv); 
		ask_tv = (TextView) contentView.findViewById(R.id.ask_tv); 
		request_tv = (TextView) contentView.findViewById(R.id.request_tv); 
		problem_tv = (TextView) contentView.findViewById(R.id.problem_tv); 
		search_tv = (TextView) contentView.findViewById(R.id.search_tv);
		searchtvs = new TextView[]{all_tv,ask_tv,request_tv,problem_tv,search_tv};
		all_sum_tv = (TextView) contentView.findViewById(R.id.all_sum_tv); 
		ask_sum_tv = (TextView) contentView.findViewById(R.id.ask_sum_tv); 
		request_sum_tv = (TextView) contentView.findViewById(R.id.request_sum_tv); 
		problem_sum_tv = (TextView) contentView.findViewById(R.id.problem_sum_tv); 
		search_sum_tv = (TextView) contentView.findViewById(R.id.search_sum_tv);
		searchsumtvs = new TextView[]{all_sum_tv,ask_sum_tv,request_sum_tv,problem_sum_tv,search_sum_tv};
		tab1.setOnClickListener(this);
		tab2.setOnClickListener(this);
		tab3.setOnClickListener(this);
		tab4.setOnClickListener(this);
		tab5.setOnClickListener(this);
		topic_ev = (ExpandableListView) contentView.findViewById(R.id.topic_ev);
		// The base context is used for the fetch service, the auth token lookup and the grouped
		// adapter; dialogs and intents use the activity instead.
		context = mActivity.getBaseContext();
		// All five lists start empty and non-null, so updatesearchtype can clear them and updateUI
		// can append to them.
		topicsList = new ArrayList<TopicEntity>();
		memberTopicsList = new ArrayList<TopicEntity>();
		topicItemsList = new ArrayList<List<TopicItemEntity>>();
		msgList = new ArrayList<List<MemberchatMsg>>();
		memberTopicItemsList = new ArrayList<List<TopicItemEntity>>();
		dft = new DataFetchService(context);
		listview = (ListView) contentView.findViewById(R.id.listview);
    	  
	    nodata_rl = (RelativeLayout) contentView.findViewById(R.id.nodata_rl);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			mActivity.finish();
            mActivity.overridePendingTransition(R.anim.trans_left_in,
                    R.anim.trans_right_out);
			break;
		// Each tab stores its index in id and its message filter in searchType before reloading.
		case R.id.tab1:
			id = 0;
			searchType = Constants.MSG_ALL;
			updatesearchtype(this.id);
			break;
		case R.id.tab2:
			id = 1;
			searchType = Constants.MSG_ASK;
			updatesearchtype(this.id);
			break;
		case R.id.tab3:
			id = 2;
			searchType = Constants.MSG_REQUEST;
			updatesearchtype(this.id);
			break;
		case R.id.tab4:
			id = 3;
			searchType = Constants.MSG_PROMBLE;
			updatesearchtype(this.id);
			break;
		// Sends the same searchType as tab4; it differs only by id 4, which makes updateUI show
		// the flat list instead of groups.
		case R.id.tab5:
			id = 4;
			searchType = Constants.MSG_PROMBLE;
			updatesearchtype(this.id);
			break;
		case R.id.searchtype_img://切换搜索方式
			// Toggles between goods and member grouping and swaps the icon to match; the reload
			// keeps the current tab index.
			if(searchBy == Constants.SEARCHTYPE_GOODS){
				searchtype_img.setImageDrawable(getResources().getDrawable(R.mipmap.comm_choosetype_click));
				searchBy = Constants.SEARCHTYPE_MEMBER;
			}else{
				searchtype_img.setImageDrawable(getResources().getDrawable(R.mipmap.comm_choosetype_default));
				searchBy = Constants.SEARCHTYPE_GOODS;
			}
			updatesearchtype(this.id);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Highlights only the tab whose index equals id, then empties the grouping lists before
	 * refetching. Clearing is required because updateUI appends to these lists; without it, groups
	 * from the previous reply would appear again beside the new ones.
	 */
	private void updatesearchtype(int id){
		for(int i = 0;i<searchTypes.length;i++){
			if(id == i){
				searchTypes[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.white_radius_30px_none));
				searchtvs[i].setTextColor(getResources().getColor(R.color.blue_top));
			}else{
				searchTypes[i].setBackgroundDrawable(null);
				searchtvs[i].setTextColor(getResources().getColor(R.color.white));
			}
		}
		if(topicsList != null && topicsList.size()>0){
			topicsList.clear();
		}
		if(memberTopicsList != null && memberTopicsList.size()>0){
			memberTopicsList.clear();
		}
		if(topicItemsList != null && topicItemsList.size()>0){
			topicItemsList.clear();
		}
		if(msgList != null && msgList.size()>0){
			msgList.clear();
		}
		if(memberTopicItemsList != null && memberTopicItemsList.size()>0){
			memberTopicItemsList.clear();
		}
		// Notifies the existing grouped adapter so it redraws after the lists are emptied, before
		// the new request returns.
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
		
		getChatMsgList(id);
	}
	
	/**
	 *
	 *功能说明:获取消息列表
	 */
	private void getChatMsgList(int id) {
		// With no stored token, this shows a login prompt and opens LoginActivity without sending
		// any request, so the list stays as it was.
		String AuthToken = SharedPreferencesUtil.getResult_AuthToken(context);
		dialogManager = new DialogManager(mActivity);
		if(TextUtil.isEmpty(AuthToken)) {
			dialogManager.initNoBtnLittleDialog("请先登录！");
			DialogUtil.setNoBtnLittleDialogDismiss(dialogManager);
			intent = new Intent(mActivity, LoginActivity.class);
			startActivity(intent);
		} else {
			// The loading dialog is dismissed on the success path, and the error listener from
			// DialogUtil receives it along with dialogManager.
			processDialog = new MyProcessDialog(mActivity, "加载中...");
    		processDialog.show();
			// Posts the token, the current searchType and the platform string; the reply is parsed
			// into MemberchatListEntity and handed to updateUI, which also handles a null result.
			dft.getChatMsgList(AuthToken,searchType,"android",Constants.GETMSGLIST_URL, Request.Method.POST, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject object) {
						
						processDialog.dismiss();
						MemberchatListEntity obj = dft.GetResponseObject(object, MemberchatListEntity.class);
						updateUI(obj);
					}
			}, DialogUtil.getRequestErrorListener(processDialog, dialogManager));
		}
	}
	
	
	/**
	 * Rebuilds every list from one reply. A null reply or a code other than Constants.SUCCESS
	 * shows the no-data panel and leaves the lists untouched.
	 */
	private void updateUI(MemberchatListEntity obj){
        if(obj == null || Integer.valueOf(obj.code) != Constants.SUCCESS){
        	setNodataView();
        	return;
        }
        List<MemberchatChatClass> chatclasses = obj.body.chatmsg_all.chatclass;
        // With no chat classes there is nothing to list, so the no-data view is shown.
        if(chatclasses == null ||chatclasses.size() <= 0){
        	setNodataView();
        	return;
        }
        // Adds one goods group header per chat class, in reply order, titled by category and
        // pictured with its image.
        for(int i = 0;i<chatclasses.size();i++){
        	
        	TopicEntity te = new TopicEntity();
        	MemberchatChatClass chatclass = chatclasses.get(i);
        	te.setTopic_title(chatclass.getCategory());
        	te.setGc_pic(chatclass.getGc_pic());
        	topicsList.add(te);
        }
        List<MemberchatChatMember> chatmembers = obj.body.chatmsg_all.chatmember;
        // With no chat members the member lists stay empty, and the goods groups filled above are
        // still displayed.
        if(chatmembers == null ||chatmembers.size() <= 0){
        	chatmembers = new ArrayList<MemberchatChatMember>();
        }
        // Adds one member group header per chat member, titled by member_name_desc with the avatar
        // as its picture.
        for(int i = 0;i<chatmembers.size();i++){
        	TopicEntity te = new TopicEntity();
        	MemberchatChatMember chatmember = chatmembers.get(i);
        	te.setTopic_title(chatmember.member_name_desc);
        	te.setGc_pic(chatmember.getMember_avatar());
        	memberTopicsList.add(te);
        }
        List<TopicItemEntity> items = new ArrayList<TopicItemEntity>();
        List<MemberchatMsg> msgs = new ArrayList<MemberchatMsg>();
        // For each chat class, collects the topics whose chatclass_id matches into that group's
        // item list. For example, classes [c1, c2] and topics with class ids c1, c2, c1 give group
        // 0 the first and third topics and group 1 the second. One entry is added per class even
        // when no topic matches, which keeps the lists aligned with topicsList.
        for(int i = 0;i < chatclasses.size();i++){
        	items = new ArrayList<TopicItemEntity>();
        	msgs = new ArrayList<MemberchatMsg>();
        	List<MemberchatTopic> topicList = obj.body.chatmsg_all.topic;
        	MemberchatChatClass chatclass = chatclasses.get(i);
			for(int j = 0 ;j < topicList.size();j++){
				MemberchatTopic topic = topicList.get(j);
				TopicItemEntity tie = new TopicItemEntity();
				if(chatclass.chatclass_id.equals(topic.chatclass_id)){
					tie.setT_id(Integer.valueOf(topic.t_id));
					tie.setT_name(topic.t_name);
					tie.setType(topic.type);
					tie.setGc_pic(topic.goods.getImage_url());
					tie.setTopic_id(Integer.valueOf(topic.id));
					tie.setDocument_id(topic.getDocument_id());
					tie.setChat_goods_id(Integer.valueOf(topic.goods.goods_id));
					tie.setU_id(Integer.valueOf(topic.t_id));
					tie.setGoods_name(topic.goods.goods_name);
					tie.setTime(topic.create_time2);
					tie.setItemSum(Integer.valueOf(topic.state));
					tie.setStore_name(topic.store != null ? topic.store.name:"");
					tie.setPrice(topic.goods != null ? topic.goods.goods_price : "");
					List<MemberchatMsg> msglist = obj.body.chatmsg_all.Msg;
					List<MemberchatMsg> m_msgs = new ArrayList<MemberchatMsg>();
					// A topic without messages is still listed, with no preview.
					if(msglist == null || msglist.size() <= 0){
			        	msglist = new ArrayList<MemberchatMsg>();
			        }
					// Messages are matched by topic_id; each match goes both into this topic's
					// list and into the whole group's message list.
					for(int k = 0;k < msglist.size();k++){
						MemberchatMsg msg = msglist.get(k);
						if(msg.topic_id.equals(topic.id)){
							m_msgs.add(msg);
							msgs.add(msg);
						}
					}
					// The preview is the last matching message in reply order. For example, Msg
					// [m1 for topic 5, m2 for topic 7, m3 for topic 5] gives topic 5 the text of
					// m3.
					if(m_msgs != null && m_msgs.size() > 0){
						tie.setMsg(m_msgs.get(m_msgs.size()-1).t_msg);
					}
					
					// Both checks write user_name, so when a topic has both a store and a user,
					// the buyer line wins. For example, store A with sum 3 gives "A 本商品售出3件", but
					// a user B with sum 2 replaces it with "B 购物2件".
					if(topic.store != null){//本商品有人出售
						tie.user_name = topic.store.name +" 本商品售出"+topic.store.sum+"件";
					}
					if(topic.user != null){//有人购物
						tie.user_name = topic.user.name+" 购物"+topic.user.sum+"件";
					}
					items.add(tie);
				}
			}
        	topicItemsList.add(items);
        	msgList.add(msgs);
        }
        List<TopicItemEntity> member_topicItems = new ArrayList<TopicItemEntity>();
        // Builds the member view the same way: a topic in topic_member is assigned to a member
        // when receive equals the member_id as a string. One item list is added per member to stay
        // aligned with memberTopicsList. Here messages only set each item's preview; no per-group
        // message list is built.
        for(int i = 0;i < chatmembers.size();i++){
        	member_topicItems = new ArrayList<TopicItemEntity>();
        	List<MemberchatTopic> memberTopicList = obj.body.chatmsg_all.topic_member;
			for(int j = 0 ;j < memberTopicList.size();j++){
				MemberchatTopic topic = memberTopicList.get(j);
				TopicItemEntity tie = new TopicItemEntity();
				if(String.valueOf(chatmembers.get(i).member_id).equals(topic.receive)){
					tie.setT_id(Integer.valueOf(topic.t_id));
					tie.setT_name(topic.t_name);
					tie.setGc_pic(topic.goods.getGc_pic());
					tie.setType(topic.type);
					tie.setDocument_id(topic.getDocument_id());
					tie.setTopic_id(Integer.valueOf(topic.id));
					tie.setChat_goods_id(Integer.valueOf(topic.goods.goods_id));
					tie.setU_id(Integer.valueOf(topic.t_id));
					tie.setGoods_name(topic.goods.goods_name);
					tie.setTime(topic.create_time2);
					tie.setItemSum(Integer.valueOf(topic.state));
					tie.setPrice(topic.goods != null ? topic.goods.goods_price : "");
					tie.setStore_name(topic.store != null ? topic.store.name:"");
					List<MemberchatMsg> memberMsgList = obj.body.chatmsg_all.Msg;
					List<MemberchatMsg> member_msgs = new ArrayList<MemberchatMsg>();
					if(memberMsgList == null || memberMsgList.size() <= 0){
			        	memberMsgList = new ArrayList<MemberchatMsg>();
			        }
					for(int k = 0;k < memberMsgList.size();k++){
						MemberchatMsg msg = memberMsgList.get(k);
						if(msg.topic_id.equals(topic.id)){
							member_msgs.add(msg);
						}
					}
					if(member_msgs != null && member_msgs.size() > 0){
						tie.setMsg(member_msgs.get(member_msgs.size()-1).t_msg);
					}
					
					if(topic.store != null){//本商品有人出售
						tie.user_name = topic.store.name +" 本商品售出"+topic.store.sum+"件";
					}
					if(topic.user != null){//有人购物
						tie.user_name = topic.user.name+" 购物"+topic.user.sum+"件";
					}
					member_topicItems.add(tie);
				}
			}
			memberTopicItemsList.add(member_topicItems);
        }
        
        // Every goods topic, whatever its class, also becomes one flat item carrying its own
        // message list; these items feed only the list view for tab index 4.
        List<MemberchatTopic> private_topics = obj.body.chatmsg_all.topic;
        List<TopicItemEntity> p_tes = new ArrayList<TopicItemEntity>();
        for (int i = 0; i < private_topics.size(); i++) {
        	 MemberchatTopic topic = private_topics.get(i);
        	 TopicItemEntity te = new TopicItemEntity();
        	 te.setT_id(Integer.valueOf(topic.t_id));
        	 te.setT_name(topic.t_name);
        	 te.setDocument_id(topic.getDocument_id());
        	 te.setTopic_id(Integer.valueOf(topic.id));
        	 te.setChat_goods_id(Integer.valueOf(topic.goods.goods_id));
        	 te.setU_id(Integer.valueOf(topic.t_id));
        	 te.setGoods_name(topic.goods.goods_name);
        	 te.setTime(topic.create_time2);
        	 te.setItemSum(Integer.valueOf(topic.state));
        	 te.setStore_name(topic.store != null ? topic.store.name:"");
        	 te.setPrice(topic.goods != null ? topic.goods.goods_price : "");
        	 List<MemberchatMsg> privatemsg = obj.body.chatmsg_all.Msg;
        	 List<MemberchatMsg> p_msgs = new ArrayList<MemberchatMsg>();
        	 // The same empty-Msg rule applies here: the topic is listed with no messages.
        	 if(privatemsg == null || privatemsg.size() <= 0){
        		 privatemsg = new ArrayList<MemberchatMsg>();
        	 }
 			for(int j = 0;j < privatemsg.size();j++){
 				MemberchatMsg msg = privatemsg.get(j);
 				if(msg.topic_id.equals(topic.id)){
 					p_msgs.add(msg);
 				}
 			}
 			
 			if(p_msgs != null && p_msgs.size() > 0){
				te.setMsg(p_msgs.get(p_msgs.size()-1).t_msg);
			}
			te.msgList = p_msgs;
			
			if(topic.store != null){//本商品有人出售
				te.user_name = topic.store.name +" 本商品售出"+topic.store.sum+"件";
			}
			if(topic.user != null){//有人购物
				te.user_name = topic.user.name+" 购物"+topic.user.sum+"件";
			}
 			p_tes.add(te);
        }
        // The layout is chosen by the current tab index: 4 shows the flat list and hides the other
        // views, and any other index shows the grouped list in goods or member mode.
        if(id == 4){
        	topic_ev.setVisibility(View.GONE);
 			listview.setVisibility(View.VISIBLE);
 			nodata_rl.setVisibility(View.GONE);
 			MemberchatForPersonAdapter memberchatForPersonAdapter = new MemberchatForPersonAdapter(mActivity,p_tes);
 			listview.setAdapter(memberchatForPersonAdapter);
        }else{
        	topic_ev.setVisibility(View.VISIBLE);
 			listview.setVisibility(View.GONE);
        	// Member mode needs at least one member group. Goods mode needs no check here because
        	// an empty chat class list has already returned above.
        	if(searchBy == Constants.SEARCHTYPE_MEMBER){
        		// With no member groups there is nothing to list, so the no-data view is shown.
        		if(memberTopicsList == null || memberTopicsList.size() <= 0){
		        	setNodataView();
		        	return;
		        }
	        	adapter = new MemberchatForGoodsAdapter(mActivity,context,memberTopicsList,memberTopicItemsList,msgList);
        	}else{
        		adapter = new MemberchatForGoodsAdapter(mActivity,context,topicsList,topicItemsList,msgList);
        	}
        	topic_ev.setAdapter(adapter);
        }
        // Reached only after a list was set, so any no-data panel left from an earlier reply is
        // hidden.
        nodata_rl.setVisibility(View.GONE);
    }
	
	/**
	 *
	 *功能说明:设置无数据的显示界面
	 */
	public void setNodataView() {

		// Hides both list views so only the no-data panel shows; updateUI calls this on a failed
		// reply and when there are no groups.
		topic_ev.setVisibility(View.GONE);
		listview.setVisibility(View.GONE);
		nodata_rl.setVisibility(View.VISIBLE);
	}

	@Override
	public void onResume() {
		// Only delegates, so nothing is reloaded here; the list is fetched at view creation and on
		// each tab or mode change.
		super.onResume();
	}
	
}
