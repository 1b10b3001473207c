/*
 * Message object holding one refresh flag, set at construction and changeable through the setter.
 */
package com.melrelio.yi.yimama.model.eventbus;

public class EventCart {
	private boolean isRefersh;
	
	public EventCart(boolean isRefersh) {
		this.isRefersh = isRefersh;
	}

	public boolean isRefersh() {
		return isRefersh;
	}

	public void setIsRefersh(boolean isRefersh) {
		this.isRefersh = isRefersh;
	}
	
}
