/*
 * Maps a ReturnData XML root onto one optional LeaderInfos child element, which stays null when
 * the reply omits it.
 */
package com.evdalix.android.hr.javabean.ws.reponse;

import com.evdalix.android.hr.javabean.ws.LeaderInfos;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ReturnData")
public class GetLeaderInfoToResponse {
    @Element(required = false)
    public LeaderInfos LeaderInfos;
}
