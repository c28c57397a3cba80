/*
 * Holds one invitation: its addegId, an accept flag, the content text and the send time.
 */
package com.zalvania.comewellengineer.mine.bean;

import java.io.Serializable;

public class InviteInfo implements Serializable {
	public String addegId;
	/** 0拒绝1同意 */
	public String isAccept;

	public String content;

	public String sendTime;
}
