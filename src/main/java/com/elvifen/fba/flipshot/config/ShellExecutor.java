/*
 * Runs a batch of commands in one sh process and returns its exit code and output. Each command is
 * written to the shell's stdin on its own line, followed by exit. Stdout is then read to its end,
 * then stderr, each with its line breaks dropped, and all three results are packed into a
 * CommandResult.
 */
package com.elvifen.fba.flipshot.config;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public final class ShellExecutor {
	public static CommandResult runCommands(String[] commands) {
		// A null or empty batch returns exit code -1 with no output, without starting a process.
		if (commands == null || commands.length == 0) {
			return new CommandResult(-1, null, null);
		}

		// The code stays -1 if starting, writing or reading throws, because waitFor is then never
		// reached. Both output strings are null only when the failure came before the builders
		// were created.
		int exitCode = -1;
		Process process = null;
		StringBuilder successResult = null;
		StringBuilder errorResult = null;
		DataOutputStream dos = null;
		BufferedReader successReader = null;
		BufferedReader errorReader = null;

		try {
			process = Runtime.getRuntime().exec("sh");
			dos = new DataOutputStream(process.getOutputStream());
			for (String command : commands) {
				// Null entries are skipped, so a batch of only nulls still starts a shell that
				// just exits.
				if (command == null)
					continue;
				dos.write(command.getBytes());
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
