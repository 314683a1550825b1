package io.rong.imlib;

/**
 * Stand-in for RongCloud's RongIMClient: only the connect callback and its error codes, used by
 * io.rong.imkit.RongIM.connect.
 */
public class RongIMClient {

    public enum ErrorCode {
        UNKNOWN
    }

    public static abstract class ConnectCallback {
        /** The token is empty or not one the server issued. */
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }
}
