/*
 * Holds the OSS key pair that SoftApplication's token generator uses to sign each request.
 */
package com.zalvania.comewellengineer.aliyun;

public class AliyunContent {
	public static  String accessKeyId="YOUR_ACCESS_KEY_ID";
	public static  String secretAccessKey="YOUR_SECRET_ACCESS_KEY";
}
