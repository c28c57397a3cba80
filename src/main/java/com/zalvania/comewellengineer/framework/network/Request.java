package com.zalvania.comewellengineer.framework.network;

/** Request object of the unused SoftApplication.requestNetWork/requestWeiXin. */
public class Request {
}
