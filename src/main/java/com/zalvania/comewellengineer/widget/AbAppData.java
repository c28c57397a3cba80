/*
 * Mutable static settings shared app-wide: a debug flag, a monitor flag, a log start time and the
 * 480 by 800 UI reference size.
 */
package com.zalvania.comewellengineer.widget;

/** 
 * 所有全局变量 
 */
public class AbAppData {
	
	/** debug模式,默认是true. */
	public static boolean DEBUG = true;
	/** 是否是监控模式，默认为false.  */
	public static boolean mMonitorOpened = false;
    /** 日志开始时间 */
    public static long startLogTimeInMillis = 0;
  //UI规范的尺寸
    public static int uiWidth = 480;
    public static int uiHeight = 800;

}
