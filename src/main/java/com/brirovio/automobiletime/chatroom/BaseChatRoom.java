/*
 * Lets chat rooms pass ObserverModel events to every registered observer.
 */
package com.brirovio.automobiletime.chatroom;

import com.brirovio.automobiletime.entity.ObserverModel;

import java.util.Observable;

/**
 * 聊天室基类，把socket事件以ObserverModel的形式通知给观察者
 */
public class BaseChatRoom extends Observable {

    protected void notifyChatRoomObservers(ObserverModel model) {
        // Without setChanged, notifyObservers does nothing.
        setChanged();
        notifyObservers(model);
    }
}
