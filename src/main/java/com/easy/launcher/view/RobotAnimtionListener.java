/*
 * Four callbacks for robot animation start, end, cancel and frame updates.
 */
package com.easy.launcher.view;

public interface RobotAnimtionListener {
    void onRobotAnimationStart();
    void onRobotAnimationEnd();
    void onRobotAnimationCancel();
    void onRobotFrameUpdate();
}
