/*
 * Feeds an AbsListView with one RecruitPostItemView per RecruitPostType, reusing recycled views
 * and rebinding the name and selected state on every call. Item ids are simply the positions.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.evdalix.android.hr.customview.RecruitPostItemView;

import java.util.List;

import app.hr.salary.RecruitPostType;

public class RecruitPostAdapter extends BaseAdapter {

    private Context context;
    private List<RecruitPostType> postList;

    public RecruitPostAdapter(Context context, List<RecruitPostType> postList) {
        this.context = context;
        this.postList = postList;
    }

    @Override
    public int getCount() {
        return postList.size();
    }

    @Override
    public Object getItem(int position) {
        return postList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecruitPostType post = (RecruitPostType) getItem(position);
        RecruitPostItemView view;

        // A new view is built and sized to fill its parent only when there is none to recycle; a
        // recycled convertView is cast back to RecruitPostItemView.
        if (convertView == null) {
            view = new RecruitPostItemView(context);
            view.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            view = (RecruitPostItemView) convertView;
        }

        // Both values are set on every bind so a recycled view does not keep the previous row's
        // checked state or name.
        view.setChecked(post.isSelected());
        view.setPostName(post.getTypeName());

        return view;
    }
}
