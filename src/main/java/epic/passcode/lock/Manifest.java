/*
 * Holds permission name strings as constants in a nested permission class, so code can refer to
 * them by field.
 */
package epic.passcode.lock;

public final class Manifest {
  public static final class permission {
    public static final String FLASHLIGHT = "android.permission.FLASHLIGHT";
    public static final String WRITE_SECURE_SETTINGS = "android.permission.WRITE_SECURE_SETTINGS";
    public static final String C2D_MESSAGE = "epic.passcode.lock.permission.C2D_MESSAGE";
  }
}
