/*
 * Layout helpers: a dp-to-pixel conversion and a view's offset measured up to the content root.
 */
package epic.passcode.lock;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;

public class Utils {

	/**
	 * Scales by the display density; the int cast truncates, so 1.5 px becomes 1.
	 */
	public static int dpToPx(float dp, Resources resources) {
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				resources.getDisplayMetrics());
		return (int) px;
	}

	/**
	 * Adds each view's top up the parent chain, including the android.R.id.content view's own top,
	 * so the view must sit under that root.
	 */
	public static int getRelativeTop(View myView) {
		if (myView.getId() == android.R.id.content)
			return myView.getTop();
		else
			return myView.getTop()
					+ getRelativeTop((View) myView.getParent());
	}

	public static int getRelativeLeft(View myView) {
		if (myView.getId() == android.R.id.content)
			return myView.getLeft();
		else
			return myView.getLeft()
					+ getRelativeLeft((View) myView.getParent());
	}
}
