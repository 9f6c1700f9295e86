/*
 * Shows an organisation tree as a flat list whose rows are the visible TreeNode entries, indented
 * by depth, and loads a department's children from the web service the first time its icon is
 * tapped. A tap on a node that is already loaded only flips its enabled flag and redraws.
 * Otherwise expandNode shows the shared progress dialog and sends a GetChildDept request, and
 * parseChildNodes adds one child per returned entity, marks the parent selected and dismisses the
 * dialog. Each child keeps its entity in its tag and its child count in its label, and these two
 * values drive the icon and skip requests for empty nodes.
 */
package com.evdalix.android.hr.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.hr.salary.TreeNode;

import com.evdalix.android.hr.R;
import com.evdalix.android.hr.javabean.ws.CompanyReusmeEntity;
import com.evdalix.android.hr.javabean.ws.VoteResultEntity;
import com.evdalix.android.hr.javabean.ws.reponse.GetCompanyResumeToResponse;
import com.evdalix.android.hr.javabean.ws.request.HRCommonResponseCallback;

import util.WebServiceClient;
import util.XmlUtils;

import java.util.List;

public class CompanyResumeTreeAdapter extends BaseAdapter {

    private Activity activity;
    private TreeNode tree;
    /**
     * Horizontal step per depth level, equal to the closed icon's intrinsic width, so each level
     * shifts the row by one icon.
     */
    private final int indentWidth;
    private Drawable openedIcon, closedIcon, leafIcon;
    /**
     * Shared by every request this adapter starts; showProgress and dismissProgress check
     * isShowing so repeated calls do not show or dismiss it twice.
     */
    public ProgressDialog progressDialog;

    public CompanyResumeTreeAdapter(Activity activity, TreeNode tree) {
        this.activity = activity;
        this.tree = tree;
        Resources res = activity.getResources();
        closedIcon = res.getDrawable(R.drawable.icon_tongren_treenode_closed);
        openedIcon = res.getDrawable(R.drawable.icon_tongren_treenode_opened);
        leafIcon = res.getDrawable(R.drawable.icon_tongren_treenode_leaf);
        indentWidth = closedIcon.getIntrinsicWidth();

        progressDialog = new ProgressDialog(activity, ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setMessage(activity.getString(R.string.data_loading));
    }

    /**
     * Replaces the whole tree; row positions are worked out again from the new root on the next
     * layout pass.
     */
    public void updateTree(TreeNode tree) {
        this.tree = tree;
        notifyDataSetChanged();
    }

    public Context getContext() {
        return activity;
    }

    @Override
    public TreeNode getItem(int position) {
        // getItem and getCount both pass false, so the count and the position-to-node lookup must
        // walk the same set of nodes for rows to match their nodes.
        return tree.getNodeAt(position, false);
    }

    @Override
    public int getCount() {
        return tree.countNodes(false);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final TreeNode node = getItem(position);

        TreeViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_hr_company_resume_tree, null);
            viewHolder = new TreeViewHolder();
            TreeViewHolder.setIcon(viewHolder, (ImageView) convertView.findViewById(R.id.image_company_resume_tree_icon));
            TreeViewHolder.setNameView(viewHolder, (TextView) convertView.findViewById(R.id.text_company_resume_tree_name));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TreeViewHolder) convertView.getTag();
        }

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) TreeViewHolder.getIcon(viewHolder).getLayoutParams();
        // Depth 1 gets no margin; with a 24 px icon a depth-3 node is shifted by (3 - 1) * 24 = 48
        // px.
        params.leftMargin = (node.getDepth() - 1) * getIndentWidth();
        TreeViewHolder.getIcon(viewHolder).setLayoutParams(params);
        TreeViewHolder.getNameView(viewHolder).setText(node.getTitle());

        // set the node icon based on the node state
        if (!node.isSelected()) {
            TreeViewHolder.getIcon(viewHolder).setImageDrawable(closedIcon);
        } else {
            if (node.isLeaf()) {
                TreeViewHolder.getIcon(viewHolder).setImageDrawable(leafIcon);
            } else {
                // A loaded parent shows the closed icon while enabled and the opened icon
                // otherwise, so each refreshNode toggle swaps the icon.
                TreeViewHolder.getIcon(viewHolder).setImageDrawable(node.isEnabled() ? closedIcon : openedIcon);
            }
        }
        // The label holds the child count sent by the server, so a node reported with "0" children
        // always shows the leaf icon, whatever the branches above chose.
        if (node.getLabel().equalsIgnoreCase("0")) {
            TreeViewHolder.getIcon(viewHolder).setImageDrawable(leafIcon);
        }

        // Only nodes carrying a company entity in their tag show an icon; the others hide it and
        // indent the name 15 px instead.
        if (hasCompanyData(node)) {
            TreeViewHolder.getIcon(viewHolder).setVisibility(View.VISIBLE);
            TreeViewHolder.getNameView(viewHolder).setPadding(0, 0, 0, 0);
        } else {
            TreeViewHolder.getIcon(viewHolder).setVisibility(View.GONE);
            TreeViewHolder.getNameView(viewHolder).setPadding(15, 0, 0, 0);
        }

        // The click handler reads the node back from this tag at click time rather than from the
        // bind-time variable.
        TreeViewHolder.getIcon(viewHolder).setTag(node);

        TreeViewHolder.getIcon(viewHolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandNode((TreeNode) v.getTag());
            }
        });

        return convertView;
    }

    /**
     * True only for nodes whose tag is a company entity, as parseChildNodes sets on every child it
     * builds; a null tag fails the instanceof test.
     */
    private boolean hasCompanyData(TreeNode node) {
        Object tag = node.getTag();
        if (tag != null && tag instanceof CompanyReusmeEntity) {
            return true;
        }

        return false;
    }

    private int getIndentWidth() {
        return indentWidth;
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showProgress() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Entry point for row clicks; it behaves the same as tapping the row's icon.
     */
    public void expandItem(int position) {
        TreeNode node = getItem(position);
        expandNode(node);
    }

    private void expandNode(final TreeNode node) {
        // Selected marks a node whose children were already fetched, so the tap only toggles and
        // redraws it without another request.
        if (node.isSelected()) {
            refreshNode(node);
            return;
        }

        // A child count of "0" means there is nothing to fetch, so the tap is ignored and no
        // dialog is shown.
        if (node.getLabel().equalsIgnoreCase("0")) {
            return;
        }

        showProgress();

        // The request body is wrapped in CDATA, with the node's code as ParentID and its id as
        // Level.
        String xml = "<![CDATA[" +
                "<ParentID>" + node.getCode() + "</ParentID>" +
                "<Level>" + node.getId() + "</Level>" +
                "]]>";
        WebServiceClient.requestCompanyResume(activity, "GetChildDept", xml, new HRCommonResponseCallback() {
            @Override
            public void onGetResult(String result) {
                // A parse failure only hides the dialog; the node stays unselected, so the next
                // tap sends the request again.
                try {
                    parseChildNodes(result, node);
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissProgress();
                }
            }

            @Override
            public void onProgress(int percent, String eventType) {

            }

            @Override
            public void onGetWithVoteResult(List<VoteResultEntity> voteResultList, String sessionKey) {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void parseChildNodes(String xmlContent, TreeNode node) throws Exception {
        // Only ReturnCode "1" adds children; any other code leaves the node unselected and
        // unchanged, and the dialog is dismissed in both cases.
        String return_code = XmlUtils.getElementText(xmlContent, "ReturnCode");

        if (return_code.equals("1")) {
            GetCompanyResumeToResponse response = WebServiceClient.parseTagXml(GetCompanyResumeToResponse.class, xmlContent, "ReturnData");

            List<CompanyReusmeEntity> entities = response.entityList;
            if (entities != null) {
                for (CompanyReusmeEntity entity : entities) {
                    // Each child is built from the department id, name and level; its entity goes
                    // on the tag so hasCompanyData shows its icon, and CHILDCOUNT goes on the
                    // label.
                    TreeNode child = node.createChild(entity.I_DEPTID, entity.VC_NAME, entity.VC_LEVEL);
                    child.setTag(entity);
                    child.setLabel(entity.CHILDCOUNT);
                }
            }
            // Set before refreshNode so that later taps on this node only toggle it instead of
            // fetching its children again.
            node.setSelected(true);
            refreshNode(node);
        }

        dismissProgress();
    }

    /**
     * Flips the enabled flag that picks the opened or closed icon, then has the list rebuild its
     * rows from the tree.
     */
    private void refreshNode(TreeNode node) {
        node.toggleEnabled();
        notifyDataSetChanged();
    }

    /**
     * Holds a row's icon and title; the private constructor leaves holder creation to this
     * adapter, and the fields are reached through the static accessors.
     */
    public static class TreeViewHolder {
        private ImageView icon;
        private TextView nameView;

        private TreeViewHolder() {
        }

        public static ImageView getIcon(TreeViewHolder holder) {
            return holder.icon;
        }

        public static ImageView setIcon(TreeViewHolder holder, ImageView icon) {
            holder.icon = icon;
            return holder.icon;
        }

        public static TextView getNameView(TreeViewHolder holder) {
            return holder.nameView;
        }

        public static TextView setNameView(TreeViewHolder holder, TextView nameView) {
            holder.nameView = nameView;
            return holder.nameView;
        }
    }
}
