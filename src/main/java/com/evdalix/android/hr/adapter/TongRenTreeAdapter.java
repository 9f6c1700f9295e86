/*
 * Shows a lazily loaded tree of reporting lines as a flat list, where each row is one TreeItem
 * indented by its depth. getCount and getItem read the row count and node straight from the root
 * TreeItem, so any change to the tree shows after notifyDataSetChanged. Tapping a row's icon goes
 * through expandNode: a node whose children are loaded is toggled, otherwise its children are
 * fetched with the GetReportsTo service, added under it and the node is marked selected. One
 * shared progress dialog is shown during each fetch and dismissed on success, on an error response
 * and on failure.
 */
package com.evdalix.android.hr.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evdalix.android.hr.R;
import com.evdalix.android.hr.javabean.ws.ReportEntity;
import com.evdalix.android.hr.javabean.ws.SearchTongRenEntity;
import com.evdalix.android.hr.javabean.ws.reponse.GetReportsToResponse;
import com.evdalix.android.hr.parser.ResponseParser;
import com.evdalix.android.phone.framework.net.NetClient;

import config.AppConfig;
import app.hr.salary.TreeItem;

import java.util.List;

public class TongRenTreeAdapter extends BaseAdapter {
	/**
	 * Created once in the constructor and reused for every fetch; it is public, so callers can
	 * also show or hide it directly.
	 */
	public ProgressDialog progressDialog;
	private Activity activity;
	private TreeItem root;
	private final int indentWidth;
	private Drawable closedIcon;
	private Drawable openedIcon;
	private Drawable leafIcon;

	public TongRenTreeAdapter(Activity activity, TreeItem root) {
		this.activity = activity;
		this.root = root;

		final Resources resources = activity.getResources();
		closedIcon = resources.getDrawable(R.drawable.icon_tongren_treenode_closed);
		openedIcon = resources.getDrawable(R.drawable.icon_tongren_treenode_opened);
		leafIcon = resources.getDrawable(R.drawable.icon_tongren_treenode_leaf);

		// One indent step equals the width of the closed node icon, so a child's icon starts where
		// its parent's icon ends.
		this.indentWidth = closedIcon.getIntrinsicWidth();

		progressDialog = new ProgressDialog(activity, ProgressDialog.THEME_HOLO_LIGHT);
		progressDialog.setMessage(activity.getString(R.string.data_loading));
	}

	private static void refreshNodeFor(TongRenTreeAdapter tongRenTreeAdapter, TreeItem node) {
		tongRenTreeAdapter.refreshNode(node);
	}

	/**
	 * Flips the node's enabled flag, which getView uses to choose between the closed and opened
	 * icons of a loaded node, then redraws the list.
	 */
	private void refreshNode(TreeItem node) {
		node.toggleEnabled();
		this.notifyDataSetChanged();
	}

	private static Activity getActivity(TongRenTreeAdapter tongRenTreeAdapter) {
		return tongRenTreeAdapter.activity;
	}

	public void setRoot(TreeItem root) {
		this.root = root;
		this.notifyDataSetChanged();
	}

	public Context getContext() {
		return this.activity;
	}

	private int getIndentWidth() {
		return indentWidth;
	}

	@Override
	public int getCount() {
		return this.root.countNodes(false);
	}

	@Override
	public TreeItem getItem(int position) {
		return this.root.getNodeAt(position, false);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TreeItem node = getItem(position);
		TongRenViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_hr_tongren_tree, null);
			holder = new TongRenViewHolder();
			TongRenViewHolder.setIcon(holder, (ImageView) convertView.findViewById(R.id.image_tongren_tree_icon));
			TongRenViewHolder.setLabel(holder, (TextView) convertView.findViewById(R.id.text_tongren_tree_label));
			TongRenViewHolder.setLabelSecond(holder,
					(TextView) convertView.findViewById(R.id.text_tongren_tree_label_second));

			convertView.setTag(holder);
		} else {
			holder = (TongRenViewHolder) convertView.getTag();
		}

		// Indent the icon according to the node's depth in the tree
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) TongRenViewHolder.getIcon(holder)
				.getLayoutParams();
		// Depth 1 gets no margin; e.g. a node at depth 3 is shifted two icon widths to the right.
		params.leftMargin = (node.getDepth() - 1) * getIndentWidth();
		TongRenViewHolder.getIcon(holder).setLayoutParams(params);
		// The status description is empty unless the node carries a SearchTongRenEntity and view
		// mode 2 is set, so in every other case only the plain title is shown.
		if (!TextUtils.isEmpty(getStatusDesc(position))) {
			// Append the status description after the title in its own size and colour
			int fontSize = activity.getResources().getDimensionPixelSize(R.dimen.common_text_size);
			// The spans start after the title and its two spaces, e.g. title "Title" gives s1 of
			// length 7, and a six-character status covers characters 7 to 13 of the label.
			String s1 = node.getTitle() + "  ";
			String s2 = getStatusDesc(position);
			String str = s1 + s2;
			SpannableStringBuilder spanble = new SpannableStringBuilder(str);
			int fontcolor = 0;
			// Status "A" draws the description in grey; any other status draws it in light red.
			if (getStatus(position).equalsIgnoreCase("A")) {
				fontcolor = activity.getResources().getColor(R.color.grey);
			} else {
				fontcolor = activity.getResources().getColor(R.color.lightred);
			}

			ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(fontcolor);

			spanble.setSpan(new AbsoluteSizeSpan(fontSize), s1.length(), s1.length() + getStatusDesc(position).length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spanble.setSpan(foregroundColorSpan, s1.length(), s1.length() + getStatusDesc(position).length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			TongRenViewHolder.getLabel(holder).setText(spanble);
		} else {
			TongRenViewHolder.getLabel(holder).setText(node.getTitle());
		}

		TongRenViewHolder.getLabelSecond(holder).setText(getDescription(position));

		// Nodes not yet loaded show the closed icon; loaded leaves show the leaf icon, and loaded
		// inner nodes switch icons with the enabled flag.
		if (!node.isSelected()) {
			TongRenViewHolder.getIcon(holder).setImageDrawable(closedIcon);
		} else if (node.isLeaf()) {
			TongRenViewHolder.getIcon(holder).setImageDrawable(leafIcon);
		} else {
			TongRenViewHolder.getIcon(holder).setImageDrawable((node.isEnabled()) ? closedIcon : openedIcon);
		}
		// A node whose child flag is set to anything but "Y" has no children
		if (!TextUtils.isEmpty(node.getLabel())
				&& (!node.getLabel().equalsIgnoreCase("Y"))) {
			TongRenViewHolder.getIcon(holder).setImageDrawable(leafIcon);
		}
		
		// Only nodes built from a ReportEntity show the icon; other nodes hide it and shift both
		// labels 15 pixels right instead.
		if(isReportNode(node)){
			TongRenViewHolder.getIcon(holder).setVisibility(View.VISIBLE);
			TongRenViewHolder.getLabel(holder).setPadding(0, 0, 0, 0);
			TongRenViewHolder.getLabelSecond(holder).setPadding(0, 0, 0, 0);
		} else {
			TongRenViewHolder.getIcon(holder).setVisibility(View.GONE);
			TongRenViewHolder.getLabel(holder).setPadding(15, 0, 0, 0);
			TongRenViewHolder.getLabelSecond(holder).setPadding(15, 0, 0, 0);
		}

		// The node is kept in the icon's tag, so a click expands the node this recycled row was
		// last bound to.
		TongRenViewHolder.getIcon(holder).setTag(node);
		TongRenViewHolder.getIcon(holder).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TreeItem node = (TreeItem) v.getTag();
				expandNode(node);
			}
		});

		return convertView;
	}

	/**
	 * Returns the HR status of a SearchTongRenEntity node, or an empty string for any other tag.
	 */
	private String getStatus(int postion) {
		Object tag = getItem(postion).getTag();
		if (tag instanceof SearchTongRenEntity) {
			return ((SearchTongRenEntity) tag).HR_STATUS;
		} else {
			return "";
		}
	}

	private String getStatusDesc(int postion) {
		Object tag = getItem(postion).getTag();
		if (tag instanceof SearchTongRenEntity && AppConfig.tongRenViewMode == 2) {
			return ((SearchTongRenEntity) tag).HR_STATUS_DESC;
		} else {
			return "";
		}
	}

	/**
	 * Text for the second line: DESCR for search results, POSITIONNAME for report entries, empty
	 * for anything else.
	 */
	private String getDescription(int postion) {
		Object tag = getItem(postion).getTag();
		if (tag instanceof SearchTongRenEntity) {
			return ((SearchTongRenEntity) tag).DESCR;
		} else if (tag instanceof ReportEntity) {
			return ((ReportEntity) tag).POSITIONNAME;
		} else {
			return "";
		}
	}
	
	private boolean isReportNode(TreeItem node){
		Object tag = node.getTag();
		if(tag != null && tag instanceof ReportEntity){
			return true;
		}
		
		return false;
	}

	// Toggles an already loaded node, otherwise loads its children from the server
	private void expandNode(final TreeItem node) {
		// A selected node already has its children, so tapping it only toggles it without a new
		// request.
		if (node.isSelected()) {
			refreshNodeFor(this, node);
		} else {
			// Children are fetched only when the child flag is empty or "Y"; any other value marks
			// a leaf, and the tap does nothing.
			if (!TextUtils.isEmpty(node.getLabel())
					&& (!node.getLabel().equalsIgnoreCase("Y")))
				return;

			showProgress();

			// The node code becomes the ReportsTo parameter, e.g. code 100 gives
			// <Parameters><ReportsTo>100</ReportsTo></Parameters>.
			String param = String.format("<Parameters><ReportsTo>%s</ReportsTo></Parameters>", node.getCode());
			NetClient.invokeService(activity, "GetReportsTo", param, new NetClient.ResultCallback() {
				@Override
				public void onSuccess(String response) {
					ResponseParser responseParser = ResponseParser.parse(response);
					if (responseParser.isSuccess()) {
						GetReportsToResponse getReportsToResponse = responseParser.parseAs(GetReportsToResponse.class);
						List<ReportEntity> entityList = getReportsToResponse.entityList;
						if (entityList != null) {
							for (ReportEntity tongRenEntity : entityList) {
								String name2 = "";
								// Only entries with status "A" get their name as title; others are
								// added with an empty title, while their status still goes into
								// the description.
								if (tongRenEntity.STATUS.equalsIgnoreCase("A")) {
									name2 = tongRenEntity.NAME;
								}
								TreeItem tChildNode = node.createChild(tongRenEntity.POSITIONID, name2);
								tChildNode.setTag(tongRenEntity);
								// HASCHILD is stored in the label so that getView and a later tap
								// can tell whether this child can be expanded.
								tChildNode.setLabel(tongRenEntity.HASCHILD);
								tChildNode.setDescription(tongRenEntity.STATUS);
							}
						}
						// Marking the node selected makes the next tap toggle instead of fetching
						// again; the refresh then flips its enabled flag and redraws with the new
						// children.
						node.setSelected(true);

						refreshNodeFor(TongRenTreeAdapter.this, node);
						hideProgress();
					} else {
						// An error response leaves the node unselected, so a later tap sends the
						// request again.
						Toast.makeText(getActivity(TongRenTreeAdapter.this), responseParser.getMessage(),
								Toast.LENGTH_SHORT).show();
						hideProgress();
					}
				}

				@Override
				public void onFailure(String error, String rawResponse, String message) {
					Toast.makeText(getActivity(TongRenTreeAdapter.this), message, Toast.LENGTH_SHORT).show();
					hideProgress();
				}
			});
		}
	}

	/**
	 * Both guards keep show and dismiss from running twice on the shared dialog.
	 */
	public void hideProgress() {
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}

	public void showProgress() {

		if (progressDialog != null && !progressDialog.isShowing())
			progressDialog.show();
	}

	/**
	 * Takes the same path as tapping the icon of the row at pos.
	 */
	public void loadChildrenAt(int pos) {
		expandNode(getItem(pos));
	}

	/**
	 * Views of one tree row; they are reached only through the static accessors, and each setter
	 * returns the view it stored.
	 */
	public static class TongRenViewHolder {
		private ImageView icon;
		private TextView label;
		private TextView labelSecond;

		private TongRenViewHolder() {
		}

		public static ImageView getIcon(TongRenViewHolder holder) {
			return holder.icon;
		}

		public static ImageView setIcon(TongRenViewHolder holder, ImageView icon) {
			holder.icon = icon;
			return icon;
		}

		public static TextView getLabel(TongRenViewHolder holder) {
			return holder.label;
		}

		public static TextView setLabel(TongRenViewHolder holder, TextView label) {
			holder.label = label;
			return label;
		}

		public static TextView getLabelSecond(TongRenViewHolder holder) {
			return holder.labelSecond;
		}

		public static TextView setLabelSecond(TongRenViewHolder holder, TextView labelSecond) {
			holder.labelSecond = labelSecond;
			return labelSecond;
		}

	}
}
