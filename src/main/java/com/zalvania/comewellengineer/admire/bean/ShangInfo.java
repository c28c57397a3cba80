/*
 * Serializable bean of five public string fields, with no logic.
 */
package com.zalvania.comewellengineer.admire.bean;

import java.io.Serializable;

public class ShangInfo  implements Serializable{
public String describe;
public String time;
public String name;
public String moneey;
public String img;
}
