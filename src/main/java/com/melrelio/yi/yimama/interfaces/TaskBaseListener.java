/*
 * Callbacks for a task that yields Result: start and end hooks, a success path with the result,
 * failure and password-error paths that carry a message, and a no-network path.
 */
package com.melrelio.yi.yimama.interfaces;

public interface TaskBaseListener<Result>  {
	
	/**
	 * 任务开始回调
	 */
	public void onTaskStart();
	
	
	
	/**
	 * 线程结束回调
	 */
	public void onTaskEnd();
	
	/**
	 * 成功回调
	 */
	public void onSuccess(Result result);
	
	/**
	 * 失败回调
	 */
	public void onFail(String errmsg);
	
	
	
	/**
	 * 没有网络
	 */
	public void onNoWeb();
	
	
	/**
	 * 密码错误提示
	 */
	public void onPasswordError(String err);
}
