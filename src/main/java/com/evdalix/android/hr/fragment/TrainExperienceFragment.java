/*
 * Loads an employee's training history from the GetTrainExperience service and shows it in the
 * inherited list. The employee number is stored in the inherited title field and sent as
 * EmployeeID. onRetry marks the fragment loaded, shows a loading dialog and sends the request.
 * parseTrainExperience then closes the dialog and either installs a TrainExperienceAdapter or
 * shows no data; a parse exception also shows no data.
 */
package com.evdalix.android.hr.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdalix.android.hr.adapter.TrainExperienceAdapter;
import com.evdalix.android.hr.base.BaseListFragment;
import com.evdalix.android.hr.javabean.ws.reponse.GetTrainExperienceResponse;
import com.evdalix.android.hr.parser.ResponseParser;
import com.evdalix.android.hr.widget.VerticalViewPager;
import com.evdalix.android.phone.framework.net.NetClient;
import util.XmlUtils;

/**    
 * 类名称：TrainExperienceFragment       
 * 类描述：培训经历Fragment     
 */
@SuppressLint("ValidFragment")
public class TrainExperienceFragment extends BaseListFragment {

	/**
	 * Android recreates fragments through this no-arg constructor, so a title set by the other
	 * constructors is not restored on recreation.
	 */
	public TrainExperienceFragment() {
	}
	
	public TrainExperienceFragment(String TrainExperienceNo) {
		this.title = TrainExperienceNo;
	}

	/**
	 * @param viewPager
	 * @param TrainExperienceNo 工号
	 */
	public TrainExperienceFragment(VerticalViewPager viewPager,String TrainExperienceNo) {
		super(viewPager);
		this.title = TrainExperienceNo;
	}
	
	@Override
	public void onRetry() {
		// The fragment is marked loaded before the request is sent, whatever the outcome.
		loaded = true;
		showLoading();
		String params = "<Parameters><EmployeeID>" + title+ "</EmployeeID></Parameters>";
		NetClient.invokeService(getActivity(), "GetTrainExperience", params,new NetClient.ResultCallback() {
			@Override
			public void onSuccess(String result) {
				try {
					// Any exception from parsing is caught, and the no-data state is shown.
					parseTrainExperience(result);
				} catch (Exception e) {
					showNoData();
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(String errorCode, String errorMessage, String response) {
				// A failed request only closes the dialog; no no-data label is shown.
				if(progressDialog.isShowing()){
					dismissLoading();
				}
			}
		});
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	
	private void parseTrainExperience(String result) throws Exception {
		// The dialog is dismissed first, so it closes whatever the Result value turns out to be.
		if(progressDialog.isShowing()){
			dismissLoading();
		}
		String resultStatus = XmlUtils.getValue(result, "Result");
		// "1" with a list installs the adapter. "1" without a list, or "0", shows no data. Any
		// other value leaves the list unchanged.
		if (resultStatus.equals("1")) {
			GetTrainExperienceResponse emphrEntity = ResponseParser.parse(result).parseAs(GetTrainExperienceResponse.class);
			if(emphrEntity.entityList!=null){
				TrainExperienceAdapter adapter = new TrainExperienceAdapter(getActivity(),emphrEntity.entityList);
				setListAdapter(adapter);
			}else{
				showNoData();
			}
		}else if(resultStatus.equals("0")){
			showNoData();
		}
	}
	
}
