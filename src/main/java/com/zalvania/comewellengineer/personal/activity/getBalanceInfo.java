/*
 * Serializable record of string fields for one priced entry: order number, payment detail id,
 * type, price, add type, quantity, unit and title.
 */
package com.zalvania.comewellengineer.personal.activity;

import java.io.Serializable;

public class getBalanceInfo implements Serializable {
    public String orderNum;
    public String paydetailId;
    public String type;
    public String price;
    public String addtype;
    public String quantity;
    public String unit;
    public String title;
}
