/*
 * Serializable holder of three private string fields, with no accessors or constructors.
 */
package com.zalvania.comewellengineer.property.activity;

import java.io.Serializable;

public class engineerInfo implements Serializable {
private String engineerID;
private String engineerName;
private String privilegeLevel;
}
