/*
 * Shows the details of one flight ticket from a GetFlightsEntity passed as the serializable extra
 * "flightEntity". onCreate reads the entity, then onLoadData binds each text view and calls
 * onFinishLoad, which fills them from the entity's fields.
 */
package com.evdalix.android.hr;

import android.os.Bundle;
import android.widget.TextView;

import com.evdalix.android.hr.base.BaseActivity;
import com.evdalix.android.hr.javabean.ws.GetFlightsEntity;

/**
 * Description:我的机票-详情页
 */
public class HRFlightsDetailActvity extends BaseActivity {

	private GetFlightsEntity flight;

	private TextView
																cityView, flightNoView, dateView,
																discountView, priceView, ticketStatusView,
																orderNoView, ticketTypeView,applyTimeView,
																issueTimeView, userNamesView, bookView, validBeforeView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.ui_hr_flights_detail);
		// Must be read before onLoadData, because onFinishLoad dereferences flight.
		flight = (GetFlightsEntity) getIntent().getSerializableExtra("flightEntity");
		onLoadData();
	}

	@Override
	public void onLoadData() {
		setTitleText(getString(R.string.flights_detail_title));

		cityView = findViewById(R.id.text_flight_detail_city);
		flightNoView = findViewById(R.id.text_flight_detail_flightNo);
		dateView = findViewById(R.id.text_flight_detail_flightDate);
		discountView = findViewById(R.id.text_flight_detail_discount);
		priceView = findViewById(R.id.text_flight_detail_price);
		ticketStatusView = findViewById(R.id.text_flight_detail_ticketStatus);
		orderNoView = findViewById(R.id.text_flight_detail_orderNo);
		ticketTypeView = findViewById(R.id.text_flight_detail_ticketType);
		applyTimeView = findViewById(R.id.text_flight_detail_applyTime);
		issueTimeView = findViewById(R.id.text_flight_detail_issueTime);
		userNamesView = findViewById(R.id.text_flight_detail_userNames);
		bookView = findViewById(R.id.text_flight_detail_book);
		validBeforeView = findViewById(R.id.text_flight_detail_validBefore);

		onFinishLoad();
	}

	@Override
	public void onFinishLoad() {
		// Shows the route as origin and destination city names joined by a hyphen.
		cityView.setText(flight.orgCityName + "-" + flight.dstCityName);
		flightNoView.setText(flight.flightNo);
		dateView.setText(flight.flightDate);
		discountView.setText(flight.discount);
		priceView.setText(flight.price);

		//1-待出票  3-已出票
		String ticketStatus = "";
		// Only codes "1" (waiting) and "3" (issued) get a label; any other code leaves the status
		// text empty.
		if(flight.ticketStatus.equalsIgnoreCase("1")) {
			ticketStatus = getString(R.string.air_ticket_has_wait);
		}else if(flight.ticketStatus.equalsIgnoreCase("3")) {
			ticketStatus = getString(R.string.air_ticket_has_out);
		}

		ticketStatusView.setText(ticketStatus);
		orderNoView.setText(flight.orderNo);
		ticketTypeView.setText(flight.GetTicketType);
		applyTimeView.setText(flight.applyTime);
		issueTimeView.setText(flight.issueTime);
		userNamesView.setText(flight.userNames);
		// Shows yes only when book equals "true" in any letter case; every other value shows no.
		bookView.setText(flight.book.equalsIgnoreCase("true") ? getString(R.string.common_yes) : getString(R.string.common_no));
		validBeforeView.setText(flight.validBefore);

	}
}
