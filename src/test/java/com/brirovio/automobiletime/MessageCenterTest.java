/*
 * Drives the message tab and the member chat end to end against StubServer: the logged-out prompt,
 * login through LoginActivity, topic lists for each filter tab and for member grouping, the flat
 * private-chat list, and a chat over the socket.io node. In that chat a second socket client,
 * registered as user 2, sends to and receives from the app's user 1. The helpers build list rows
 * straight from the adapters, so the assertions rest on the item layouts' view ids and text. Each
 * test starts StubServer first in setUp.
 */
package com.brirovio.automobiletime;

import static com.brirovio.automobiletime.AppTestSupport.littleDialogText;
import static com.brirovio.automobiletime.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirovio.automobiletime.activities.HomeFragmentActivity;
import com.brirovio.automobiletime.activities.LoginActivity;
import com.brirovio.automobiletime.activities.MemberchatActivity;
import com.brirovio.automobiletime.chatroom.MainChatRoom;
import com.brirovio.automobiletime.chatsocket.AppSocket;
import com.brirovio.automobiletime.entity.MemberchatMsg;
import com.brirovio.automobiletime.stub.StubServer;

import io.socket.client.IO;
import io.socket.client.Socket;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {

    @Before
    public void setUp() {
        AppTestSupport.startServer();
    }

    @Test
    public void messageCenterList() throws Exception {
        // Opened without a login, the message tab shows the login prompt in the little dialog and
        // starts LoginActivity; login() checks that target and completes it.
        HomeFragmentActivity start = messageTab(new Intent(RuntimeEnvironment.getApplication(), HomeFragmentActivity.class));
        assertEquals("请先登录！", littleDialogText());
        HomeFragmentActivity home = messageTab(login(shadowOf(start).getNextStartedActivity()));
        ExpandableListView ev = home.findViewById(R.id.topic_ev);
        // Topics arrive asynchronously, so the test waits for one title before checking the other.
        waitUntil(() -> titles(ev).contains("刹车片"));
        assertTrue(titles(ev).contains("机油滤清器"));
        // row() joins goods name, last message and member line with "|", so this is the expected
        // first child row of that topic.
        String brakes = "博世 刹车片|请先检查是否装了消音片。|博世汽配旗舰店 本商品售出21件";   // its last message
        assertEquals(brakes, row(child(ev, "刹车片")));
        tab(home, R.id.tab2);   // 询价: the type-1 topic only
        waitUntil(() -> !titles(ev).isEmpty());
        assertTrue(titles(ev).contains("机油滤清器") && !titles(ev).contains("刹车片"));
        // The same tap with the server unreachable must end in the error dialog with the loading
        // dialog closed; the tab is then tapped again to get the real answer.
        AppTestSupport.failsWhileServerDown(() -> tab(home, R.id.tab3));
        tab(home, R.id.tab3);   // 求购: none
        // An empty result shows nodata_rl and hides the expandable list instead of leaving an
        // empty list on screen.
        waitUntil(() -> home.findViewById(R.id.nodata_rl).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, ev.getVisibility());
        tab(home, R.id.tab4);   // 问题: the type-3 topic
        waitUntil(() -> !titles(ev).isEmpty());
        assertEquals("[刹车片]", titles(ev).toString());
        // searchtype_img switches the grouping, so the group titles become member names instead of
        // topic titles.
        tab(home, R.id.searchtype_img);   // member grouping
        waitUntil(() -> !titles(ev).isEmpty());
        assertEquals("[博世汽配旗舰店]", titles(ev).toString());
        assertTrue(row(child(ev, "博世汽配旗舰店")).startsWith("博世 刹车片|"));
        tab(home, R.id.tab5);   // 私聊: the flat list
        ListView list = home.findViewById(R.id.listview);
        // The private-chat tab uses a separate ListView; the test waits until it is visible and
        // has an adapter before building row 0.
        waitUntil(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null);
        View flatRow = list.getAdapter().getView(0, null, list);
        assertEquals(brakes, row(flatRow));
        flatRow.performClick();   // opens the chat with the topic's goods as document_id and its messages
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals("5", chat.getStringExtra("document_id"));
        List<?> msgs = (List<?>) chat.getSerializableExtra("msgList");   // topic 2's two messages
        assertEquals(2, msgs.size());
        // Index 1 is the later of the two messages, which matches the last message shown in the
        // row.
        assertEquals("请先检查是否装了消音片。", ((MemberchatMsg) msgs.get(1)).t_msg);
    }

    @Test
    public void chatOverTheNode() throws Exception {
        // forceNew gives this client its own connection, kept apart from the app's AppSocket, so
        // the two sides of the chat run independently.
        IO.Options opts = new IO.Options();
        opts.forceNew = true;
        Socket store = IO.socket("http://127.0.0.1:" + StubServer.NODE_PORT, opts);
        AtomicInteger updates = new AtomicInteger();
        List<JSONObject> got = new CopyOnWriteArrayList<>();
        store.on("update_user", a -> updates.incrementAndGet());
        store.on("get_msg", a -> got.add((JSONObject) a[0]));
        // Registration is sent on connect, and every update_user event is counted: 1 means this
        // client is in, and 2 later means the app's user has joined too.
        store.on(Socket.EVENT_CONNECT, a -> store.emit("add_user", new JSONObject(Map.of("u_id", "2"))));
        store.connect();
        waitUntil(() -> updates.get() == 1);

        HomeFragmentActivity home = messageTab(login(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)));
        ExpandableListView ev = home.findViewById(R.id.topic_ev);
        waitUntil(() -> titles(ev).contains("机油滤清器"));
        child(ev, "机油滤清器").performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The three values are joined into one string so that a single assertion checks t_id 2
        // (the second client's id), topic_id 1 and document_id "1".
        assertEquals("2 1 1", intent.getIntExtra("t_id", 0) + " " + intent.getIntExtra("topic_id", 0) + " "
                + intent.getStringExtra("document_id"));
        // A chat screen built while the server is down must fail the same way; a second screen is
        // then built for the rest of the test.
        AppTestSupport.failsWhileServerDown(() -> Robolectric.buildActivity(MemberchatActivity.class, intent).setup());
        ActivityController<MemberchatActivity> chat = Robolectric.buildActivity(MemberchatActivity.class, intent).setup();
        MemberchatActivity a = chat.get();
        waitUntil(() -> updates.get() == 2);   // the app's user is registered on the node
        View root = a.getWindow().getDecorView();
        // The header title, goods name and price come from the chat's initial load.
        assertEquals("博世汽配旗舰店 博世 机油滤清器 ¥ 45.00", text(root, R.id.tv_title) + " "
                + text(root, R.id.goods_name_tv) + " " + text(root, R.id.price_tv));
        RecyclerView rv = a.findViewById(R.id.recycleview);
        // msg() puts the view type first: the test treats 1 as the user's own message and 0 as one
        // from the other side.
        assertEquals("1:你好，这款机油滤清器适配2019款朗逸吗？", msg(rv, 0));
        assertEquals("0:您好，适配的，1.5L和1.4T都可以用。", msg(rv, 1));
        // n is the number of history rows; every later count is taken relative to it.
        int n = rv.getAdapter().getItemCount();

        // A message from user 2 to user 1 sent through the node must add exactly one incoming row.
        store.emit("send_msg", new JSONObject(Map.of("f_id", "2", "t_id", "1", "t_msg", "今天就能发货")));
        waitUntil(() -> rv.getAdapter().getItemCount() == n + 1);
        assertEquals("0:今天就能发货", msg(rv, n));

        EditText input = a.findViewById(R.id.et_content);
        input.setText("好的，拍两件");
        // The send fails while the server is down, and the next tap still sends the same text, so
        // the field keeps its text after a failed send.
        AppTestSupport.failsWhileServerDown(() -> a.findViewById(R.id.img_send).performClick());
        a.findViewById(R.id.img_send).performClick();
        waitUntil(() -> got.size() == 1);
        // The get_msg payload wraps the message under one key, and the value under its first key
        // is the message itself.
        JSONObject sent = got.get(0).getJSONObject(got.get(0).keys().next());
        assertEquals("1|好的，拍两件", sent.getString("f_id") + "|" + sent.getString("t_msg"));
        // Idling once more gives any echo of the message time to arrive, so the count below would
        // also catch a second copy.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(n + 2, rv.getAdapter().getItemCount());   // once, as mine
        assertEquals("1:好的，拍两件", msg(rv, n + 1));
        assertEquals("", input.getText().toString());

        // Empty input is refused with a dialog and adds no row.
        a.findViewById(R.id.img_send).performClick();   // empty input
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("消息不能为空！", littleDialogText());
        assertEquals(n + 2, rv.getAdapter().getItemCount());

        // The socket is read before destroy, because AppSocket is expected to hold no instance
        // afterwards.
        Socket socket = AppSocket.getInstance().getSocket();
        chat.pause().stop().destroy();
        // Destroying the chat must disconnect the socket and clear the AppSocket singleton; the
        // next lines check the MainChatRoom observers and the pending handler runnable through
        // private fields.
        waitUntil(() -> !socket.connected() && !AppSocket.hasInstance());
        assertEquals(0, MainChatRoom.getInstance().countObservers());   // nothing keeps the closed chat
        assertFalse(((Handler) field(a, "handler")).hasCallbacks((Runnable) field(a, "runnable")));
        store.disconnect();
        // The second client received exactly one message: the one sent from the app.
        assertEquals(1, got.size());

        tab(home, R.id.tab1);   // the message was stored: it is now the topic's last one
        waitUntil(() -> titles(ev).contains("机油滤清器"));
        assertTrue(row(child(ev, "机油滤清器")).contains("|好的，拍两件|"));
    }

    /** Logs the demo member in through LoginActivity; returns the Intent it starts. */
    private static Intent login(Intent intent) throws Exception {
        // The intent must target LoginActivity; the demo credentials are then typed and the button
        // clicked.
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.username_edt)).setText("13800000000");
        ((EditText) login.findViewById(R.id.password_edt)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        // Login answers through the main looper, so the test waits for the activity to finish and
        // then returns the activity it started.
        waitUntil(login::isFinishing);
        return shadowOf(login).getNextStartedActivity();
    }

    private static HomeFragmentActivity messageTab(Intent intent) {
        HomeFragmentActivity home = Robolectric.buildActivity(HomeFragmentActivity.class, intent).setup().get();
        // The click switches to the message fragment, and idling runs the work the click posted.
        tab(home, R.id.home_tab_message);
        return home;
    }

    private static void tab(HomeFragmentActivity home, int id) {
        home.findViewById(id).performClick();
        // Idling the main looper runs the click's posted work and any queued network answers
        // before the caller reads the views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> titles(ExpandableListView ev) {
        List<String> titles = new ArrayList<>();
        ExpandableListAdapter a = ev.getExpandableListAdapter();
        // A null adapter gives an empty list, which the waitUntil conditions treat as not loaded
        // yet.
        for (int g = 0; a != null && g < a.getGroupCount(); g++) {
            // Each group view is built fresh from the adapter instead of read from the screen, so
            // no layout pass is needed.
            titles.add(text(a.getGroupView(g, false, null, ev), R.id.topic_title_tv));
        }
        return titles;
    }

    private static View child(ExpandableListView ev, String title) {
        int g = titles(ev).indexOf(title);
        // The group is expanded and only its first child (index 0) is built.
        ev.expandGroup(g);
        return ev.getExpandableListAdapter().getChildView(g, 0, false, null, ev);
    }

    private static String row(View v) {
        return text(v, R.id.topic_goods_name_tv) + "|" + text(v, R.id.topic_msg_tv) + "|"
                + text(v, R.id.topic_user_name_tv);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static String msg(RecyclerView rv, int i) {
        RecyclerView.Adapter a = rv.getAdapter();
        // Creating and binding a holder for position i reads rows that are not on screen; the view
        // type goes before the text.
        RecyclerView.ViewHolder holder = a.createViewHolder(rv, a.getItemViewType(i));
        a.bindViewHolder(holder, i);
        return a.getItemViewType(i) + ":" + text(holder.itemView, R.id.memberchat_content_tv);
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField searches only the runtime class itself, so the field must be declared
        // in that class and not inherited.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
