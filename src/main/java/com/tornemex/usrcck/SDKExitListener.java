/*
 * Two callbacks for an exit prompt: exit confirmed, or exit cancelled.
 */
package com.tornemex.usrcck;

public interface SDKExitListener {

	public void onExit();

	public void onCancel();
}
