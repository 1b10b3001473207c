/*
 * Message object holding one refresh flag, set at construction and changeable later through
 * setIsRefersh.
 */
package com.melrelio.yi.yimama.model.eventbus;

public class EventPublicTopic {
	private boolean isRefersh;
	
	public EventPublicTopic(boolean isRefersh) {
		this.isRefersh = isRefersh;
	}

	public boolean isRefersh() {
		return isRefersh;
	}

	public void setIsRefersh(boolean isRefersh) {
		this.isRefersh = isRefersh;
	}
}
