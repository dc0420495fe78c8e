package Constants;

import Util.CL_Path;

import java.awt.Font;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * The Interface CL_Constants.
 * <p>
 * This interface implements all the constants
 */
public interface CL_Constants
{

	///////////////////////////////////////////////////////////////////////////
	// GENERAL CONSTANTS
	///////////////////////////////////////////////////////////////////////////

	/** The Constant VERSION. */
	String VERSION           = "2024.0.0";

	/** The Constant SOFTWARE. */
	String SOFTWARE          = "AlarmClockEvent";

	/** The Constant PREFIX1. */
	String PREFIX1           = "AC";

	///////////////////////////////////////////////////////////////////////////
	// FONTS
	///////////////////////////////////////////////////////////////////////////

	/** The Constant FONT_ARIAL_PLAIN_11. */
	Font FONT_ARIAL_PLAIN_11 = new Font("Arial Unicode MS", Font.PLAIN, 11);

	/** The Constant FONT_ARIAL_PLAIN_12. */
	Font FONT_ARIAL_PLAIN_12 = new Font("Arial Unicode MS", Font.PLAIN, 12);
 
	/** The Constant FONT_ARIAL_PLAIN_13. */
	Font FONT_ARIAL_PLAIN_13 = new Font("Arial Unicode MS", Font.PLAIN, 13);

	/** The Constant FONT_ARIAL_PLAIN_16. */
	Font FONT_ARIAL_PLAIN_16 = new Font("Arial Unicode MS", Font.PLAIN, 16);

	/** The Constant FONT_ARIAL_PLAIN_62. */
	Font FONT_ARIAL_PLAIN_62 = new Font("Arial Unicode MS", Font.PLAIN, 62);

	/** The Constant FONT_ARIAL_BOLD_11. */
	Font FONT_ARIAL_BOLD_11 = new Font("Arial Unicode MS", Font.BOLD, 11);

	/** The Constant FONT_ARIAL_BOLD_12. */
	Font FONT_ARIAL_BOLD_12 = new Font("Arial Unicode MS", Font.BOLD, 12);

	/** The Constant FONT_ARIAL_BOLD_13. */
	Font FONT_ARIAL_BOLD_13 = new Font("Arial Unicode MS", Font.BOLD, 13);

	/** The Constant FONT_ARIAL_BOLD_16. */
	Font FONT_ARIAL_BOLD_16 = new Font("Arial Unicode MS", Font.BOLD, 16);

	/** The Constant FONT_ARIAL_BOLD_18. */
	Font FONT_ARIAL_BOLD_18 = new Font("Arial Unicode MS", Font.BOLD, 18);

	/** The Constant FONT_ARIAL_BOLD_20. */
	Font FONT_ARIAL_BOLD_20 = new Font("Arial Unicode MS", Font.BOLD, 20);

	/** The Constant FONT_ARIAL_BOLD_24. */
	Font FONT_ARIAL_BOLD_24 = new Font("Arial Unicode MS", Font.BOLD, 24);

	/** The Constant FONT_ARIAL_BOLD_32. */
	Font FONT_ARIAL_BOLD_32 = new Font("Arial Unicode MS", Font.BOLD, 32);

	/** The Constant FONT_COURIER_PLAIN_12. */
	Font FONT_COURIER_PLAIN_12 = new Font("Courier", Font.PLAIN, 12);

	///////////////////////////////////////////////////////////////////////////
	// DATEFORMATS
	///////////////////////////////////////////////////////////////////////////

	/** The Constant DATEFORMATHHmm. */
	DateFormat DATEFORMATHHmm       = new SimpleDateFormat("HH:mm");

	/** The Constant DATEFORMATHHmmss. */
	DateFormat DATEFORMATHHmmss     = new SimpleDateFormat("HH:mm:ss");

	/** The Constant DATEFORMATyyyy. */
	DateFormat DATEFORMATyyyy       = new SimpleDateFormat("yyyy");

	/** The Constant DATEFORMATMMyyyy. */
	DateFormat DATEFORMATMMyyyy     = new SimpleDateFormat("MMyyyy");

	/** The Constant DATEFORMATyyyyMMdd. */
	DateFormat DATEFORMATyyyyMMdd   = new SimpleDateFormat("yyyyMMdd");

	/** The Constant DATEFORMATyyyyddMM. */
	DateFormat DATEFORMATyyyyddMM   = new SimpleDateFormat("yyyyddMM");

	/** The Constant DATEFORMATMMddyyyy. */
	DateFormat DATEFORMATMMddyyyy   = new SimpleDateFormat("MM/dd/yyyy");

	/** The Constant DATEFORMATddMMyyyy. */
	DateFormat DATEFORMATddMMyyyy   = new SimpleDateFormat("dd/MM/yyyy");

	/** The Constant DATEFORMATMMddyyyyHHmm. */
	DateFormat DATEFORMATMMddyyyyHHmm = new SimpleDateFormat("MM/dd/yyyy HH:mm");

	/** The Constant DATEFORMATddMMyyyyHHmm. */
	DateFormat DATEFORMATddMMyyyyHHmm = new SimpleDateFormat("dd/MM/yyyy HH:mm");

	/** The Constant DATEFORMATMMddyyyyHHmmss. */
	DateFormat DATEFORMATMMddyyyyHHmmss = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");

	/** The Constant DATEFORMATddMMyyyyHHmmss. */
	DateFormat DATEFORMATddMMyyyyHHmmss = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

	/** The Constant DATEFORMATyyyyMMddHHmm. */
	DateFormat DATEFORMATyyyyMMddHHmm   = new SimpleDateFormat("yyyyMMddHHmm");

	/** The Constant DATEFORMATyyyyddMMHHmm. */
	DateFormat DATEFORMATyyyyddMMHHmm   = new SimpleDateFormat("yyyyddMMHHmm");

	/** The Constant DATEFORMATyyyyMMddHHmmss. */
	DateFormat DATEFORMATyyyyMMddHHmmss = new SimpleDateFormat("yyyyMMddHHmmss");

	/** The Constant DATEFORMATyyyyddMMHHmmss. */
	DateFormat DATEFORMATyyyyddMMHHmmss = new SimpleDateFormat("yyyyddMMHHmmss");

	///////////////////////////////////////////////////////////////////////////
	// URLS
	///////////////////////////////////////////////////////////////////////////

	/** The Constant URL_EUROPESOFTWARES. */
	String URL_EUROPESOFTWARES = "https://www.vendor.example/default.aspx?LANGUAGE=";

	/** The Constant URL_DOWNLOADS. */
	String URL_DOWNLOADS = "https://www.vendor.example/downloads.aspx?LANGUAGE=";

	/** The Constant URL_SOFTWARE. */
	String URL_SOFTWARE = "https://www.vendor.example/shareware-windows-macintosh-linux-solaris-alarmclockevent/alarmclockevent.aspx?LANGUAGE=";

	/** The Constant URL_INSTALL. */
	String URL_INSTALL = "https://activation.vendor.example/install.aspx?";

	/** The Constant URL_SUPPORT. */
	String URL_SUPPORT = "https://e-support.vendor.example/e-commerce-e-support/e-commerce-e-support.aspx?LANGUAGE=";

	/** The Constant URL_ADVERTISING. */
   String URL_ADVERTISING = "https://redirections.vendor.example/redirections.aspx?SOFTWARE="+PREFIX1+"&LANGUAGE=";

	/** The Constant URL_UPGRADE. */
	String URL_UPGRADE = "https://www.vendor.example/UPGRADE/alarmclockevent.txt";

	/** The Constant URL_PIRATES. */
	String URL_PIRATES = "https://www1.vendor.example/PIRATES/ACPIRATES.XML";

	/** The Constant PATH_UPGRADE. */
	String PATH_UPGRADE = CL_Path.getDefault() + "Upgrade/alarmclockevent.txt";

	///////////////////////////////////////////////////////////////////////////
	// KEYS
	///////////////////////////////////////////////////////////////////////////

	/** The Constant KEY. */
	String KEY        = "ACKEY";

	/** The Constant YEARKEY. */
	String YEARKEY    = "ACYEARKEY";

	/** The Constant OKKEY. */
	String OKKEY      = "ACOKKEY";

	/** The Constant NAMEKEY. */
	String NAMEKEY    = "ACNAMEKEY";

	/** The Constant LICENCEKEY. */
	String LICENCEKEY = "ACLICENCEKEY";

	/** The Constant HTTPKEY. */
	String HTTPKEY    = "ACHTTPKEY";

	/** The Constant DECLAREDKEY. */
	String DECLAREDKEY = "ACDECLAREDKEY";

	/** The Constant PIRATEKEY. */
	String PIRATEKEY = "ACPIRATEKEY";

}
