/*
 * Parses a NewDataSet reply into JobStationEntity rows.
 */
package com.evdalix.android.hr.javabean.ws.reponse;

import com.evdalix.android.hr.javabean.ws.JobStationEntity;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 员工基本信息，岗位信息，岗位类型或岗位级别，接口返回数据实体集合
 * 
 */
@Root(name = "NewDataSet")
public class GetJobStationResponse {

	/**
	 * Rows sit directly beneath NewDataSet; a reply without rows leaves this field null.
	 */
	@ElementList(inline = true, required = false)
	public List<JobStationEntity> entityList;
}
