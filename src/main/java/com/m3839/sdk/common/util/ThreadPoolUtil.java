/*
 * Runs background work on one process-wide ThreadPoolExecutor created when the class loads, with
 * threads named "myThreadPool thread:" plus a counter starting at 0. The pool has 5 core threads,
 * 20 at most and a queue of 10. Tasks 1–5 start core threads, 6–15 wait in the queue, 16–30 start
 * extra threads, and a 31st while all are busy is rejected with RejectedExecutionException. Extra
 * threads stop after 10000 idle seconds.
 */
package com.m3839.sdk.common.util;

import com.m3839.sdk.common.StringBuilderHelper;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 为了统一开发过程中调用子线程的写法的简化写法
 *
 */
public class ThreadPoolUtil {

	public static ArrayBlockingQueue taskQueue = new ArrayBlockingQueue<Runnable>(10);
	public static ThreadFactory threadFactory = new ThreadFactory() {
		public final AtomicInteger threadCounter = new AtomicInteger();

		@Override
		public Thread newThread(Runnable r) {
			return new Thread(r, StringBuilderHelper.newStringBuilder("myThreadPool thread:")
					.append(threadCounter.getAndIncrement()).toString());
		}
	};
	public static ThreadPoolExecutor executor = new ThreadPoolExecutor(5, 20, 10000, TimeUnit.SECONDS, taskQueue, threadFactory);

	/**
	 * 取消当前执行的任务
	 *
	 */
	public static void cancel(FutureTask futuretask) {
		// cancel(true) interrupts the task if it is running and stops a queued one from ever
		// running.
		futuretask.cancel(true);
	}

	/**
	 * 正常执行，如果执行完一个任务之后，队列中还有，它也会在执行新的任务
	 */
	public static void execute(FutureTask runnable) {
		executor.execute(runnable);
	}

	public static void execute(Runnable runnable) {
		executor.execute(runnable);
	}

	public static void submit(Runnable runnable){
		// submit wraps the task in a Future that is discarded, so an exception it throws stays
		// inside that Future and is never reported, unlike with execute.
		executor.submit(runnable);
	}
}
