package com.alvatix.yaerread;

import com.alvatix.yaerread.utils.ButtonUtils;

import org.junit.Before;

import java.lang.reflect.Field;

/**
 * Opens the two static click guards a previous test may have left shut: ButterKnife's reopens only
 * when the old test's main looper runs; ButtonUtils compares with a clock that restarts each test.
 */
public abstract class FreshClicksTestCase extends AppTestCase {
    @Before
    public void openClickGuards() throws Exception {
        Field debounce = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.setBoolean(null, true);
        Field lastClick = ButtonUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
    }
}
