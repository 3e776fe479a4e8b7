package com.obrofen.financeseller;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrofen.financeseller.testing.StandInApp;

import org.junit.Test;

/**
 * The README's start command (mvn test -Dtest=StartApp): starts the backend stand-in, launches the app's launcher
 * activity under Robolectric and prints what the screen shows. Not a test of its own (surefire doesn't pick it up).
 */
public class StartApp extends StandInApp {

    @Test
    public void start() {
        Activity screen = launch();
        waitUntil("the captcha", () -> server.lastCaptchaCode() != null);
        System.out.println("== " + screen.getClass().getName() + " (backend " + com.obrofen.financeseller.utils.Config.SERVER_URL + ")");
        print(screen.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // Returning before the recursion skips a hidden view together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        // Views without an id (View.NO_ID is -1) get no name; if the lookup throws, the line goes
        // out without one.
        if (view.getId() > 0) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Exception e) {
                // an id without a name
            }
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            line.append(" \"").append(text.getText()).append('"');
            // A hint is printed only when the text is empty, e.g. an untouched input field.
            if (text.getText().length() == 0 && text.getHint() != null) {
                line.append(" hint \"").append(text.getHint()).append('"');
            }
            if (!text.isEnabled()) {
                line.append(" (disabled)");
            }
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            // Printed as intrinsic size, e.g. "[image 120x40]"; an ImageView without a drawable
            // gets only its class and id.
            line.append(" [image ").append(((ImageView) view).getDrawable().getIntrinsicWidth()).append("x")
                    .append(((ImageView) view).getDrawable().getIntrinsicHeight()).append("]");
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level indents two more spaces.
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
