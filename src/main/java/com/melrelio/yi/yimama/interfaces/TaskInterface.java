/*
 * A lighter callback set: success with a Result, waiting, failure without a message, and no
 * network.
 */
package com.melrelio.yi.yimama.interfaces;

public interface TaskInterface<Result> {

	public void onSuccess(Result result);
	
	public void onWait();
	
	public void onFail();
	
	public void onNoNetWork();
}
