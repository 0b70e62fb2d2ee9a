/*
 * Static, mutable ad settings: a switch for showing ads plus the banner and interstitial ad unit
 * IDs.
 */
package epic.passcode.lock;

public class epic_const {
	public static  boolean isActive_adMob = true;
	public static  String BANNER_AD_PUB_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	public static String INTRESTITIAL_AD_PUB_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
}
