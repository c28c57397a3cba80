/*
 * Base for parsers that turn a JSON string into a BaseResponse subtype; ERROR_CODE and MSG name
 * shared response keys.
 */
package com.zalvania.comewellengineer.framework.parser;

import com.zalvania.comewellengineer.framework.bean.BaseResponse;

public abstract class BaseParser<T extends BaseResponse> {

	public static final String ERROR_CODE = "errorCode";
	public static final String MSG = "msg";

	public abstract T parse(String jsonString);

}
