/*
 * Keeps one chat room bound to the current chat socket. init replaces the room, builds a new
 * AppSocket for the node address, registers the room's login and update_user listeners, and
 * connects. Each such event becomes an ObserverModel carrying the online count, which is passed to
 * the room's observers. Observers must register on getInstance() after init, because a later init
 * drops them along with the old room.
 */
package com.brirovio.automobiletime.chatroom;

import com.brirovio.automobiletime.chatsocket.AppSocket;
import com.brirovio.automobiletime.entity.ObserverModel;

import org.json.JSONObject;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

/**
 * 主聊天室：连接聊天节点，把"login"、"update_user"事件（{numUsers: n}）通知给观察者。
 * 收到的消息（"get_msg"）由MemberchatActivity自己监听，这里不转发，以免同一条消息显示两次。
 */
public class MainChatRoom extends BaseChatRoom {

    private static MainChatRoom instance;

    private MainChatRoom() {
    }

    /**
     * 连接nodeUrl指向的聊天节点，替换之前的连接和聊天室（旧的观察者不再收到通知）
     */
    public static synchronized void init(String nodeUrl) {
        if (instance != null) {
            instance.deleteObservers();
        }
        instance = new MainChatRoom();
        // AppSocket.init first disconnects the previous socket and removes its listeners, so the
        // old room gets no more events.
        AppSocket appSocket = AppSocket.init(nodeUrl);
        Socket socket = appSocket.getSocket();
        socket.on("login", instance.onLogin);
        socket.on("update_user", instance.onUpdateUser);
        appSocket.connect();
    }

    public static synchronized MainChatRoom getInstance() {
        // Null until init has run.
        return instance;
    }

    private Emitter.Listener onLogin = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            notifyNumUsers("login", args);
        }
    };

    private Emitter.Listener onUpdateUser = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            notifyNumUsers("update_user", args);
        }
    };

    // {numUsers: n} -> ObserverModel(eventType, Login(n))
    private void notifyNumUsers(String eventType, Object... args) {
        // A missing or non-object payload, or one without numUsers, gives 0; {numUsers: 5} gives
        // Login(5).
        int numUsers = 0;
        if (args != null && args.length > 0 && args[0] instanceof JSONObject) {
            numUsers = ((JSONObject) args[0]).optInt("numUsers", 0);
        }
        ObserverModel model = new ObserverModel(eventType);
        model.setLogin(new ObserverModel.Login(numUsers));
        notifyChatRoomObservers(model);
    }
}
