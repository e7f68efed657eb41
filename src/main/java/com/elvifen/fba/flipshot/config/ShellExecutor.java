package com.elvifen.fba.flipshot.config;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public final class ShellExecutor {
	public static CommandResult runCommands(String[] commands) {
		if (commands == null || commands.length == 0) {
			return new CommandResult(-1, null, null);
		}

		int exitCode = -1;
		Process process = null;
		StringBuilder successResult = null;
		StringBuilder errorResult = null;
		DataOutputStream dos = null;
		BufferedReader successReader = null;
		BufferedReader errorReader = null;

		try {
			process = Runtime.getRuntime().exec("sh");
			StringBuilder stringbuilder = new StringBuilder(
					"process========");
			stringbuilder.append(process);
			stringbuilder.toString();
			
			dos = new DataOutputStream(process.getOutputStream());
			String commandList[] = commands;
			int commandCount = commandList.length;
			
			for (int index = 0; index < commandCount; index++) {
				String exitCommand = commandList[index];
				StringBuilder stringbuilder1 = new StringBuilder("command--------------");
				stringbuilder1.append(exitCommand);
				stringbuilder1.toString();
				if (exitCommand == null)
					continue;
				dos.write(exitCommand.getBytes());
				dos.writeBytes("\n");
				dos.flush();
			}

			dos.writeBytes("exit\n");
			dos.flush();
			successResult = new StringBuilder();
			errorResult = new StringBuilder();
			successReader = new BufferedReader(new InputStreamReader(
					process.getInputStream()));
			errorReader = new BufferedReader(new InputStreamReader(
					process.getErrorStream()));
			
			String tempLine;
			while ((tempLine = successReader.readLine()) != null) {
				successResult.append(tempLine);
			}

			while ((tempLine = errorReader.readLine()) != null) {
				errorResult.append(tempLine);
			}

			// Waited for only after its output is read: a shell that fills the pipe would
			// otherwise block, and the wait with it.
			exitCode = process.waitFor();

			StringBuilder stringbuilder2 = new StringBuilder("");
			stringbuilder2.append(exitCode);
			stringbuilder2.toString();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (dos != null) {
					dos.close();
				}

				if (successReader != null) {
					successReader.close();
				}

				if (errorReader != null) {
					errorReader.close();
				}

			} catch (IOException e) {
				e.printStackTrace();
			}

			if (process != null) {
				process.destroy();
			}
		}

		return new CommandResult(exitCode,
				successResult == null ? null : successResult.toString(),
				errorResult == null ? null : errorResult.toString());
	}
}
