package jlab.graphics;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J5: mouse and keyboard. */
class EventTest {
	@AfterEach
	void close() {
		Gui.closeAll();
	}

	static DWindow started() {
		CountDownLatch done = new CountDownLatch(1);
		return Gui.run(new DWindow(200, 150) {
			protected void begin() {
				done.countDown();
			}
		}, done);
	}

	@Test
	void eachWaitForKeyTypedWaitsForANewKey() throws Exception {
		DWindow w = started();
		BlockingQueue<Integer> keys = new ArrayBlockingQueue<>(3);
		Semaphore call = new Semaphore(0);
		Thread waiter = new Thread(() -> {
			for (int i = 0; i < 3; i++) {
				call.acquireUninterruptibly();
				keys.add(w.waitForKeyTyped());
			}
		});
		waiter.start();
		for (char c : "abc".toCharArray()) {
			// each call is made after the key before it was typed, and waits for the next one
			call.release();
			Gui.until(() -> call.availablePermits() == 0 && waiter.getState() == Thread.State.WAITING);
			Gui.key(w, c);
			assertEquals(c, (int) keys.poll(Gui.LIMIT_MS, TimeUnit.MILLISECONDS));
		}
	}
}
