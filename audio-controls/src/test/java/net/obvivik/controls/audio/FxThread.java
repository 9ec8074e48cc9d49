package net.obvivik.controls.audio;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.Supplier;

import javafx.application.Platform;

/**
 * Starts the JavaFX toolkit once and runs test code on the FX thread, waiting for it. Code queued
 * with Platform.runLater before a call has run when the call returns.
 */
public final class FxThread {

	/**
	 * Only read and written inside the synchronized start, so concurrent test threads cannot start
	 * the toolkit twice.
	 */
	private static boolean started;

	private FxThread() {
	}

	public static void run(Runnable runnable) {
		call(() -> {
			runnable.run();
			return null;
		});
	}

	public static <T> T call(Supplier<T> supplier) {
		start();
		CompletableFuture<T> result = new CompletableFuture<>();
		Platform.runLater(() -> {
			try {
				result.complete(supplier.get());
			} catch (Throwable t) {
				result.completeExceptionally(t);
			}
		});
		try {
			// The timeout keeps a hung FX task from blocking the run. A timeout or an interrupt
			// fails the test as an AssertionError.
			return result.get(10, TimeUnit.SECONDS);
		} catch (ExecutionException e) {
			// The cause is rethrown unwrapped so the test reports the original assertion failure,
			// not an ExecutionException.
			if (e.getCause() instanceof Error) {
				throw (Error) e.getCause();
			}
			throw (RuntimeException) e.getCause();
		} catch (InterruptedException | TimeoutException e) {
			throw new AssertionError(e);
		}
	}

	private static synchronized void start() {
		// Platform.startup throws if it is called a second time, so the flag guards it across all
		// tests.
		if (!started) {
			Platform.startup(() -> {
			});
			// Keeps the toolkit alive with no window open, since later calls still need the FX
			// thread.
			Platform.setImplicitExit(false);
			started = true;
		}
	}
}
