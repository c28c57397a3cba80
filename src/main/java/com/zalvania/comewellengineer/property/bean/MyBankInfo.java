/*
 * Serializable bank card record with public string fields and a boolean isclick that starts false.
 */
package com.zalvania.comewellengineer.property.bean;

import java.io.Serializable;

public class MyBankInfo implements Serializable {
	public String accountbankId;
	public String name;
	public String cardNum;
    public String bankName;
    public String bankLogo;
    public boolean isclick=false;
}
