/*
 * Pairs one page of review entries with the per-rating counts; evaluateList starts as an empty
 * list.
 */
package com.zalvania.comewellengineer.prepare4boss.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommentTotal implements Serializable {
	
	public List<CommentContext> evaluateList = new ArrayList<CommentContext>();
	public CommentTop evaluateNum;
}
