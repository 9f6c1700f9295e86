/*
 * Binds a ReturnData root to PayMonthsEntity entries listed inline directly under it; the field is
 * left null when none are sent.
 */
package com.evdalix.android.hr.javabean.ws.reponse;

import com.evdalix.android.hr.javabean.ws.PayMonthsEntity;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ReturnData")
public class GetPayMonthsResponse {

	@ElementList(required = false, inline = true)
	public List<PayMonthsEntity> entityList;

}
