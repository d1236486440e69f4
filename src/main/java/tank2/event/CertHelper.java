/*
 * Holds a user id and password in static fields shared by all callers, checks candidate ids for
 * disallowed characters, posts a plain-text body to a server URL and returns the last line of the
 * reply, and maps numeric status codes to Japanese messages for the user. The stored credentials
 * are set and read only through their accessors; postForm takes everything it sends as arguments.
 */
package tank2.event;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;

final class CertHelper
{
	private static String userId;
	private static String password;


	public static String getUserId() {
		return userId;
	}

	public static void setUserId(String userId)
	{
		CertHelper.userId = userId;
	}

	public static String getPassword()
	{
		return password;
	}

	public static void setPassword(String password)
	{
		CertHelper.password = password;
	}

	// ユーザーIDに使えない文字が含まれているか
	public static boolean hasInvalidChars(final String s)
	{
		final char[] invalid = new char[] { ',', '.', '+', '*', '"', '\'', '`', '\\', '<', '\t' };
		final int l = invalid.length;
		// Checks each forbidden character in turn and stops at the first one found, so "a.b"
		// returns true at '.'. An empty string returns false, and a null string throws
		// NullPointerException.
		for(int i=l-1; i>=0;i--) {
			if(s.indexOf(invalid[i]) != -1) {
				return true;
			}
		}
		return false;
	}
	
	public static String postForm(String serverURL, String cgiurl, String formString)
	{
		URL url;
		String lastLine = null;
		PrintStream post = null;
		BufferedReader br = null;
		try {
			url = URI.create(serverURL + cgiurl).toURL();
			URLConnection conn = url.openConnection();
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			// The body is sent as text/plain, not form-encoded, so formString reaches the server
			// exactly as given.
			conn.setRequestProperty("Content-type",
									"text/plain");
			post = new PrintStream(conn.getOutputStream());
			post.print( formString );
			post.flush();
			// The request body is closed before the reply is read; clearing post keeps the finally
			// block from closing it a second time.
			post.close();
			post = null;
			br = new BufferedReader(
				new InputStreamReader(conn.getInputStream()));
			if ( br != null ) {
				try {
					String line;
					// Reads every line but keeps only the last one, so a reply with no lines
					// leaves lastLine null.
					while (true) {
						line = br.readLine();
						if (line == null)
							break;
						lastLine = line;
					}
					br.close();
					br = null;
				}
				catch (Exception e) {
					System.err.println("ConnectInfo connectURL() " + e.getMessage());
					e.printStackTrace();
				}
			}
		}
		catch (Exception e) {
			if ( lastLine != null ) {
				System.out.println(
					"Error in ConnectInfo.connectURL(): send error : "
					 + lastLine);
			}
			System.err.println("ConnectInfo connectURL():send " + e.getMessage());
		}
		finally {
			if ( post != null )
				post.close();
			if ( br != null ) {
				try {
					br.close();
				}
				catch (IOException e) {
				}
			}
		}

		return lastLine;
	}

	
	/**
	 * Codes that are not listed return null. Codes -6 and -7 share the same message.
	 */
	public static String getResultMessage(int status)
	{
		switch (status) {
		case 0:
			return "前の記録を上回りませんでした。";
		case -1:
			return "ランクインしませんでした。";
		case -2:
			return "少し待ってもう一度試してください。";
		case -3:
			return "インターネットに接続しているか確認してください。";
		case -4:
			return "コードネームかパスワードが違います。";
		case -5:
			return "そのお名前はすでに使われています。別の名前にしてください。";
		case -6:
			return "現在サーバが不調です。少し待ってもう一度試してください。";
		case -7:
			return "現在サーバが不調です。少し待ってもう一度試してください。";
		case -8:
			return "データが登録されていません。";
		case -99:
			return "正常に処理されました。";
		default:
			return null;
		}
	}
}
