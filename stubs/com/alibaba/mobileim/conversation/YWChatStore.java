// Part of the Alibaba IM stand-in (com.alibaba.mobileim.*): the chat service of this machine. It
// keeps every one-to-one message in a local SQLite database, so a message sent in a conversation
// is there when it is opened again, and a message to a user who is logged in here reaches that
// user's listeners at once. A message from a contact that the receiver has blacklisted is kept
// for its sender only.
package com.alibaba.mobileim.conversation;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.IYWP2PPushListener;
import com.alibaba.mobileim.IYWTribePushListener;
import com.alibaba.mobileim.contact.YWContactManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class YWChatStore extends SQLiteOpenHelper {
    private static YWChatStore instance;

    private final Context context;
    private final String appKey;
    private final Map<String, Service> services = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private YWChatStore(Context context, String appKey) {
        super(context, "ywim_standin.db", null, 1);
        this.context = context;
        this.appKey = appKey;
    }

    public static synchronized YWChatStore getInstance(Context context, String appKey) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new YWChatStore(context.getApplicationContext(), appKey);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE message (_id INTEGER PRIMARY KEY AUTOINCREMENT, sender TEXT NOT NULL,"
                + " receiver TEXT NOT NULL, content TEXT, sub_type INTEGER, time INTEGER, is_read INTEGER,"
                + " blocked INTEGER)");
        db.execSQL("CREATE TABLE cleared (owner TEXT NOT NULL, peer TEXT NOT NULL, upto INTEGER,"
                + " PRIMARY KEY (owner, peer))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The conversation service of one user, made when that user logs in. */
    public synchronized IYWConversationService serviceFor(String ownerId) {
        Service service = services.get(ownerId);
        if (service == null) {
            service = new Service(ownerId);
            services.put(ownerId, service);
        }
        return service;
    }

    private static final String VISIBLE = " AND _id > IFNULL((SELECT upto FROM cleared WHERE owner = ? AND peer = ?), 0)";
    private static final String BETWEEN = "((sender = ? AND receiver = ?) OR (sender = ? AND receiver = ? AND blocked = 0))";

    private String[] betweenArgs(String ownerId, String peerId) {
        return new String[]{ownerId, peerId, peerId, ownerId, ownerId, peerId};
    }

    List<YWMessage> messages(String ownerId, String peerId) {
        List<YWMessage> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT _id, sender, content, sub_type, time FROM message WHERE "
                + BETWEEN + VISIBLE + " ORDER BY _id", betweenArgs(ownerId, peerId))) {
            while (c.moveToNext()) {
                list.add(new YWMessage(c.getLong(0), c.getString(1), c.getString(2), c.getInt(3), c.getLong(4)));
            }
        }
        return list;
    }

    YWMessage latestMessage(String ownerId, String peerId) {
        List<YWMessage> list = messages(ownerId, peerId);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    int unreadCount(String ownerId, String peerId) {
        try (Cursor c = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM message WHERE sender = ? AND receiver = ?"
                + " AND blocked = 0 AND is_read = 0" + VISIBLE, new String[]{peerId, ownerId, ownerId, peerId})) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    private List<String> peers(String ownerId) {
        List<String> peers = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT CASE WHEN sender = ? THEN receiver ELSE sender END AS peer,"
                + " MAX(_id) AS last FROM message WHERE sender = ? OR (receiver = ? AND blocked = 0)"
                + " GROUP BY peer ORDER BY last DESC", new String[]{ownerId, ownerId, ownerId})) {
            while (c.moveToNext()) {
                peers.add(c.getString(0));
            }
        }
        return peers;
    }

    void send(String senderId, String receiverId, String content, int subType) {
        boolean blocked = new YWContactManager(context, receiverId).isBlackContact(senderId, appKey);
        ContentValues values = new ContentValues();
        values.put("sender", senderId);
        values.put("receiver", receiverId);
        values.put("content", content);
        values.put("sub_type", subType);
        values.put("time", System.currentTimeMillis());
        values.put("is_read", 0);
        values.put("blocked", blocked ? 1 : 0);
        long id = getWritableDatabase().insert("message", null, values);
        notifyUnreadChange(senderId);
        if (!blocked) {
            Service receiver;
            synchronized (this) {
                receiver = services.get(receiverId);
            }
            if (receiver != null) {
                receiver.deliver(senderId, new YWMessage(id, senderId, content, subType, values.getAsLong("time")));
            }
        }
    }

    void markRead(String ownerId, String peerId) {
        ContentValues values = new ContentValues();
        values.put("is_read", 1);
        int changed = getWritableDatabase().update("message", values, "sender = ? AND receiver = ? AND is_read = 0",
                new String[]{peerId, ownerId});
        if (changed > 0) {
            notifyUnreadChange(ownerId);
        }
    }

    void clear(String ownerId, String peerId) {
        ContentValues values = new ContentValues();
        values.put("owner", ownerId);
        values.put("peer", peerId);
        try (Cursor c = getReadableDatabase().rawQuery("SELECT IFNULL(MAX(_id), 0) FROM message", null)) {
            values.put("upto", c.moveToFirst() ? c.getLong(0) : 0);
        }
        getWritableDatabase().insertWithOnConflict("cleared", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        notifyUnreadChange(ownerId);
    }

    private void notifyUnreadChange(String ownerId) {
        Service service;
        synchronized (this) {
            service = services.get(ownerId);
        }
        if (service != null) {
            service.fireUnreadChange();
        }
    }

    private final class Service implements IYWConversationService {
        private final String ownerId;
        private final List<IYWP2PPushListener> p2pListeners = new CopyOnWriteArrayList<>();
        private final List<IYWConversationUnreadChangeListener> unreadListeners = new CopyOnWriteArrayList<>();

        Service(String ownerId) {
            this.ownerId = ownerId;
        }

        @Override
        public void addP2PPushListener(IYWP2PPushListener listener) {
            if (!p2pListeners.contains(listener)) p2pListeners.add(listener);
        }

        /**
         * An empty body in this stub: a tribe listener is dropped and never called, while the real
         * service keeps it for group messages.
         */
        @Override
        public void addTribePushListener(IYWTribePushListener listener) {
        }

        @Override
        public void addTotalUnreadChangeListener(IYWConversationUnreadChangeListener listener) {
            if (!unreadListeners.contains(listener)) unreadListeners.add(listener);
        }

        @Override
        public void removeTotalUnreadChangeListener(IYWConversationUnreadChangeListener listener) {
            unreadListeners.remove(listener);
        }

        @Override
        public int getAllUnreadCount() {
            int count = 0;
            for (String peer : peers(ownerId)) {
                count += unreadCount(ownerId, peer);
            }
            return count;
        }

        @Override
        public YWConversation getConversationByUserId(String userId) {
            return new YWConversation(YWChatStore.this, ownerId, userId, appKey);
        }

        @Override
        public List<YWConversation> getConversationList() {
            List<YWConversation> list = new ArrayList<>();
            for (String peer : peers(ownerId)) {
                list.add(getConversationByUserId(peer));
            }
            return list;
        }

        void deliver(final String senderId, final YWMessage message) {
            mainHandler.post(() -> {
                for (IYWP2PPushListener l : p2pListeners) {
                    l.onPushMessage(YWContactManager.contact(senderId, appKey), Collections.singletonList(message));
                }
            });
            fireUnreadChange();
        }

        void fireUnreadChange() {
            mainHandler.post(() -> {
                for (IYWConversationUnreadChangeListener l : unreadListeners) {
                    l.onUnreadChange();
                }
            });
        }
    }
}
