package com.elvifen.fba.flipshot.config;

/**
 * What a shell run gives back: the exit code, the standard output and the error text.
 */
public final class CommandResult {
	public int result;
	public String successMsg;
	public String errorMsg;

	public CommandResult(int result, String successMsg, String errorMsg) {
		this.result = result;
		this.successMsg = successMsg;
		this.errorMsg = errorMsg;
	}
}
