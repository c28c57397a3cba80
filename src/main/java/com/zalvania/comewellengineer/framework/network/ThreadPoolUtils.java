package com.zalvania.comewellengineer.framework.network;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the network requests on a small fixed pool. */
public class ThreadPoolUtils {
	private static final ExecutorService POOL = Executors.newFixedThreadPool(5);

	public static void execute(Runnable runnable) {
		POOL.execute(runnable);
	}
}
