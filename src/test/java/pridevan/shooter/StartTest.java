package pridevan.shooter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void mainMenuOpens() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("pridevan.shooter");
		Start start = Robolectric.buildActivity(Start.class, launch).setup().get();
		RelativeLayout rl = start.findViewById(R.id.rl);
		assertEquals(7, rl.getChildCount());
		assertEquals(R.drawable.addimagetop, shadowOf(start.imgAdsTop.getDrawable()).getCreatedFromResId());
	}
}
