package Application.Model;

import Util.CL_Path;

/**
 * The new parameter file (XML/PARAMETERS3.XML) into which the start merges the existing settings.
 */
public class CL_Parameters3
{
	private static String XMLFILE=CL_Path.getDefault()+"XML/PARAMETERS3.XML";

	/**
	<B>Description: </B><BR>Set the value of the parameter _sName, when the new file has it</B><BR>
	*/
	public static void updateRecord(String _sName,String _sValue)
	{
		CL_Parameters.update(XMLFILE,_sName,_sValue);
	}
}
