package com.mimedor.sdr.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import com.mimedor.sdr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startsWithItsButtons() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("小象学车", activity.getTitle().toString());
		Button recommend = (Button) activity.findViewById(R.id.btn_recommend);
		assertEquals("驾校推荐", recommend.getText().toString());
		recommend.performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(RecommendActivity.class.getName(), next.getComponent().getClassName());
	}
}
