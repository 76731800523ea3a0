package com.brirovio.automobiletime.entity;

/**
 * An event of the chat node handed to the chat room's observers: eventType names it, login
 * carries the online count and newMessage a message text.
 */
public class ObserverModel {

    private String eventType;
    private Login login;
    private NewMessage newMessage;

    public ObserverModel(String eventType) {
        this.eventType = eventType;
    }

    public String getEventType() {
        return eventType;
    }

    public Login getLogin() {
        return login;
    }

    public void setLogin(Login login) {
        this.login = login;
    }

    public NewMessage getNewMessage() {
        return newMessage;
    }

    public static class Login {
        private int numUsers;

        public Login(int numUsers) {
            this.numUsers = numUsers;
        }

        public int getNumUsers() {
            return numUsers;
        }
    }

    public static class NewMessage {
        private String message;

        public String getMessage() {
            return message;
        }
    }
}
