package com.drabetro.cloud.comment.response;

import com.drabetro.cloud.comment.entity.Comment;

import java.util.ArrayList;

/**
 * One page of an item's comments, with the item's comment count and its topic.
 */
public class TopicLoadResp {
    public ArrayList<Comment> comments;
    public int cmt_sum;
    public String topic_id;
}
