// Stand-in for the app's socket.io chat node (netty-socketio, socket.io 1.x protocol as the app's
// io.socket client 1.0.x speaks it): add_user registers a user and answers login / update_user
// with the user count; send_msg is delivered as get_msg to the sockets of its t_id only.
package com.brirovio.automobiletime.stub;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketConfig;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class ChatNode {

    private ChatNode() {
    }

    static SocketIOServer start(String host, int port) {
        Configuration config = new Configuration();
        config.setHostname(host);
        config.setPort(port);
        SocketConfig socket = new SocketConfig();
        socket.setReuseAddress(true);
        config.setSocketConfig(socket);
        SocketIOServer server = new SocketIOServer(config);
        Map<String, Set<SocketIOClient>> users = new ConcurrentHashMap<>();   // u_id -> its sockets

        server.addEventListener("add_user", Map.class, (client, data, ack) -> {
            String uid = String.valueOf(data.get("u_id"));
            leave(users, client);
            users.computeIfAbsent(uid, k -> ConcurrentHashMap.newKeySet()).add(client);
            client.set("u_id", uid);
            client.sendEvent("login", Map.of("numUsers", users.size()));
            server.getBroadcastOperations().sendEvent("update_user", Map.of("numUsers", users.size()));
        });
        server.addEventListener("send_msg", Map.class, (client, data, ack) -> {
            Map<String, Object> msg = new LinkedHashMap<String, Object>(data);
            msg.put("online", 1);
            Object id = data.get("m_id");
            Map<String, Object> payload = Map.of(id == null ? UUID.randomUUID().toString() : String.valueOf(id), msg);
            for (SocketIOClient to : users.getOrDefault(String.valueOf(data.get("t_id")), Set.of())) {
                to.sendEvent("get_msg", payload);
            }
        });
        server.addDisconnectListener(client -> leave(users, client));
        server.start();
        return server;
    }

    private static void leave(Map<String, Set<SocketIOClient>> users, SocketIOClient client) {
        String uid = client.get("u_id");
        if (uid != null) {
            users.computeIfPresent(uid, (k, set) -> set.remove(client) && set.isEmpty() ? null : set);
        }
    }
}
