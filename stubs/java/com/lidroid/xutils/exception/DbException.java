// Stand-in for xUtils 2 (not the real SDK): the checked exception DbUtils throws.
package com.lidroid.xutils.exception;

public class DbException extends Exception {
    public DbException(Throwable cause) {
        super(cause);
    }
}
