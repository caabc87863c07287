package com.alvatix.yaerread;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class SmokeTest extends AppTestCase {
    @Test
    public void mainStartsAndSendsNewUserToLogin() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("login screen", () -> {
            Intent next = shadowOf(main).peekNextStartedActivity();
            return next != null;
        });
        System.out.println(shadowOf(main).getNextStartedActivity());
        System.out.println(texts(main));
    }
}
