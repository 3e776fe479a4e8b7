package stubs.server;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * Part of the stand-in for the app's backend (for tests and local runs): one decoded command,
 * with its body, the Host header (for absolute image URLs) and the signed-in seller, if any.
 */
final class Call {

    /** Thrown by a handler to answer {"code":code,"success":"false","msg":message}. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;

        Fail(String message) {
            this("1", message);
        }

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    final JsonObject in;
    final String host;
    final StubServer.Session session;
    final JsonObject user;

    Call(JsonObject in, String host, StubServer.Session session, JsonObject user) {
        this.in = in;
        this.host = host;
        this.session = session;
        this.user = user;
    }

    String s(String key) {
        return J.s(in, key);
    }

    boolean has(String key) {
        return J.has(in, key);
    }

    String any(String... keys) {
        return J.any(in, keys);
    }

    List<String> list(String key) {
        return J.strs(in.get(key));
    }

    JsonObject obj(String key) {
        return J.child(in, key);
    }

    String userId() {
        return J.s(user, "id");
    }
}
