/*
 * Loads an employee's technical records from the GetEmpTechnicRecord service and shows them in the
 * inherited list. The employee number is stored in the inherited title field and sent as
 * EmployeeID. onRetry does the whole request: it marks the fragment loaded, shows a loading
 * dialog, and then either installs a TechnicalLevelAdapter or shows the no-data state.
 */
package com.evdalix.android.hr.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdalix.android.hr.adapter.TechnicalLevelAdapter;
import com.evdalix.android.hr.base.BaseListFragment;
import com.evdalix.android.hr.javabean.ws.reponse.GetEmpTechnicRecordResponse;
import com.evdalix.android.hr.parser.ResponseParser;
import com.evdalix.android.hr.widget.VerticalViewPager;
import com.evdalix.android.phone.framework.net.NetClient;
import util.XmlUtils;

/**    
 * 类名称：TechnicRecordFragment       
 * 类描述：技术记录Fragment     
 */
@SuppressLint("ValidFragment")
public class TechnicRecordFragment extends BaseListFragment {

	/**
	 * Android recreates fragments through this no-arg constructor, so a title set by the other
	 * constructors is not restored on recreation.
	 */
	public TechnicRecordFragment() {
	}
	
	public TechnicRecordFragment(String employeeNo) {
		this.title = employeeNo;
	}
	
	/**
	 * @param viewPager
	 * @param employeeNo 工号
	 */
	public TechnicRecordFragment(VerticalViewPager viewPager,String employeeNo) {
		super(viewPager);
		this.title = employeeNo;
	}
	
	@Override
	public void onRetry() {
		// The fragment is marked loaded before the request is sent, whatever the outcome.
		loaded = true;
		showLoading();
		String params = "<Parameters><EmployeeID>" + title+ "</EmployeeID></Parameters>";
		NetClient.invokeService(getActivity(), "GetEmpTechnicRecord", params,new NetClient.ResultCallback() {
			@Override
			public void onSuccess(String result) {
				if(progressDialog.isShowing()){
					dismissLoading();
				}
				String resultStatus = XmlUtils.getValue(result, "Result");
				// "1" with a list installs the adapter. "1" without a list, or "0", shows no data.
				// Any other value leaves the list as it is, with the dialog already dismissed.
				if (resultStatus.equals("1")) {
					GetEmpTechnicRecordResponse emphrEntity = ResponseParser.parse(result).parseAs(GetEmpTechnicRecordResponse.class);
					if(emphrEntity.entityList!=null){
						TechnicalLevelAdapter adapter = new TechnicalLevelAdapter(getActivity(),emphrEntity.entityList);
						setListAdapter(adapter);
					}else{
						showNoData();
					}
				} else if (resultStatus.equals("0")) {
					showNoData();
				}
			}
			
			@Override
			public void onFailure(String errorCode, String errorMessage, String response) {
				if(progressDialog.isShowing()){
					dismissLoading();
				}
				// On failure the dialog is closed and the no-data text is shown directly.
				noDataText.setVisibility(View.VISIBLE);
			}
		});
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
}
