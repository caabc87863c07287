package com.alvatix.yaerread;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command, not a test: runs the launcher MainActivity in Robolectric against the
 * stand-in backend, lets its requests finish, and prints what its window shows and the screen it
 * moves to.
 */
public class StartApp extends AppTestCase {
    @Test
    public void start() throws Exception {
        final Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // peek leaves the intent queued, so getNextStartedActivity below still returns it.
        waitFor("the first requests", () -> shadowOf(main).peekNextStartedActivity() != null);
        System.out.println("MainActivity shows: " + texts(main));
        Intent next = shadowOf(main).getNextStartedActivity();
        // Builds the activity named by the intent's component with that intent, so it gets the
        // extras.
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        System.out.println("It moves to " + next.getComponent().getShortClassName() + ", which shows: " + texts(screen));
    }
}
