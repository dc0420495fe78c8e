package Util;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The hardware address of this machine.
 */
public class CL_Mac
{
	/**
	 * Returns the hardware address of the first network interface that has one, as upper-case
	 * hexadecimal text (for example "001A2B3C4D5E"), or "" when there is none.
	 */
	public static String getMacAddress()
	{
		try
		{
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces()))
			{
				byte[] mac = ni.getHardwareAddress();
				if (mac != null && mac.length > 0 && !ni.isLoopback())
				{
					StringBuilder sb = new StringBuilder();
					for (byte b : mac)
						sb.append(String.format("%02X", b));
					return sb.toString();
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return "";
	}
}
