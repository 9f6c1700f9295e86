/*
 * Loads and lists an employee's social relations from the GetEmpSociety service, keyed by the
 * employee id passed at construction. onRetry runs the request. With Result "1" and an entity list
 * it sets a SocialRelationDetailAdapter as the list adapter; Result "0" or a null list shows the
 * no-data view. The employee id is saved with the instance state and read back in onCreateView
 * before the base class builds the view.
 */
package com.evdalix.android.hr.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdalix.android.hr.adapter.SocialRelationDetailAdapter;
import com.evdalix.android.hr.base.BaseListFragment;
import com.evdalix.android.hr.javabean.ws.reponse.GetEmpSocietyResponse;
import com.evdalix.android.hr.parser.ResponseParser;
import com.evdalix.android.hr.widget.VerticalViewPager;
import com.evdalix.android.phone.framework.net.NetClient;

import util.XmlUtils;

@SuppressLint("ValidFragment")
public class SocietyFragment extends BaseListFragment {
	/**
	 * Bundle key shared by onSaveInstanceState and onCreateView.
	 */
	private static final String KEY_EMPLOYEE_ID = "employeeId";

	private String employeeId;

	public SocietyFragment() {
		super();
	}

	public SocietyFragment(VerticalViewPager viewPager, String employeeId) {
		// The pager goes to the base class; this class keeps only the id.
		super(viewPager);
		this.employeeId = employeeId;
	}

	public SocietyFragment(String employeeId) {
		super();
		this.employeeId = employeeId;
	}

	@Override
	public void onRetry() {
		loaded = true;
		showLoading();
		// The id is inserted into the parameters exactly as stored. A rebuilt fragment sends the
		// id restored in onCreateView.
		String parameters = "<Parameters><EmployeeID>" + employeeId
				+ "</EmployeeID></Parameters>";
		NetClient.invokeService(getActivity(), "GetEmpSociety", parameters,
				new NetClient.ResultCallback() {

					@Override
					public void onSuccess(final String result) {
						// The indicator is hidden only if it is still showing, on success and on
						// failure alike.
						if (progressDialog.isShowing()) {
							hideLoading();
						}
						String r = XmlUtils.getNodeValue(result, "Result");
						if (r.equals("1")) {
							ResponseParser parser = ResponseParser.parse(result);
							GetEmpSocietyResponse entities = parser.parseAs(GetEmpSocietyResponse.class);
							if (entities.entityList != null) {
								SocialRelationDetailAdapter socialRelationDetailAdapter = new SocialRelationDetailAdapter(
										getActivity(), entities.entityList);
								setListAdapter(socialRelationDetailAdapter);
							} else {
								showNoData();
							}
						} else if (r.equals("0")) {
							showNoData();
						}
					}

					@Override
					public void onFailure(String errorCode, String errorDetail,
							String errorMessage) {
						// A failed request shows no message; it only hides the indicator.
						if (progressDialog.isShowing()) {
							hideLoading();
						}
					}
				});
	}

	@Override
	public void initViews(View contentView) throws Exception {
		super.initViews(contentView);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only a fragment rebuilt through the no-argument constructor lacks the id, so it is read
		// back here before the base class builds the view.
		if (employeeId == null && savedInstanceState != null) {
			employeeId = savedInstanceState.getString(KEY_EMPLOYEE_ID);
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(KEY_EMPLOYEE_ID, employeeId);
	}
}
