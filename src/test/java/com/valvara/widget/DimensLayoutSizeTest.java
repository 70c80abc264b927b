package com.valvara.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.valvara.base.vo.Dimens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DimensLayoutSizeTest {

	@Test
	@Config(qualifiers = "normal-xhdpi")
	public void everyCallGivesTheSamePixelSize() {
		Context context = RuntimeEnvironment.getApplication();
		Dimens.getLayoutSize(context, Dimens.Params.TileView);
		Dimens.LayoutSize size = Dimens.getLayoutSize(context, Dimens.Params.TileView);
		// 80 dp at density 2
		assertEquals(160, size.width);
		assertEquals(160, size.height);
	}
}
