/*
 * Serializable message record with title, content, pusher, push time, type, sub text and a
 * read-status string.
 */
package com.zalvania.comewellengineer.main.bean;

import java.io.Serializable;

public class NewsInfo implements Serializable {

    public String title;

    public String content;

    public String pusher;

    public String pushTime;

    public String readStatus; //是否已读

    public String messageType;

    public String subText;
}
