package jlab.graphics;

public class DAutoCounter extends DCounter {
	protected int delta;
	protected int target;
	protected String timerName;
	
	
	/**
	 * constructor
	 */
	protected DAutoCounter() {
	}

	public DAutoCounter(double w, double h, int initialTime) {
		this(w, h, initialTime, null);
	}

	public DAutoCounter(double w, double h, int initialTime, String name) {
		super(w, h, initialTime);
		timerName = name;
	}
	
	/**
	 * starts timer
	 *
	 * The value changes by delta every second until it
	 * reaches target.
	 */

	public void start(int delta, int target) {
		this.delta = delta;
		this.target = target;
		startTimer(1000);
	}
	
	/**
	 * Runs on the timer thread. Stops only when the value equals target exactly, so target must be
	 * reachable from the start value in steps of delta.
	 */
	public void onTimerTicked(long ticks) {
		super.setValue(super.getValue() + delta);
		if (super.getValue() == target) {
			this.stopTimer();
			try {
				// Calls onTimesUp, or onTimesUp_ followed by the timer name, on the owner window.
				Util.methodInvoke(owner, (timerName == null) ? "onTimesUp" :
							 "onTimesUp_" + timerName, null);
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * stops timer
	 *
	 * Client program may call this method to stop
	 * the system timer (background thread).
	 */

	public void stop() {
		stopTimer();
	}
}
