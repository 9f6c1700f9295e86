/*
 * Shows posted remarks in a ListView-style widget. Each row holds the author's photo, the name
 * with an optional short description, the remark text, the post date, and the reply count with a
 * read or unread marker. The adapter owns its list: addItems grows it, removeItem shrinks it and
 * clearItems empties it, and each call is followed by a redraw. Rows are recycled through a
 * ListenerViewHolder kept in the view's tag.
 */
package com.evdalix.android.hr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evdalix.android.hr.R;
import com.evdalix.android.hr.javabean.ws.VotedRemarkEntity;
import com.evdalix.android.hr.widget.RoundedCornerTransformation;

import java.util.ArrayList;
import java.util.List;

public class HRListenerAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<VotedRemarkEntity> items = new ArrayList<>();
    private Context context;

    public HRListenerAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void addItems(List<VotedRemarkEntity> items) {
        if (items == null) {
            return;
        }
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    /**
     * Unlike the add path, this always redraws, even when the list was already empty.
     */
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
        VotedRemarkEntity entity = this.items.get(position);
        ListenerViewHolder listenerViewHolder = null;

        // A new row is inflated and all its views are cached only when no recycled row is offered.
        if (convertView == null) {
            listenerViewHolder = new ListenerViewHolder();
            convertView = inflater.inflate(R.layout.item_hr_listener, null);
            listenerViewHolder.userImageView = (ImageView) convertView.findViewById(R.id.image_user);
            listenerViewHolder.userNameView = (TextView) convertView.findViewById(R.id.text_user_name);
            listenerViewHolder.contentView = (TextView) convertView.findViewById(R.id.text_listener_content);
            listenerViewHolder.timeView = (TextView) convertView.findViewById(R.id.text_listener_time);
            listenerViewHolder.commentNumView = (TextView) convertView.findViewById(R.id.text_listener_comment_num);
            listenerViewHolder.commentNumLayout = convertView.findViewById(R.id.layout_listener_comment_num);
            listenerViewHolder.commentFlagView = (ImageView) convertView.findViewById(R.id.image_listener_comment_flag);
            convertView.setTag(listenerViewHolder);
        } else {
            listenerViewHolder = (ListenerViewHolder) convertView.getTag();
        }

        // The default image shows while the photo loads, and the rounded-corner transformation is
        // applied to the result. Loading into the same ImageView replaces any request started for
        // an earlier row, so a recycled row does not keep the previous row's photo.
        Glide.with(context).load(entity.EmpPhoto).placeholder(R.drawable.default_user_image)
                .transform(new RoundedCornerTransformation(context, 20, 0)).into(listenerViewHolder.userImageView);

        // Stays empty unless DESCRSHORT is present; then it is wrapped in full-width parentheses
        // and appended to the name, so name "N" and short description "D" give "N（D）".
        String descrShortStr = "";
        if (entity.DESCRSHORT != null) {
            descrShortStr = "（" + entity.DESCRSHORT + "）";
        }

        // I_Flag "0" marks the remark as read, giving the read icon and the normal count colour;
        // any other value gives the unread icon and a red count. Icon and colour are set on every
        // bind because a recycled row still carries the previous row's state.
        listenerViewHolder.commentFlagView.setImageResource(entity.I_Flag.equalsIgnoreCase("0") ? R.drawable.img_pls_readed : R.drawable.img_pls_unread);
        listenerViewHolder.commentNumView.setTextColor(entity.I_Flag.equalsIgnoreCase("0") ? context.getResources().getColor(R.color.comment_num_color) : context.getResources().getColor(R.color.red));
        listenerViewHolder.userNameView.setText(entity.Name + descrShortStr);
        listenerViewHolder.contentView.setText(entity.Remark);
        listenerViewHolder.timeView.setText(entity.PostDate);
        listenerViewHolder.commentNumView.setText(entity.ReplyCount);
        return convertView;
    }

    public static class ListenerViewHolder {
        public ImageView userImageView;
        public TextView userNameView;
        public TextView contentView;
        public TextView timeView;
        public TextView commentNumView;
        public View commentNumLayout;
        public ImageView commentFlagView;
    }
}
