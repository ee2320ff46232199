/*
 * Start, cancel and state queries for an animation, implemented by AnimationRobot.
 */
package com.easy.launcher.animation;

/**
 * Control animation start cancel
 *
 */
public interface AnimationControler {
	public void start();
	public void cancel();
	public boolean isRunning();
	public boolean isOver();
}
