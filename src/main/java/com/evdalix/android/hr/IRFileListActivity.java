/*
 * Fetches the list of files for the current employee and the file type id passed in the starting
 * intent, and opens a tapped file either in an in-app viewer or through a document downloader.
 * onCreate reads the intent extras, and onLoadData prepares the RecyclerView and calls
 * requestFiles. The reply's callback passes the raw XML to parseFiles, and only a Result of "1"
 * with a non-empty list reaches showFiles, which builds and attaches the adapter. For each item,
 * the text after the last dot of VCFURL decides both the row icon and what a tap does.
 */
package com.evdalix.android.hr;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdalix.android.hr.adapter.recycle.BaseRecycleAdapter;
import com.evdalix.android.hr.base.BaseActivity;
import com.evdalix.android.hr.javabean.ws.IRFilesEntity;
import com.evdalix.android.hr.javabean.ws.VoteResultEntity;
import com.evdalix.android.hr.javabean.ws.reponse.IRFilesResponse;
import com.evdalix.android.hr.javabean.ws.request.HRCommonResponseCallback;
import com.evdalix.android.hr.utils.DocumentDownloader;
import com.evdalix.android.hr.utils.HrUtils;

import java.util.ArrayList;
import java.util.List;

import config.AppConfig;
import holder.ViewHolder;
import util.WebServiceClient;
import util.XmlUtils;

public class IRFileListActivity extends BaseActivity {

	private RecyclerView recyclerView;

	private BaseRecycleAdapter<IRFilesEntity> adapter;

	private String fileTypeId = "";
	private String title = "";


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.ui_ir_file);
		// getStringExtra returns null when an extra is absent, so the "" defaults are replaced by
		// null here; requestFiles would then concatenate the text "null" into the request.
		fileTypeId = getIntent().getStringExtra("iftypeid");
		title = getIntent().getStringExtra("title");

		onLoadData();
	}

	@Override
	public void onLoadData() {
		setTitleText(title);


		recyclerView = findViewById(R.id.recycle_ir_file);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));

		requestFiles();
	}

	private void requestFiles() {
		showLoading();

		// The employee id and file type are wrapped in a CDATA section, so their tags reach the
		// service as text inside the call's parameter.
		String parameters="<![CDATA[<emplid>"+ AppConfig.emplid+"</emplid>" +
				"<iftypeid>"+fileTypeId+"</iftypeid>]]>";

		HRCommonResponseCallback callback = new HRCommonResponseCallback() {
			@Override
			public void onProgress(int rate, String message) {
				
			}
			@Override
			public void onGetResult(String result) {
				HrUtils.ignore("getFiles--->" + result);
				// Loading is hidden only while the dialog is still showing, so a dialog that is
				// already gone is not dismissed a second time.
				if (progressDialog.isShowing()) {
					hideLoading();
				}
				// Any exception thrown while parsing is caught here and reported as the no-data
				// toast.
				try {
					parseFiles(result);
				} catch (Exception e) {
					e.printStackTrace();
					showToast(getString(R.string.no_data));
				}
			}
			@Override
			public void onGetWithVoteResult(List<VoteResultEntity> results,
					String optionCode){

			}

			@Override
			public void onCancel() {
				
			}
		};

		WebServiceClient.requestVote(this, "GetRESUME_CREDITRDByType", parameters, callback);
	}

	private void parseFiles(String result) throws Exception {
		String type = XmlUtils.getNodeValue(result, "Result");
		
		// Result is compared with "1" ignoring case, and any other value, "0" included, shows the
		// no-data toast. A success with a null or empty list shows nothing and leaves the
		// RecyclerView without an adapter.
		if (type.equalsIgnoreCase("1")) {
			//成功
			IRFilesResponse response = WebServiceClient
					.parseTagXml(IRFilesResponse.class, result, "NewDataSet");
			
			ArrayList<IRFilesEntity> entityList = response.entityList;
			if (entityList != null && entityList.size() > 0) {
				showFiles(response.entityList);
			}
		} else {
				showToast(getString(R.string.no_data));
		}
	}

	private void showFiles(List<IRFilesEntity> files) {
		
		adapter = new BaseRecycleAdapter<IRFilesEntity>(this, R.layout.item_ir_file, files) {
			@Override
			public void bindItem(ViewHolder holder, IRFilesEntity item) {
				holder.setText(R.id.text_ir_files_name, item.VCFNAME);

				holder.setText(R.id.text_ir_files_date, item.UPLOADDATE);
				
				// lastIndexOf returns -1 when there is no dot, so +1 gives 0 and the whole URL
				// becomes the extension. For example "x/report.PDF" gives "PDF", which gets the
				// pdf icon, and any other extension gets the generic icon.
				String ext = item.VCFURL.substring(item.VCFURL.lastIndexOf(".") + 1);
				
				if (ext.equalsIgnoreCase("pdf")) {
					holder.setImageResource(R.id.image_ir_files_icon, R.drawable.icon_ir_file_pdf);
				} else {
					holder.setImageResource(R.id.image_ir_files_icon, R.drawable.icon_ir_file_tp);
				}
			}
		};
		
		adapter.setItemListener(new BaseRecycleAdapter.ItemClickListener() {
			@Override
			public boolean onItemLongClick(ViewGroup parent, View view,
					Object item, int pos) {
				return false;
			}

			@Override
			public void onItemClick(ViewGroup parent, View view, Object obj,
					int pos) {
				IRFilesEntity item = (IRFilesEntity) obj;
				String ext = item.VCFURL.substring(item.VCFURL.lastIndexOf(".") + 1);
				// Image types and html open in HRShowBannerContentActivity, with the URL and name
				// passed as extras. Anything else, such as "docx", goes to DocumentDownloader with
				// its extension.
				if (ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("jpeg")
						|| ext.equalsIgnoreCase("png")
						|| ext.equalsIgnoreCase("bmp")
						|| ext.equalsIgnoreCase("gif")
						|| ext.equalsIgnoreCase("html")) {

					Intent intent = new Intent(IRFileListActivity.this,
							HRShowBannerContentActivity.class);
					intent.putExtra("rdUrl", item.VCFURL);
					intent.putExtra("title", item.VCFNAME);
					startActivity(intent);
				} else {
					// Any exception while creating or opening the downloader becomes the
					// cannot-browse toast instead of a crash.
					try {
						DocumentDownloader downloader = new DocumentDownloader(
								IRFileListActivity.this, item.VCFURL,ext);
						downloader.open();
					} catch (Exception e) {
						Toast.makeText(IRFileListActivity.this,
								IRFileListActivity.this.getString(R.string.file_can_not_browse), Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		recyclerView.setAdapter(adapter);
	}
}
