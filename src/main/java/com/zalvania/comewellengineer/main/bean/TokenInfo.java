/*
 * Serializable access-token record with token, type and scope strings, and expires_in as its only
 * int field.
 */
package com.zalvania.comewellengineer.main.bean;

import java.io.Serializable;

public class TokenInfo implements Serializable{

	private static final long serialVersionUID = 1L;

	public String access_token;
	
	public String token_type;
	
	public String scope;
	
	public int expires_in;
}
