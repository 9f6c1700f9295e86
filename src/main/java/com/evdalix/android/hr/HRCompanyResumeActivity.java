/*
 * Shows the company's department hierarchy as an expandable tree and lets the user search it by
 * department ID. onLoadData builds a fixed root node, binds it to CompanyResumeTreeAdapter and
 * requests that root's children with GetChildDept, and parseChildDepts hangs each returned
 * department under the root. A search sends SearchDeptByID and switches the adapter to a separate
 * search tree; clearing the search box switches it back to the department tree. Tapping a level
 * "3" node in either tree fetches its details with GetDeptInfoByID, cuts the Educ_Num fragment out
 * of the raw reply, and opens HRCompanyResumeDetailActivity with both.
 */
package com.evdalix.android.hr;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.evdalix.android.hr.adapter.CompanyResumeTreeAdapter;
import com.evdalix.android.hr.base.BaseActivity;
import com.evdalix.android.hr.javabean.ws.CompanyReusmeEntity;
import com.evdalix.android.hr.javabean.ws.CompanyReusmeSearchEntity;
import com.evdalix.android.hr.javabean.ws.VoteResultEntity;
import com.evdalix.android.hr.javabean.ws.reponse.GetCompanyResumeDetailResponse;
import com.evdalix.android.hr.javabean.ws.reponse.GetCompanyResumeSearchToResponse;
import com.evdalix.android.hr.javabean.ws.reponse.GetCompanyResumeToResponse;
import com.evdalix.android.hr.javabean.ws.request.HRCommonResponseCallback;

import app.hr.salary.TreeNode;

import util.ActivityFinisher;
import util.WebServiceClient;
import util.XmlUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 公司档案 树形列表
 */
public class HRCompanyResumeActivity extends BaseActivity {
	
	private EditText searchEdit;
	private ListView treeListView;

	private CompanyResumeTreeAdapter treeAdapter;
	
	/**
	 * Hidden parent of deptTree; the adapter is given deptTree, not this node.
	 */
	private TreeNode defaultTree = TreeNode.createRoot();
	
	private TreeNode deptTree;
	/**
	 * One root is reused for every search. parseSearchResponse empties it before adding results,
	 * so results from earlier searches never pile up.
	 */
	private TreeNode searchTree = TreeNode.createRoot();
	
	/**
	 * Raw Educ_Num XML fragment from the latest detail reply, forwarded unparsed to the detail
	 * screen. If a reply has no such element, the value from an earlier reply stays.
	 */
	private String educInfo;
	
	private void extractTag(String xml, String tag){
		// The outer wildcards let the whole reply match while group 1 keeps the element with its
		// own tags. The leading wildcard is greedy, so with repeated elements the capture runs
		// from the last opening tag to the last closing tag.
		Pattern pattern = Pattern.compile("[\\S\\s]*(<"+tag+">[\\s\\S]*</"+tag+">)[\\s\\S]*");;
		Matcher matcher = pattern.matcher(xml);
		if(matcher.matches()){
			educInfo = matcher.group(1);
		}
	}
	
	private void loadChildDepts(String code, String deptId){
		showLoading();
		// Values go inside CDATA so the inner tags travel as text within the web-service call.
		String params = "<![CDATA[<ParentID>" + code + "</ParentID><Level>" + deptId + "</Level>]]>";
		WebServiceClient.requestCompanyResume(this, "GetChildDept", 
			params, new HRCommonResponseCallback() {
			
			@Override
			public void onProgress(int maxLength, String text) {
				
			}
			
			@Override
			public void onGetWithVoteResult(List<VoteResultEntity> data,
					String text) {
				
			}
			
			@Override
			public void onGetResult(String response) {
				// Parse errors, a missing ReturnCode among them, are only logged. parseChildDepts
				// hides the loading indicator before anything can fail.
				try {
					parseChildDepts(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onCancel() {
				
			}
		});
	}
	
	private void loadDeptInfo(String code, String setId){
		showLoading();
		String params = "<![CDATA[<DeptID>" + code + "</DeptID><SetID>" + setId + "</SetID>]]>";
		WebServiceClient.requestCompanyResume(this, "GetDeptInfoByID", 
			params, new HRCommonResponseCallback() {
			
			@Override
			public void onProgress(int maxLength, String text) {
				
			}
			
			@Override
			public void onGetWithVoteResult(List<VoteResultEntity> data,
					String text) {
				
			}
			
			@Override
			public void onGetResult(String response) {
				try {
					parseDeptInfo(response);
				} catch (Exception e) {
					e.printStackTrace();
					showToast("获取部门信息失败");
				}
			}
			
			@Override
			public void onCancel() {
				
			}
		});
	}
	
	private void parseChildDepts(String rspString) throws Exception {
		hideLoading();
		
		String returnCode = XmlUtils.getTagValue(rspString, "ReturnCode");
		
		// Only return code "1" counts as success. Any other code leaves the tree unchanged and
		// shows no message.
		if(returnCode.equals("1")){
			GetCompanyResumeToResponse response = WebServiceClient.parseTagXml(GetCompanyResumeToResponse.class,rspString, "ReturnData");
			
			if(response.entityList != null){
				for(CompanyReusmeEntity deptItem : response.entityList){
					// Each department becomes a child of the root. Its entity is kept as the tag
					// the click handler reads, and CHILDCOUNT becomes the node's label.
					TreeNode childTree = deptTree.createChild(deptItem.I_DEPTID, deptItem.VC_NAME, deptItem.VC_LEVEL);
					childTree.setTag(deptItem);
					childTree.setLabel(deptItem.CHILDCOUNT);
				}
				// Marks the root selected and expands adapter position 0 so the new children
				// appear without a tap.
				deptTree.setSelected(true);
				treeAdapter.expandItem(0);
			}
			
			treeAdapter.notifyDataSetChanged();
		}
	}
	
	private void parseDeptInfo(String rspString) throws Exception {
		hideLoading();
		
		String returnCode = XmlUtils.getTagValue(rspString, "ReturnCode");
		// Extraction runs before the return-code check, so educInfo is updated even when the reply
		// reports failure.
		extractTag(rspString, "Educ_Num");
		
		if(returnCode.equals("1")){
			GetCompanyResumeDetailResponse response = WebServiceClient.parseTagXml(GetCompanyResumeDetailResponse.class,rspString, "ReturnData");
			
			if(response.entityList != null){
				Intent intent = new Intent(this, HRCompanyResumeDetailActivity.class);
				// Only the first detail entity is forwarded. The detail screen reads it back with
				// the "entity" and "educData" keys.
				intent.putExtra("entity", response.entityList.get(0));
				intent.putExtra("educData", educInfo);
				startActivity(intent);
			}
		}
	}
	
	private void parseSearchResponse(String rspString) throws Exception {
		hideLoading();
		
		// Clearing first means a failed search or a non-success code leaves an empty result tree.
		searchTree.clearChildren();
		
		String returnCode = XmlUtils.getTagValue(rspString, "ReturnCode");
		
		if(returnCode.equals("1")){
			GetCompanyResumeSearchToResponse response = WebServiceClient.parseTagXml(GetCompanyResumeSearchToResponse.class,rspString, "ReturnData");
			
			if(response.entityList != null){
				for(CompanyReusmeSearchEntity deptItem : response.entityList){
					TreeNode childTree = searchTree.createChild(deptItem.I_DEPTID, deptItem.VC_NAME, deptItem.VC_LEVEL);
					childTree.setTag(deptItem);
					childTree.setLabel(deptItem.CHILDCOUNT);
					childTree.setSelected(true);
				}
			}
			
			treeAdapter.notifyDataSetChanged();
		}
		
		// Runs whatever the return code, so the list always shows the search tree after a reply,
		// empty or not.
		treeAdapter.updateTree(searchTree);
	}
	
	private void searchDeptById(String orgid) {
		showLoading();
		String params = "<![CDATA[<DeptID>" + orgid + "</DeptID>]]>";
		WebServiceClient.requestCompanyResume(this, "SearchDeptByID", params,
				new HRCommonResponseCallback() {

					@Override
					public void onProgress(int maxLength, String text) {

					}

					@Override
					public void onGetWithVoteResult(
							List<VoteResultEntity> data, String text) {

					}

					@Override
					public void onGetResult(String response) {
						try {
							parseSearchResponse(response);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onCancel() {

					}
				});
	}
		
	@Override
	public void onClick(View view){
		super.onClick(view);
		switch(view.getId()){
		case R.id.image_hr_company_resume_search:
			// This tests the untrimmed text. Whitespace-only input never gets here, because
			// afterTextChanged disables the button for it.
			if(TextUtils.isEmpty(searchEdit.getText().toString())){
				showToast(getString(R.string.roster_search_toast_info));
			}else{
				// The keyboard is hidden before the request starts.
				ActivityFinisher.hideInputMethod(HRCompanyResumeActivity.this);
				searchDeptById(searchEdit.getText().toString());
			}
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.ui_hr_company_resume);
		// Called right after inflating the layout so that findViewById can find the views.
		onLoadData();
	}

	@Override
	public void onLoadData() {
		setTitleText(getString(R.string.company_resume_title));
		
		searchEdit = (EditText) findViewById(R.id.edit_hr_company_search);
		treeListView = (ListView) findViewById(R.id.listview_company_resume_tree);
		
		findViewById(R.id.image_hr_company_resume_search).setOnClickListener(this);
		
		CompanyReusmeEntity entity = new CompanyReusmeEntity();
		entity.I_DEPTID = "-1";
		entity.VC_NAME = "示例公司";
		entity.VC_LEVEL = "1";

		// The root's tag carries the same ID "-1" and level "1". A tap on the root therefore
		// reaches the level check, fails it, and opens nothing.
		deptTree = defaultTree.createChild("-1", "示例公司", "1");
		deptTree.setTag(entity);
		deptTree.setLabel("8");
		
		treeAdapter = new CompanyResumeTreeAdapter(this, deptTree);
		treeListView.setAdapter(treeAdapter);
		treeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tags come from two entity types, one per tree, and both are handled alike. Only
				// level "3" nodes open details; taps on other levels do nothing here.
				Object obj = treeAdapter.getItem(position).getTag();
				if(obj instanceof CompanyReusmeEntity){
					CompanyReusmeEntity item = (CompanyReusmeEntity)obj;
					if (item.VC_LEVEL.equalsIgnoreCase("3")) {
						loadDeptInfo(item.I_DEPTID,item.SETID);
					}
				}else if(obj instanceof CompanyReusmeSearchEntity){
					CompanyReusmeSearchEntity item = (CompanyReusmeSearchEntity)obj;
					if (item.VC_LEVEL.equalsIgnoreCase("3")) {
						loadDeptInfo(item.I_DEPTID,item.SETID);
					}
				}
			}
		});
		
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {  
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,  
			        int after) {  
			}
			@Override
			public void afterTextChanged(Editable s) { 
				// Trimmed length decides whether the search button is enabled. Once the box is
				// blank, the adapter goes back to deptTree, whose loaded children are kept across
				// searches.
				boolean enable = s.toString().trim().length() > 0 ;
				findViewById(R.id.image_hr_company_resume_search).setEnabled(enable);
				if(!enable){
					treeAdapter.updateTree(deptTree);
				}
		    }  
		});
		
		// Sends the root's code as ParentID and its id as Level.
		loadChildDepts(deptTree.getCode(), deptTree.getId());
	}
}
