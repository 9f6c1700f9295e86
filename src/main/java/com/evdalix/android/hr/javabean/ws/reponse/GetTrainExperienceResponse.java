/*
 * Maps a NewDataSet reply onto TrainExperienceEntity rows listed inline under the root element;
 * the list is left null when the reply has none.
 */
package com.evdalix.android.hr.javabean.ws.reponse;

import com.evdalix.android.hr.javabean.ws.TrainExperienceEntity;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "NewDataSet")
public class GetTrainExperienceResponse {

	@ElementList(required = false, inline = true)
	public List<TrainExperienceEntity> entityList;


}
