/*
 * Part of the Tencent IM SDK stand-in (see README, "Stand-ins"): what a friend search looks for.
 */
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMFriendSearchParam {
    List<String> keywordList = new ArrayList<>();
    boolean searchUserID;

    public void setKeywordList(List<String> keywordList) {
        this.keywordList = keywordList;
    }

    public void setSearchUserID(boolean searchUserID) {
        this.searchUserID = searchUserID;
    }
}
