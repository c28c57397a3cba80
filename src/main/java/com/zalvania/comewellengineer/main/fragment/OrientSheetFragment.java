/*
 * A PriceSheetFragment whose constructor points its inherited url at HttpConstant.IndexRoundorder.
 */
package com.zalvania.comewellengineer.main.fragment;

import com.zalvania.comewellengineer.framework.network.HttpConstant;

public class OrientSheetFragment extends PriceSheetFragment {

	public OrientSheetFragment() {
		url = HttpConstant.IndexRoundorder;
	}

}
