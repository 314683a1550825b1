package io.rong.imkit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for RongCloud's RongIM (IM kit), kept in memory: the connection, the user-info provider
 * and cache, and the private conversations opened with startPrivateChat (newest first) with their
 * unread counts. No messages arrive here, so a count stays 0 unless set on the Conversation.
 */
public class RongIM {
    private static final RongIM instance = new RongIM();

    private UserInfoProvider userInfoProvider;
    private boolean cacheUserInfo;
    private final Map<String, UserInfo> userInfoCache = new HashMap<>();
    private final List<Conversation> conversations = new ArrayList<>();
    private OnReceiveUnreadCountChangedListener unreadListener;
    private List<Conversation.ConversationType> unreadTypes;
    private int unreadTotal;

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface OnReceiveUnreadCountChangedListener {
        void onMessageIncreased(int count);
    }

    public static RongIM getInstance() {
        return instance;
    }

    /**
     * Answers on the main thread: onSuccess with the user id for a non-empty token other than "0",
     * onTokenIncorrect otherwise. There is no token server here, so the token itself is the user id.
     */
    public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(token) || "0".equals(token)) {
                    callback.onTokenIncorrect();
                } else {
                    callback.onSuccess(token);
                }
            }
        });
    }

    /** isCacheUserInfo: whether the provider's answers are kept in the cache. */
    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        instance.userInfoProvider = provider;
        instance.cacheUserInfo = isCacheUserInfo;
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        userInfoCache.put(userInfo.getUserId(), userInfo);
    }

    /** The cache entry, else the provider's answer (null when there is none). */
    public UserInfo getUserInfo(String userId) {
        UserInfo info = userInfoCache.get(userId);
        if (info == null && userInfoProvider != null) {
            info = userInfoProvider.getUserInfo(userId);
            if (info != null && cacheUserInfo) {
                userInfoCache.put(userId, info);
            }
        }
        return info;
    }

    /** Tells the listener the unread total of the given types (all when none) now and on change. */
    public void setOnReceiveUnreadCountChangedListener(OnReceiveUnreadCountChangedListener listener,
                                                       Conversation.ConversationType... types) {
        unreadListener = listener;
        unreadTypes = Arrays.asList(types);
        unreadTotal = countUnread();
        if (listener != null) {
            listener.onMessageIncreased(unreadTotal);
        }
    }

    /** Records the private conversation as the newest; opening it reads its messages. */
    public void startPrivateChat(Context context, String targetId, String title) {
        Conversation conversation = null;
        for (Iterator<Conversation> it = conversations.iterator(); it.hasNext(); ) {
            Conversation c = it.next();
            if (c.getConversationType() == Conversation.ConversationType.PRIVATE && c.getTargetId().equals(targetId)) {
                conversation = c;
                it.remove();
                break;
            }
        }
        if (conversation == null) {
            conversation = Conversation.obtain(Conversation.ConversationType.PRIVATE, targetId, title);
        } else {
            conversation.setConversationTitle(title);
            conversation.setUnreadMessageCount(0);
        }
        conversations.add(0, conversation);
        int total = countUnread();
        if (unreadListener != null && total != unreadTotal) {
            unreadTotal = total;
            unreadListener.onMessageIncreased(total);
        }
    }

    public List<Conversation> getConversationList() {
        return new ArrayList<>(conversations);
    }

    /** Drops the connection: that user's conversations and unread listener go with it. */
    public void logout() {
        conversations.clear();
        unreadListener = null;
        unreadTotal = 0;
    }

    private int countUnread() {
        int total = 0;
        for (Conversation c : conversations) {
            if (unreadTypes == null || unreadTypes.isEmpty() || unreadTypes.contains(c.getConversationType())) {
                total += c.getUnreadMessageCount();
            }
        }
        return total;
    }
}
