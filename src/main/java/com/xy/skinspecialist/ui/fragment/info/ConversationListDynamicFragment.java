/*
 * Lists RongIM chat conversations and opens a private chat when one is tapped. mConversations is
 * the one list the adapter and the click handler both read; refresh clears it, refills it from
 * RongIM.getInstance().getConversationList() and notifies the adapter. refresh runs on resume,
 * when the hidden fragment is shown again and after a tap. Each row takes its name from RongIM's
 * user info, falling back to the conversation title, takes its portrait from the same user info,
 * and shows an unread badge only for counts above zero.
 */
package com.xy.skinspecialist.ui.fragment.info;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.xy.skinspecialist.R;
import com.xy.skinspecialist.base.BaseFragment;
import com.xy.skinspecialist.base.util.ReImageLoader;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 融云会话列表(消息tab): 每行显示对方的名字头像和未读数, 点击进入私聊
 */
public class ConversationListDynamicFragment extends BaseFragment {
    private ListView mListView;
    /**
     * Row positions match indexes here because the adapter and the click listener both read this
     * same list.
     */
    private List<Conversation> mConversations = new ArrayList<>();
    /**
     * Created with the fragment, before any view exists; it reads mConversations only when asked
     * for rows, so it can be set on the ListView at any point.
     */
    private ConversationAdapter mAdapter = new ConversationAdapter();

    @Override
    public View onCreateView(ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_conversation_list, null);
        mListView = (ListView) view.findViewById(R.id.conversation_listview);
        // The back icon is hidden because this list is a top-level tab with nothing to go back to.
        view.findViewById(R.id.title_image_back).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.title_center_text)).setText("消息");
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Read before refresh runs, so the position still points at the tapped
                // conversation.
                Conversation conversation = mConversations.get(position);
                // The name from getName becomes the chat title, so it follows the same
                // user-info-or-title fallback as the row text.
                RongIM.getInstance().startPrivateChat(getActivity(), conversation.getTargetId(), getName(conversation));
                // 进入会话后未读清零, 列表随之更新
                refresh();
            }
        });
        return view;
    }

    @Override
    public void onFragmentResume() {
        // Runs on every resume, so conversations and unread counts that changed while away are
        // shown on return.
        refresh();
    }

    /**
     * MainActivity切换tab时只hide/show, 重新显示时也刷新
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only showing triggers a refresh; while hidden, the list is left as it was.
        if (!hidden) {
            refresh();
        }
    }

    private void refresh() {
        // Clearing first keeps the list an exact copy of the current RongIM state; without it,
        // each refresh would add the same conversations again.
        mConversations.clear();
        mConversations.addAll(RongIM.getInstance().getConversationList());
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 有用户信息时用其名字, 否则用会话标题
     */
    private String getName(Conversation conversation) {
        UserInfo userInfo = RongIM.getInstance().getUserInfo(conversation.getTargetId());
        return userInfo != null ? userInfo.getName() : conversation.getConversationTitle();
    }

    private class ConversationAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mConversations.size();
        }

        @Override
        public Object getItem(int position) {
            return mConversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row stores its ViewHolder as the tag, so recycled rows skip the findViewById
            // lookups.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_conversation, null);
                holder = new ViewHolder();
                holder.mHeadImage = (ImageView) convertView.findViewById(R.id.item_conversation_head_image);
                holder.mName = (TextView) convertView.findViewById(R.id.item_conversation_name);
                holder.mUnread = (TextView) convertView.findViewById(R.id.item_conversation_unread);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Conversation conversation = mConversations.get(position);
            // Looked up here for the portrait; getName on the next line looks the same user info
            // up once more for the name.
            UserInfo userInfo = RongIM.getInstance().getUserInfo(conversation.getTargetId());
            holder.mName.setText(getName(conversation));
            // Null is passed when there is no user info or no portrait uri, so toString is never
            // called on a missing uri.
            ReImageLoader.showImageUser(holder.mHeadImage,
                    userInfo == null || userInfo.getPortraitUri() == null ? null : userInfo.getPortraitUri().toString());
            int unread = conversation.getUnreadMessageCount();
            // For example, 3 unread shows a badge reading 3; 0 hides the badge but still sets its
            // text to 0.
            holder.mUnread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            holder.mUnread.setText(unread + "");
            return convertView;
        }
    }

    /**
     * Holds one row's three views and is kept in that row's tag.
     */
    class ViewHolder {
        ImageView mHeadImage;
        TextView mName;
        TextView mUnread;
    }
}
