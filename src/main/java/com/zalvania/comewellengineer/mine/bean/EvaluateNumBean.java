/*
 * Holds evaluation counts for the all, good, middle and bad categories as strings;
 * AllCommentFragmentBean carries one of these beside its comment list.
 */
package com.zalvania.comewellengineer.mine.bean;

import java.io.Serializable;

/**
 * total(所有)<br>
 * goodEvaluateCount(好评)<br>
 * centerEvaluateCount(中评)<br>
 * badEvaluateCount(差评)<br>
 * 
 */

public class EvaluateNumBean implements Serializable {
	public String total;

	public String goodEvaluateCount;

	public String centerEvaluateCount;

	public String badEvaluateCount;

	/**
	 * Labels each count with its Chinese category in parentheses, so a total of 12 prints as
	 * total(所有)=12.
	 */
	@Override
	public String toString() {
		return "EvaluateNumBean [total(所有)=" + total + ", goodEvaluateCount(好评)="
				+ goodEvaluateCount + ", centerEvaluateCount(中评)="
				+ centerEvaluateCount + ", badEvaluateCount(差评)="
				+ badEvaluateCount + "]";
	}

}
