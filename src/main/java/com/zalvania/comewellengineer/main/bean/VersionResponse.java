/*
 * Serializable version record with id, version name, version, type and url, all strings.
 */
package com.zalvania.comewellengineer.main.bean;

import java.io.Serializable;

/**
 * 获取版本信息 bean
 */
public class VersionResponse implements Serializable {
    public String id;
    public String versionName;
    public String url;
    public String type;
    public String version;
}
