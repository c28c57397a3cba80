package com.zalvania.comewellengineer.framework.network;

/**
 * A request for HttpRequestAsyncTask or HttpUtil; it carries no fields.
 */
public class Request {
}
