/*
 * Empty serializable type with no fields, so it carries no data.
 */
package com.zalvania.comewellengineer.authorization.bean;

import java.io.Serializable;

public class AddAuthChildBean implements Serializable{
	
}
