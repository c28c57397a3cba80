package com.zalvania.comewellengineer.framework.bean;

/** Bound of BaseParser&lt;T&gt;. */
public class BaseResponse {
}
