/*
 * Holds the single socket.io client for the chat node. init tears down any previous socket, then
 * builds a new unconnected one for the URL; connect, addUser and sendMessage act on it, the last
 * two emitting add_user and send_msg. disConnnect disconnects, removes every listener, and clears
 * the singleton only while it still points at this object.
 */
package com.brirovio.automobiletime.chatsocket;

import org.json.JSONObject;

import java.net.URISyntaxException;

import io.socket.client.IO;
import io.socket.client.Socket;

/**
 * 聊天节点的socket.io连接（单例）。MainChatRoom.init创建并连接，MemberchatActivity在onDestroy中断开。
 */
public class AppSocket {

    private static AppSocket instance;
    private Socket mSocket;

    private AppSocket(String url) {
        IO.Options options = new IO.Options();
        // 每次都新建连接，不复用旧的Manager
        options.forceNew = true;
        try {
            mSocket = IO.socket(url, options);
        } catch (URISyntaxException e) {
            // A malformed URL escapes init unchecked, and since the old socket was already
            // dropped, no instance remains.
            throw new RuntimeException(e);
        }
    }

    /**
     * 创建指向url的socket（尚未连接），已有的旧连接先断开
     */
    public static synchronized AppSocket init(String url) {
        if (instance != null) {
            instance.disConnnect();
        }
        instance = new AppSocket(url);
        return instance;
    }

    public static synchronized AppSocket getInstance() {
        return instance;
    }

    public static synchronized boolean hasInstance() {
        return instance != null;
    }

    public Socket getSocket() {
        return mSocket;
    }

    public void connect() {
        mSocket.connect();
    }

    public boolean isConnected() {
        return mSocket.connected();
    }

    // 向节点注册用户
    public void addUser(JSONObject user) {
        mSocket.emit("add_user", user);
    }

    // 发送消息
    public void sendMessage(JSONObject message) {
        mSocket.emit("send_msg", message);
    }

    /**
     * 断开连接，移除所有监听，之后hasInstance()为false
     */
    public void disConnnect() {
        mSocket.disconnect();
        mSocket.off();
        synchronized (AppSocket.class) {
            // The check keeps a disconnect of an older socket from clearing a newer instance that
            // init has since stored.
            if (instance == this) {
                instance = null;
            }
        }
    }
}
