/*
 * Shows a searchable list of assessment files. The first rows come from the launching intent, and
 * any search replaces them with the result of a GetAssessmentList web-service call. The search
 * key, the search button and pull-to-refresh all read the trimmed search text and call
 * requestAssessments with the intent's category. The refreshing flag decides whether that call
 * opens the progress dialog. The callback parses the XML reply and either rebuilds the adapter
 * through setupList or clears it and shows a no-data message. Tapping a row routes images and HTML
 * to HRShowBannerContentActivity and any other extension to DocumentDownloader.
 */
package com.evdalix.android.hr;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evdalix.android.hr.adapter.recycle.BaseRecycleAdapter;
import com.evdalix.android.hr.javabean.ws.AssessmentFileEntity;
import com.evdalix.android.hr.javabean.ws.VoteResultEntity;
import com.evdalix.android.hr.javabean.ws.reponse.GetAssessmentListResponse;
import com.evdalix.android.hr.javabean.ws.request.HRCommonResponseCallback;
import com.evdalix.android.hr.utils.DocumentDownloader;
import com.evdalix.android.hr.utils.HrUtils;
import com.example.refreshview.CustomRefreshView;

import holder.ViewHolder;

import java.util.List;

import util.ActivityFinisher;
import util.WebServiceClient;

public class HRFindGuideFileActivity extends AppCompatActivity implements CustomRefreshView.OnLoadListener {
	
	private TextView titleView;
	private EditText searchEdit;
	private ImageView searchButton, backButton;
	private CustomRefreshView refreshView;
	
	/**
	 * Created in initViews, and onGetResult calls isShowing on it directly, so initViews must run
	 * before any request is sent.
	 */
	public ProgressDialog progressDialog;
	
	/**
	 * Rows passed in the "fileList" extra; later searches bind a new adapter to the response list
	 * and leave this field unchanged.
	 */
	private List<AssessmentFileEntity> fileList;
	private BaseRecycleAdapter<AssessmentFileEntity> adapter;
	
	/**
	 * True only for a request started by onRefresh, so pull-to-refresh does not also open the
	 * dialog; both search actions reset it to false.
	 */
	private boolean refreshing;
	
	private String keyword = "";
	/**
	 * Read once in onCreate and sent unchanged in every request's category element.
	 */
	private String category = "";
	private String titleText = "";
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_find_guide_file);
		
		category = getIntent().getStringExtra("category");
		titleText = getIntent().getStringExtra("values");
		// The extras must be read before initViews, which sets the title from titleText and binds
		// fileList through setupList.
		fileList = getIntent().getParcelableArrayListExtra("fileList");
		
		initViews();
	}
	
	private void requestAssessments(String keywords, String category) {
		if (!refreshing)
			showProgress();
		
		// The parameters go to the service as an XML fragment inside CDATA. Only the keywords are
		// HTML-encoded, so search text "a&b" is sent as "a&amp;b" and cannot break the XML.
		StringBuilder sb = new StringBuilder();
		//@formatter:off
		sb.append("<![CDATA[");
		sb.append("<Parameters>");
			sb.append("<keyWords>"); sb.append(TextUtils.htmlEncode(keywords));  sb.append("</keyWords>");
			sb.append("<category>"); sb.append(category);    sb.append("</category>");
		sb.append("</Parameters>");
		sb.append("]]>");
		//@formatter:on
		String param = sb.toString();
		HrUtils.ignore("getAssessmentList-->param-->" + param);
		WebServiceClient.requestVote(this, "GetAssessmentList", param, new HRCommonResponseCallback() {
			
			@Override
			public void onProgress(int progress, String message) {
			
			}
			
			@Override
			public void onCancel() {
			
			}
			
			@Override
			public void onGetResult(String result) {
				// The dialog opens only when not refreshing, so this checks before hiding it.
				if (progressDialog.isShowing())
					hideProgress();
				HrUtils.ignore("getAssessmentList-->" + result);
				// A null or empty entityList is treated as no data and takes the else branch.
				GetAssessmentListResponse response = WebServiceClient.parseTagXml(GetAssessmentListResponse.class, result, "NewDataSet");
				if (response.entityList != null && response.entityList.size() > 0) {
					// A non-empty result replaces the adapter with a new one bound to the response
					// list.
					setupList(response.entityList);
				} else {
					// Clears the current adapter so earlier results do not stay on screen next to
					// the empty message.
					adapter.clear();
					refreshView.setEmptyView(getString(R.string.no_data));
				}
				
				refreshView.l();
				adapter.notifyDataSetChanged();
			}
			
			@Override
			public void onGetWithVoteResult(List<VoteResultEntity> resultEntityList, String result) {
			
			}
		});
	}
	
	private void initViews() {
		progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
		progressDialog.setMessage(getString(R.string.data_loading));
		
		titleView = (TextView) findViewById(R.id.text_findgf_title);
		searchEdit = (EditText) findViewById(R.id.edit_findgf_search);
		searchButton = (ImageView) findViewById(R.id.image_findgf_search);
		backButton = (ImageView) findViewById(R.id.image_findgf_back);
		
		titleView.setText(titleText);
		
		refreshView = (CustomRefreshView) findViewById(R.id.refresh_findgf_content);
		refreshView.getSwipeRefreshLayout().setColorSchemeColors(getResources().getColor(R.color.main_color));
		refreshView.getRecyclerView().setBackgroundColor(getResources().getColor(R.color.bg_base_content));
		// Leaves a 2-pixel gap under every row as a divider.
		refreshView.getRecyclerView().addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				outRect.set(0, 0, 0, 2);
			}
		});
		// Load-more is off, so onRefresh is the listener callback that does work here.
		refreshView.setLoadMoreEnable(false);
		refreshView.setOnLoadListener(this);
		
		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action starts a request. Returning false lets the
				// editor keep its default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					refreshing = false;
					ActivityFinisher.hideSoftInput(HRFindGuideFileActivity.this);
					keyword = searchEdit.getText().toString().trim();
					requestAssessments(keyword, category);
				}
				return false;
			}
		});
		
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshing = false;
				keyword = searchEdit.getText().toString().trim();
				requestAssessments(keyword, category);
			}
		});
		
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		
		// Binds the intent's list before any search has run.
		setupList(fileList);
	}
	
	/**
	 * Builds a fresh adapter on each call, so the click listener is attached again every time the
	 * list is replaced.
	 */
	private void setupList(List<AssessmentFileEntity> infoList) {
		adapter = new BaseRecycleAdapter<AssessmentFileEntity>(this, R.layout.item_find_guide_file, infoList) {
			@Override
			public void bindItem(ViewHolder holder, AssessmentFileEntity item) {
				holder.setText(R.id.text_findgf_name, item.VC_LABEL);
				holder.setText(R.id.text_findgf_date, item.D_CREATEDATE);
				holder.setImageResource(R.id.image_findgf_icon, R.drawable.icon_file);
			}
		};
		refreshView.setAdapter(adapter);
		adapter.setItemListener(new BaseRecycleAdapter.ItemClickListener() {
			@Override
			public void onItemClick(ViewGroup viewGroup, View itemView, Object data, int position) {
				HrUtils.ignore("setOnItemClickListener");
				AssessmentFileEntity entry = (AssessmentFileEntity) data;
				openFile(entry);
			}
			
			@Override
			public boolean onItemLongClick(ViewGroup viewGroup, View itemView, Object data, int position) {
				return false;
			}
		});
	}
	
	private void openFile(AssessmentFileEntity entry) {
		String url = entry.VC_CONTENT;
		// Takes the text after the last dot. With no dot, lastIndexOf gives -1 and the whole
		// string is used. For example, "report.PDF" yields "PDF", which matches no case below and
		// goes to DocumentDownloader.
		String ext = url.substring(url.lastIndexOf(".") + 1);
		if (ext.equalsIgnoreCase("jpg") ||
				ext.equalsIgnoreCase("jpeg") ||
				ext.equalsIgnoreCase("png") ||
				ext.equalsIgnoreCase("bmp") ||
				ext.equalsIgnoreCase("gif") ||
				ext.equalsIgnoreCase("html")) {
			Intent intent = new Intent(this, HRShowBannerContentActivity.class);
			intent.putExtra("rdUrl", entry.VC_CONTENT);
			intent.putExtra("title", entry.VC_LABEL);
			startActivity(intent);
		} else {
			// Any exception from building or opening the download becomes a short "cannot browse"
			// toast.
			try {
				DocumentDownloader dt = new DocumentDownloader(this, entry.VC_CONTENT, ext);
				dt.open();
			} catch (Exception e) {
				Toast.makeText(this, getString(R.string.file_can_not_browse), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	@Override
	public void onRefresh() {
		// Repeats the current search text with no progress dialog.
		refreshing = true;
		keyword = searchEdit.getText().toString().trim();
		requestAssessments(keyword, category);
	}
	
	@Override
	public void g() {
	
	}
	
	/**
	 * Dismisses whether or not the dialog is showing, unlike hideProgress, which checks first.
	 */
	public void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
	
	public void hideProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
	/**
	 * The isShowing check stops a second show call while a request is already in progress.
	 */
	public void showProgress() {
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
	}
}
