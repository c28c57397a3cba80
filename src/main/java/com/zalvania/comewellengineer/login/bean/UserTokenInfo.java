/*
 * Serializable holder for a token reply: access and refresh tokens, token type, expiry as an int,
 * an order number and a scope.
 */
package com.zalvania.comewellengineer.login.bean;

import java.io.Serializable;

/** 
 * @描述：用户令牌信息
 */
public class UserTokenInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	/* 密钥 */
	public String access_token;
	/* 密钥类型 */
    public String token_type;
	/* 过期时间 */
    public int expires_in;
    /* 刷新密钥 */
    public String refresh_token;
    /* 订单号 */
    public String ordernum;
    /* 角色 */
    public String scope;

}
