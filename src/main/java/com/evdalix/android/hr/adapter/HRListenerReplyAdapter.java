/*
 * Shows the replies under a remark in a ListView-style widget, each with the author's photo, a
 * name line, the post time and the content. The adapter owns its list, which addItems, removeItem
 * and clearItems change, with a redraw after each call. The name line shows only the author, or
 * the author, a reply word and the target when the reply is addressed to someone else. In that
 * case a span gives the reply word its own colour.
 */
package com.evdalix.android.hr.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evdalix.android.hr.R;
import com.evdalix.android.hr.javabean.ws.VotedReplyEntity;
import com.evdalix.android.hr.widget.RoundedCornerTransformation;

import java.util.ArrayList;
import java.util.List;

public class HRListenerReplyAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Created here and never reassigned, so it is never null.
     */
    private List<VotedReplyEntity> items = new ArrayList<>();
    private Context context;

    public HRListenerReplyAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * A null list is ignored. The list is redrawn with the added entries.
     */
    public void addItems(List<VotedReplyEntity> items) {
        if (items == null) {
            return;
        }
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    public void clearItems() {
        if (this.items != null) {
            this.items.clear();
        }
        this.notifyDataSetChanged();
    }

    /**
     * Removes by index; a position outside the list throws IndexOutOfBoundsException from
     * List.remove.
     */
    public void removeItem(int position) {
        this.items.remove(position);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VotedReplyEntity entity = this.items.get(position);

        ListenerReplyViewHolder listenerReplyViewHolder = null;
        // A new row is inflated and its views are cached only when no recycled row is offered;
        // otherwise the tag's holder is reused.
        if (convertView == null) {
            listenerReplyViewHolder = new ListenerReplyViewHolder();
            convertView = inflater.inflate(R.layout.item_hr_listener_reply, null);
            listenerReplyViewHolder.replyUserImageView = (ImageView) convertView.findViewById(R.id.image_reply_user);
            listenerReplyViewHolder.replyNameView = (TextView) convertView.findViewById(R.id.text_reply_name);
            listenerReplyViewHolder.replyTimeView = (TextView) convertView.findViewById(R.id.text_reply_time);
            listenerReplyViewHolder.replyContentView = (TextView) convertView.findViewById(R.id.text_reply_content);
            convertView.setTag(listenerReplyViewHolder);
        } else {
            listenerReplyViewHolder = (ListenerReplyViewHolder) convertView.getTag();
        }

        // Loading into the recycled ImageView replaces any earlier row's request; the default
        // image shows until this author's photo arrives.
        Glide.with(context).load(entity.EmpPhoto).placeholder(R.drawable.default_user_image)
                .transform(new RoundedCornerTransformation(context, 20, 0)).into(listenerReplyViewHolder.replyUserImageView);

        // A missing target, or a target whose name equals the author's ignoring case, shows only
        // the author's name, so replies to oneself carry no reply word.
        if (entity.ReplyToName == null || entity.ReplyToName.equalsIgnoreCase(entity.Name)) {
            listenerReplyViewHolder.replyNameView.setText(entity.Name);
        } else {
            String replyStr = context.getResources().getString(R.string.reply_title);
            // The reply word comes from resources and sits between the two names with no added
            // spaces.
            String nameText = entity.Name + replyStr + entity.ReplyToName;

            SpannableStringBuilder nameSpannable = new SpannableStringBuilder(nameText);

            ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.black));
            // The span runs from the end of the author's name to the end of the reply word, so
            // only the reply word turns black. With a 3-character name and a 2-character reply
            // word it covers indices 3 up to 5, end excluded. SPAN_EXCLUSIVE_EXCLUSIVE keeps text
            // inserted at either edge outside the span.
            nameSpannable.setSpan(colorSpan, entity.Name.length(), entity.Name.length() + replyStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            listenerReplyViewHolder.replyNameView.setText(nameSpannable);
        }

        listenerReplyViewHolder.replyTimeView.setText(entity.PostDate);
        listenerReplyViewHolder.replyContentView.setText(entity.Content);
        return convertView;
    }

    public static class ListenerReplyViewHolder {
        public ImageView replyUserImageView;
        public TextView replyNameView;
        public TextView replyTimeView;
        public TextView replyContentView;
    }
}
