package Util;

import java.util.Random;

/**
 * The vendor's download hosts.
 */
public class CL_Servers
{
	private static final String[] SERVERS = { "www.vendor.example", "www1.vendor.example" };

	/**
	 * Returns one of the download host names, at random.
	 */
	public static String getRandomServer()
	{
		return SERVERS[new Random().nextInt(SERVERS.length)];
	}
}
