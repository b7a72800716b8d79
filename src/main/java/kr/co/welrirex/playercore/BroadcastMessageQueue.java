package kr.co.welrirex.playercore;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Messages the core posts, drained by MTopLayout.update1. Safe to use from any thread.
 */
public class BroadcastMessageQueue {
	private static ConcurrentLinkedQueue<String> mQueue = new ConcurrentLinkedQueue<String>();

	public static void init() {
		mQueue.clear();
	}

	public static void add(String message) {
		mQueue.add(message);
	}

	public static int size() {
		return mQueue.size();
	}

	public static String poll() {
		return mQueue.poll();
	}
}
