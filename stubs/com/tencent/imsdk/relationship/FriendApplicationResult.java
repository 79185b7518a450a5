/*
 * Part of the Tencent IM SDK stand-in (see README, "Stand-ins"): the friend application list that
 * V2TIMFriendApplicationResult wraps.
 */
package com.tencent.imsdk.relationship;

import java.util.ArrayList;
import java.util.List;

public class FriendApplicationResult {
    public final List<FriendApplication> applications = new ArrayList<>();
}
