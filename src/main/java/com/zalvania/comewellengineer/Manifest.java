/*
 * Holds the app's custom push-message permission name as a string constant.
 */
package com.zalvania.comewellengineer;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.zalvania.comewellengineer.permission.JPUSH_MESSAGE";
    }
}
