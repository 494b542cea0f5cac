/*
 * Runnable that fetches the text for input through UrlReader.connectTo and keeps it for another
 * thread to read through getResult.
 */
package io.selrerix.android.a;

final class ResultTask implements Runnable{
	private String result;
	private String input;

	public ResultTask(String input) {
		this.input = input;
	}
	/**
	 * Writer and reader share this lock, so getResult sees the stored value; it returns null until
	 * run succeeds.
	 */
	private synchronized void setResult(String value) {
		result = value;
	}
	/**
	 * 返回结果
	 */
	public final synchronized String getResult() {
		return result;
	}
	@Override
	public final void run() {
		try {
			setResult(UrlReader.connectTo(input));
		} catch (Exception e) {
			// 失败时结果保持为空
		}
	}

}
