/*
 * Pairs per-category evaluation counts with a list of CommentBean entries.
 */
package com.zalvania.comewellengineer.mine.bean;

import java.io.Serializable;
import java.util.List;

public class AllCommentFragmentBean implements Serializable {
	public EvaluateNumBean evaluateNum;

	public List<CommentBean> evaluateList;
}
