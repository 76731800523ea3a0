/*
 * Runs a one-to-one chat screen tied to a goods item. At start it reads conversation ids, goods
 * details and earlier messages from the launching Intent. It then posts a node-info request, and a
 * successful response fills the goods row, title and avatars, builds the message list and opens
 * the socket chat room. Once the socket reports "connect", both participants are registered and
 * "get_msg" pushes are shown. Typed text is posted to the server first, and is emitted over the
 * socket and appended locally only after a success code. Socket and observer callbacks move to the
 * UI thread through runOnUiThread before touching views or the list, and onDestroy stops the
 * repeating task, detaches from the chat room and disconnects the socket.
 */
package com.brirovio.automobiletime.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.brirovio.automobiletime.R;
import com.brirovio.automobiletime.adapter.MemberchatAdapter;
import com.brirovio.automobiletime.chatroom.BaseChatRoom;
import com.brirovio.automobiletime.chatroom.MainChatRoom;
import com.brirovio.automobiletime.chatsocket.AppSocket;
import com.brirovio.automobiletime.constant.Constants;
import com.brirovio.automobiletime.entity.MemberchatMsg;
import com.brirovio.automobiletime.entity.MemberchatNodeInfoEntity;
import com.brirovio.automobiletime.entity.MemberchatNodeInfoMemberInfo;
import com.brirovio.automobiletime.entity.MemberchatNodeInfoUserInfo;
import com.brirovio.automobiletime.entity.MemberchatSendMsgEntity;
import com.brirovio.automobiletime.entity.MemberchatSendMsgResultInfo;
import com.brirovio.automobiletime.entity.MemberchatTopicMsgEntity;
import com.brirovio.automobiletime.entity.Msg;
import com.brirovio.automobiletime.entity.ObserverModel;
import com.brirovio.automobiletime.utils.DialogUtil;
import com.brirovio.automobiletime.utils.HeaderViewControler;
import com.brirovio.automobiletime.utils.ListUtils;
import com.brirovio.automobiletime.utils.SharedPreferencesUtil;
import com.brirovio.automobiletime.utils.TextUtil;
import com.brirovio.automobiletime.utils.ToastManager;
import com.brirovio.automobiletime.weight.DialogManager;
import com.brirovio.automobiletime.weight.MyProcessDialog;
import com.squareup.picasso.Picasso;

import io.socket.emitter.Emitter;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天列表
 */
public class MemberchatActivity extends BaseActivity implements View.OnClickListener, Observer {


    private RecyclerView mRvChatList;
    /**
     * List that backs the adapter. It stays null until setInitMsg builds it inside the node-info
     * response, so anything that appends to it must run after that response succeeds.
     */
    private List<Msg> mMsgs;
    private EditText mEtContent;
    private MemberchatAdapter mAdapter;
    /**
     * Passed through Integer.valueOf before each request, so a missing or non-numeric extra throws
     * NumberFormatException before any request is posted.
     */
    private String document_id;
    /**
     * Text taken from the input box when Send is tapped. It is kept in a field because sendMsg
     * posts it and sendsocketmsg later emits and displays it from the response callback.
     */
    private String t_msg;
    private Context context;
    /**
     * Stamps local time on messages received or sent while the screen is open, as a 19-character
     * year-month-day hour:minute:second string.
     */
    private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private ImageView mBtSend;
    /**
     * Conversation target id from the Intent, defaulting to 0 when absent. It is sent with the
     * node-info, send, topic and chat-log requests.
     */
    private int t_id;
    private String t_name;
    private int type;
    private int topic_id;
    /**
     * Set only after chatroomregister passes its socket and user checks. sendsocketmsg returns
     * early while it is null, so nothing is emitted before registration.
     */
    private String userid;
    private String t_avatar;// 会员头像
    private String f_avatar;// 用户头像
    private int userNum;
    /**
     * Set to Constants.TIMETYPE_BEFORESEVEN just before the chat-log request and passed to it.
     */
    private int time;

    private TextView title_tv, goods_name_tv, price_tv;
    private String store_name, gc_pic, price;
    private ImageView comm_photo_img;

    private Intent intent;
    private boolean isFromWeb;
    /**
     * Each request method replaces this with a new DialogManager. Response callbacks read the
     * field when they run, so they use whichever manager was created last.
     */
    private DialogManager dialogManager;
    /**
     * Replaced per request like dialogManager. Each response callback dismisses the instance held
     * in the field at that moment.
     */
    private MyProcessDialog processDialog;

    /**
     * findViewAndInit must run first, because getChatMsgInfo sends the Intent ids it reads and its
     * response writes into the views it finds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_communicate);
        findViewAndInit();
        getChatMsgInfo();

    }

    public void findViewAndInit() {
        // Base context used only for SharedPreferencesUtil user-id lookups when deciding whether a
        // message is the local user's.
        context = getBaseContext();
        intent = this.getIntent();
        isFromWeb = this.intent.getBooleanExtra("isFromWeb", false);
        t_id = this.intent.getIntExtra("t_id", 0);
        t_name = this.intent.getStringExtra("t_name");
        type = this.intent.getIntExtra("type", 0);
        document_id = this.intent.getStringExtra("document_id");
        topic_id = this.intent.getIntExtra("topic_id", 0);
        store_name = this.intent.getStringExtra("store_name");
        gc_pic = this.intent.getStringExtra("gc_pic");
        price = this.intent.getStringExtra("price");

        // Earlier messages handed over by the caller. The cast is unchecked, and setInitMsg skips
        // conversion when ListUtils.isEmpty reports the list empty.
        msgList = (ArrayList<MemberchatMsg>) intent.getSerializableExtra("msgList");
        // Header starts with an empty title. The real title arrives later through setTitle from
        // the node-info response.
        HeaderViewControler.setHeaderView(MemberchatActivity.this, "", this);
        HeaderViewControler.setHeaderArrowFontColor(MemberchatActivity.this);
        title_tv = (TextView) findViewById(R.id.tv_title);
        mRvChatList = (RecyclerView) findViewById(R.id.recycleview);
        mEtContent = (EditText) findViewById(R.id.et_content);
        mBtSend = (ImageView) findViewById(R.id.img_send);
        mBtSend.setOnClickListener(this);
        // 商品信息控件
        goods_name_tv = (TextView) findViewById(R.id.goods_name_tv);
        price_tv = (TextView) findViewById(R.id.price_tv);
        comm_photo_img = (ImageView) findViewById(R.id.comm_photo_img);
        // Picasso loads the product picture asynchronously, so the image can appear after the rest
        // of the layout.
        Picasso.with(MemberchatActivity.this).load(gc_pic).into(comm_photo_img);
    }

    private void setTitle(String str) {
        //动态标题
        title_tv.setText(str);
        title_tv.setTextColor(getResources().getColor(R.color.black));

    }

    /**
     * Must run after t_avatar and f_avatar are set, because setInitMsg copies both into every
     * converted message.
     */
    private void setInitMsgUI() {
        setInitMsg();
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRvChatList.setLayoutManager(manager);
        mAdapter = new MemberchatAdapter(this, mMsgs);
        mRvChatList.setAdapter(mAdapter);
        // Jumps to the last item so the newest message is visible when the list first appears.
        mRvChatList.scrollToPosition(mAdapter.getItemCount() - 1);
        mRvChatList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A negative dy means the list moved back toward older messages. The 10-pixel
                // threshold ignores small jitter: dy = -4 keeps the keyboard open, while dy = -25
                // hides it.
                if (dy < -10) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mEtContent.getWindowToken(), 0);
                }
            }
        });

        // This starts the 5-second task below, which reschedules itself on every run until
        // onDestroy removes it.
        handler.postDelayed(runnable, 5000);


    }


    /**
     * Converts each caller-supplied MemberchatMsg into a Msg, keeping its id, text and original
     * add time. Every entry gets the same two avatars.
     */
    private void setInitMsg() {
        mMsgs = new ArrayList<>();

        if (!ListUtils.isEmpty(msgList)) {
            for (int i = 0; i < msgList.size(); i++) {
                MemberchatMsg chatMsg = msgList.get(i);
                Msg msg = new Msg();
                msg.set_id(chatMsg.chatmsg_id);
                msg.setContent(chatMsg.t_msg);
                msg.setTime(chatMsg.chatmsg_addtime);
                msg.setT_avatar(t_avatar);
                msg.setF_avatar(f_avatar);
                // The side is chosen by sender id: if f_id is "12" and the stored user id is "12",
                // the message is drawn as mine. Any other id draws it as theirs.
                if (chatMsg.f_id.equals(SharedPreferencesUtil.getUserId(context))) {
                    msg.setType(Msg.TYPE_MINE);
                } else {
                    msg.setType(Msg.TYPE_THEIRS);
                }
                mMsgs.add(msg);
            }
        }
    }

    /**
     * Serializable holder whose u_ and s_ fields mirror the keys chatroomregister puts into its
     * registration JSON.
     */
    public static class User implements Serializable {
        public int u_id;
        public int s_id;
        public String u_name;
        public String s_name;
        public String avatar;
        public String s_avatar;


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                // overTransition(1) runs right after finish so the closing animation applies to
                // this screen.
                overTransition(1);
                break;
            case R.id.img_send:
                t_msg = mEtContent.getText().toString();
                // Blank input shows a short self-dismissing dialog and returns, so no send request
                // is posted.
                if (TextUtil.isEmpty(t_msg)) {
                    if (dialogManager == null) {
                        dialogManager = new DialogManager(this);
                    }
                    dialogManager.initNoBtnLittleDialog("消息不能为空！");
                    DialogUtil.setNoBtnLittleDialogDismiss(dialogManager);
                    return;
                }
                sendMsg();
                break;

            default:
                break;
        }

    }

    // 获取消息信息
    private void getChatMsgInfo() {
        // The stored auth token is required. Without it a "please log in" dialog is shown and no
        // request or progress dialog is created.
        String authToken = SharedPreferencesUtil.getResult_AuthToken(this);
        dialogManager = new DialogManager(this);
        if (TextUtil.isEmpty(authToken)) {
            dialogManager.initNoBtnLittleDialog("请先登录！");
            DialogUtil.setNoBtnLittleDialogDismiss(dialogManager);
            return;
        }
        processDialog = new MyProcessDialog(this, "加载中...");
        processDialog.show();
        dft.getChatMsgInfo(authToken, t_id, type, Integer.valueOf(document_id), topic_id, "android",
                Constants.GETNODEINFO_URL, Request.Method.POST, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        processDialog.dismiss();
                        // Stored in the nodeinfo field because chatroomregister later reads
                        // member_info and user_info from it.
                        nodeinfo = dft.GetResponseObject(response, MemberchatNodeInfoEntity.class);
                        // 聊天基本信息
                        if (null != nodeinfo && Integer.valueOf(nodeinfo.code) == Constants.SUCCESS && null != nodeinfo.body) {
                            // 返回的商品信息
                            String goods_name = nodeinfo.body.chat_goods.goods_name;
                            // Empty goods fields display as blank text. A price such as "99.00" is
                            // shown as "¥ 99.00".
                            goods_name_tv.setText(TextUtil.isEmpty(goods_name) ? "" : goods_name);
                            String gc_price = nodeinfo.body.chat_goods.goods_price;
                            price_tv.setText(TextUtil.isEmpty(gc_price) ? "" : "¥ " + gc_price);
                            // 标题
                            String member_name_desc = nodeinfo.body.user_info.member_name_desc;
                            setTitle(TextUtil.isEmpty(member_name_desc) ? "" : member_name_desc);
                            String member_name = nodeinfo.body.user_info.member_name;
                            // Replaces the t_name read from the Intent with the name returned by
                            // the server.
                            t_name = TextUtil.isEmpty(member_name) ? "" : member_name;
                            // 用户头像
                            t_avatar = nodeinfo.body.member_info.member_avatar;
                            // f_avatar comes from user_info and t_avatar from member_info. Every
                            // Msg built afterwards carries both.
                            f_avatar = nodeinfo.body.user_info.member_avatar;
                            // 初始化消息列表
                            setInitMsgUI();
                            // socket管道初始化
                            String node_site_url = nodeinfo.body.node_site_url;
                            // A missing node address is passed on as an empty string rather than
                            // null.
                            chatroomInit(TextUtil.isEmpty(node_site_url) ? "" : node_site_url);
                        } else {
                            // Any failure, whether null parse, non-success code or missing body,
                            // ends here, and the socket is never opened.
                            dialogManager.initNoBtnLittleDialog("消息同步失败！");
                            DialogUtil.setNoBtnLittleDialogDismiss(dialogManager);
                        }
                    }

                }, DialogUtil.getRequestErrorListener(processDialog, dialogManager));

    }

    /**
     * Filled by the node-info response. chatroomregister reads it only after the connect event,
     * and that event is wired only in the success branch.
     */
    MemberchatNodeInfoEntity nodeinfo = null;

    /**
     * Order: initialise the room with the node address, subscribe this screen as its Observer,
     * then attach the "connect" listener that triggers registration.
     */
    private void chatroomInit(String node_site_url) {
        MainChatRoom.init(node_site_url);
        MainChatRoom.getInstance().addObserver(this);
        AppSocket.getInstance().getSocket().on("connect", connectSuccess);
    }

    /**
     * Socket "connect" callback. It moves to the UI thread, then registers the users unless the
     * event arrives with a null argument array.
     */
    private Emitter.Listener connectSuccess = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (args == null) {
                        return;
                    }
                    // User
                    chatroomregister();
                }
            });
        }
    };

    // 向socket注册用户
    private void chatroomregister() {
        // Registration stops with a toast if the socket is not connected, or if no user id is
        // stored. In either case userid stays null or unused.
        if (!AppSocket.getInstance().isConnected()) {
            ToastManager.toastShort(MemberchatActivity.this, getResources().getString(R.string.socket_connect_fail));
            return;
        }
        userid = SharedPreferencesUtil.getUserId(MemberchatActivity.this);
        if (TextUtils.isEmpty(userid)) {
            ToastManager.toastShort(MemberchatActivity.this, getResources().getString(R.string.error_field_required));
            return;
        }
        // Send User
        JSONObject jsonObj = new JSONObject();
        try {
            // member_info fills the u_ keys and user_info fills the s_ keys. Null names or avatars
            // become "" so the keys are still present, and a missing info block leaves its keys
            // out entirely.
            MemberchatNodeInfoMemberInfo member_info = nodeinfo.body.member_info;
            if (member_info != null) {
                jsonObj.put("u_id", member_info.member_id);
                jsonObj.put("u_name", member_info.member_name == null ? "" : member_info.member_name);
                jsonObj.put("avatar", member_info.member_avatar == null ? "" : member_info.member_avatar);
            }
            MemberchatNodeInfoUserInfo user_info = nodeinfo.body.user_info;
            if (user_info != null) {
                jsonObj.put("s_id", user_info.member_id);
                jsonObj.put("s_name", user_info.member_name == null ? "" : user_info.member_name);
                jsonObj.put("s_avatar", user_info.member_avatar == null ? "" : user_info.member_avatar);

            }
        } catch (JSONException e) {
            return;
        }
        // The "get_msg" listener is attached only after addUser, so pushes are handled only once
        // this session has been registered.
        AppSocket.getInstance().addUser(jsonObj);
        AppSocket.getInstance().getSocket().on("get_msg", onNewMessage);
    }

    /**
     * Handles pushed messages. Each argument is a JSONObject whose values are message objects
     * under arbitrary keys. Every value is parsed into a MemberchatSendMsgResultInfo and appended
     * to the list.
     */
    private Emitter.Listener onNewMessage = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (args == null) {
                        return;
                    }
                    MemberchatSendMsgResultInfo message;
                    for (int i = 0; i < args.length; i++) {
                        JSONObject jsonObj = (JSONObject) args[i];
                        Iterator<String> iterator = jsonObj.keys();
                        // Keys are collected first, then each value is read by key as a nested
                        // object.
                        ArrayList<String> keyList = new ArrayList<String>();
                        while (iterator.hasNext()) {
                            keyList.add(iterator.next().toString());
                        }

                        for (int ii = 0; ii < keyList.size(); ii++) {
                            JSONObject jsonObjDet = null;
                            try {
                                jsonObjDet = jsonObj.getJSONObject(keyList.get(ii));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            message = dft.GetResponseObject(jsonObjDet,
                                    MemberchatSendMsgResultInfo.class);
                            String t_msg = message.t_msg;
                            Msg msg = new Msg();
                            // 将json转换为消息类型
                            if (message.online == 1) {
                                if (message.f_id.equals(SharedPreferencesUtil.getUserId(context))) {
                                    msg = new Msg(t_msg, Msg.TYPE_MINE, df.format(new Date()), t_avatar, f_avatar);//成员
                                } else {
                                    msg = new Msg(t_msg, Msg.TYPE_THEIRS, df.format(new Date()), t_avatar, f_avatar);//用户
                                }
                                mAdapter.addItem(msg);
                                mAdapter.notifyDataSetChanged();
                                mRvChatList.scrollToPosition(mMsgs.size() - 1);
                            }
                        }
                    }
                }
            });
        }
    };

    private boolean addMsg(Msg msg) {
        return true;
    }

    /**
     * Posts the text to the server first. Emission and local display happen only on a success
     * code, so a failed post leaves the typed text in the input box.
     */
    private void sendMsg() {
        String authToken = SharedPreferencesUtil.getResult_AuthToken(this);
        dialogManager = new DialogManager(this);
        if (TextUtil.isEmpty(authToken)) {
            dialogManager.initNoBtnLittleDialog("请先登录！");
            DialogUtil.setNoBtnLittleDialogDismiss(dialogManager);
            return;
        }
        processDialog = new MyProcessDialog(this, "加载中...");
        processDialog.show();
        dft.sendMsg(authToken, t_id, t_msg, topic_id, Integer.valueOf(document_id), type, "android",
                Constants.SENDMSG_URL, Request.Method.POST, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        processDialog.dismiss();
                        // Kept in a field because sendsocketmsg copies the server's echoed body
                        // into the socket payload.
                        msgEntity = dft.GetResponseObject(response, MemberchatSendMsgEntity.class);
                        // 消息发送成功
                        if (null != msgEntity && Integer.valueOf(msgEntity.code) == Constants.SUCCESS) {
                            sendsocketmsg();
                        } else {
                            // Shows the server's own message when a response was parsed, otherwise
                            // a generic interface-error text.
                            dialogManager.initNoBtnLittleDialog(null != msgEntity ? msgEntity.message : "网络接口有误！");
                            DialogUtil.setNoBtnLittleDialogDismiss(dialogManager);
                        }
                    }

                }, DialogUtil.getRequestErrorListener(processDialog, dialogManager));

    }

    MemberchatSendMsgEntity msgEntity;

    /**
     * Observer callback from the chat room, moved to the UI thread. Only BaseChatRoom
     * notifications are handled, and their argument is cast to ObserverModel.
     */
    @Override
    public void update(Observable observable, Object o) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (observable instanceof BaseChatRoom) {
                    final ObserverModel model = (ObserverModel) o;
                    final String eventType = model.getEventType();
                    switch (eventType) {
                        case "update_user":
                            // "update_user" and "login" both refresh the online-user count from
                            // the login payload.
                            userNum = model.getLogin().getNumUsers();
                            break;
                        case "login":
                            userNum = model.getLogin().getNumUsers();
                            break;
                        case "send_msg":
                            // "send_msg" and "get_msg" both add the text as the other side's
                            // message, stamped with local time, and scroll to it.
                            mMsgs.add(new Msg(model.getNewMessage().getMessage(), Msg.TYPE_THEIRS, df.format(new Date()), t_avatar, f_avatar));
                            mAdapter.notifyDataSetChanged();
                            mRvChatList.scrollToPosition(mMsgs.size() - 1);
                            break;
                        case "get_msg":
                            mMsgs.add(new Msg(model.getNewMessage().getMessage(), Msg.TYPE_THEIRS, df.format(new Date()), t_avatar, f_avatar));
                            mAdapter.notifyDataSetChanged();
                            mRvChatList.scrollToPosition(mMsgs.size() - 1);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * Three guards must pass: registration done, socket connected and non-empty text. If any
     * fails, the server-accepted message is neither emitted nor appended locally.
     */
    private void sendsocketmsg() {
        if (userid == null) {
            return;
        }
        if (!AppSocket.getInstance().isConnected()) {
            return;
        }
        if (TextUtils.isEmpty(t_msg)) {
            mEtContent.requestFocus();
            return;
        }
        JSONObject jsonObj = new JSONObject();
        try {
            // Payload fields come from the server's send response. If its body is null, an empty
            // JSON object is emitted.
            MemberchatSendMsgResultInfo body = msgEntity.body;
            if (body != null) {
                jsonObj.put("f_id", body.f_id);
                jsonObj.put("f_name", body.f_name);
                jsonObj.put("t_id", body.t_id);
                jsonObj.put("t_name", body.t_name);
                jsonObj.put("t_msg", body.t_msg);
                jsonObj.put("f_ip", body.f_ip);
                jsonObj.put("m_id", body.m_id);
                jsonObj.put("chatlog_addtime", body.chatlog_addtime);
                jsonObj.put("add_time", body.add_time);
                jsonObj.put("goods_id", body.goods_id);
            }
        } catch (JSONException e) {
            return;
        }
        AppSocket.getInstance().sendMessage(jsonObj);
        // 添加进消息列表
        mMsgs.add(new Msg(t_msg, Msg.TYPE_MINE, df.format(new Date()), t_avatar, f_avatar));
        mRvChatList.scrollToPosition(mMsgs.size() - 1);
        mEtContent.setText("");
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending callback stops the five-second repost loop.
        handler.removeCallbacks(runnable);
        // The chat room no longer notifies this screen.
        if (MainChatRoom.getInstance() != null) {
            // Only attempted when the chat room has an instance, since registration happens only
            // after node info succeeds.
            MainChatRoom.getInstance().deleteObserver(this);
        }
        // Disconnects only when AppSocket already has an instance; that also removes its listeners.
        if (AppSocket.hasInstance()) {
            AppSocket.getInstance().disConnnect();
        }
    }

    // 每5秒重复执行的定时任务
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {

        public void run() {
            addMsg(new Msg("来数据了！", Msg.TYPE_THEIRS, df.format(new Date()), t_avatar, f_avatar));
            // Reposting from inside run keeps a single pending copy at a time. The removeCallbacks
            // call in onDestroy is what ends the loop.
            handler.postDelayed(this, 5000);
        }
    };
    /**
     * Filled from the "msgList" Intent extra in findViewAndInit and read once by setInitMsg.
     */
    private List<MemberchatMsg> msgList;


    // 获取主题消息
    private void getTopicMsg() {
        // Same token check and progress dialog as the other requests. It posts t_id and topic_id
        // to the topic endpoint and shows the server message or a fallback on failure.
        String authToken = SharedPreferencesUtil.getResult_AuthToken(this);
        dialogManager = new DialogManager(this);
        if (TextUtil.isEmpty(authToken)) {
            dialogManager.initNoBtnLittleDialog("请先登录！");
            DialogUtil.setNoBtnLittleDialogDismiss(dialogManager);
            return;
        }
        processDialog = new MyProcessDialog(this, "加载中...");
        processDialog.show();
        dft.getTopicMsg(authToken, t_id, topic_id, "android", Constants.GETTOPICMSG_URL, Request.Method.POST, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                processDialog.dismiss();
                MemberchatTopicMsgEntity msgInfo = dft.GetResponseObject(response, MemberchatTopicMsgEntity.class);
                if (null != msgInfo && Integer.valueOf(msgInfo.code) == Constants.SUCCESS) {

                } else {
                    dialogManager.initNoBtnLittleDialog(null != msgInfo ? msgInfo.message : "网络接口有误！");
                    DialogUtil.setNoBtnLittleDialogDismiss(dialogManager);
                }
            }

        }, DialogUtil.getRequestErrorListener(processDialog, dialogManager));

    }

    // 获取未读消息数
    private void getMsgNoReadCount() {
        // Sends only the auth token and platform tag to the unread-count endpoint. A failed parse
        // or non-success code shows the server message or the fallback text.
        String authToken = SharedPreferencesUtil.getResult_AuthToken(this);
        dialogManager = new DialogManager(this);
        if (TextUtil.isEmpty(authToken)) {
            dialogManager.initNoBtnLittleDialog("请先登录！");
            DialogUtil.setNoBtnLittleDialogDismiss(dialogManager);
            return;
        }
        processDialog = new MyProcessDialog(this, "加载中...");
        processDialog.show();
        dft.getMsgNoReadCount(authToken, "android", Constants.GETMSGCOUNT_URL, Request.Method.POST, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                processDialog.dismiss();
                MemberchatTopicMsgEntity msgInfo = dft.GetResponseObject(response, MemberchatTopicMsgEntity.class);
                if (null != msgInfo && Integer.valueOf(msgInfo.code) == Constants.SUCCESS) {

                } else {
                    dialogManager.initNoBtnLittleDialog(null != msgInfo ? msgInfo.message : "网络接口有误！");
                    DialogUtil.setNoBtnLittleDialogDismiss(dialogManager);
                }
            }

        }, DialogUtil.getRequestErrorListener(processDialog, dialogManager));

    }

    // 获取聊天记录
    private void getChatLog() {
        String authToken = SharedPreferencesUtil.getResult_AuthToken(this);
        dialogManager = new DialogManager(this);
        if (TextUtil.isEmpty(authToken)) {
            dialogManager.initNoBtnLittleDialog("请先登录！");
            DialogUtil.setNoBtnLittleDialogDismiss(dialogManager);
            return;
        }
        processDialog = new MyProcessDialog(this, "加载中...");
        processDialog.show();
        // The time range is fixed to the TIMETYPE_BEFORESEVEN constant before the chat-log request
        // for t_id.
        time = Constants.TIMETYPE_BEFORESEVEN;
        dft.getChatLog(authToken, t_id, time, "android", Constants.GETCHATLOG_URL, Request.Method.POST,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        processDialog.dismiss();
                        MemberchatTopicMsgEntity msgInfo = dft.GetResponseObject(response,
                                MemberchatTopicMsgEntity.class);
                        if (null != msgInfo && Integer.valueOf(msgInfo.code) == Constants.SUCCESS) {

                        } else {
                            dialogManager.initNoBtnLittleDialog(null != msgInfo ? msgInfo.message : "网络接口有误！");
                            DialogUtil.setNoBtnLittleDialogDismiss(dialogManager);
                        }
                    }

                }, DialogUtil.getRequestErrorListener(processDialog, dialogManager));

    }

}
