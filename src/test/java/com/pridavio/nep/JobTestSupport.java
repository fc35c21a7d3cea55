package com.pridavio.nep;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pridavio.nep.stub.StubServer;
import com.pridavio.nep.ui.activities.CentralisedLoginActivity;
import com.pridavio.nep.ui.activities.ParentActivity;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * What the job tests share: the back-end stand-in with its seed, waiting for the app's background
 * calls, and signing in through the real login screen.
 */
public final class JobTestSupport {

    private JobTestSupport() {
    }

    /**
     * Starts the server with the seed loaded afresh and points the app at it. Call from
     * {@code @BeforeClass} as well, since the app's network graph reads the address when the
     * application is created, before {@code @Before} runs.
     */
    public static void startServer() {
        try {
            String base = StubServer.start();
            System.setProperty("nep.api.url", base);
            System.setProperty("nep.maps.url", base);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds, while the app's calls finish on their threads. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Lets pending calls finish without waiting for anything in particular. */
    public static void settle() {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(Activity activity, int inputId, String text) {
        View input = activity.findViewById(inputId);
        TextView field = input instanceof TextInputLayout ? ((TextInputLayout) input).getEditText() : (TextView) input;
        field.setText(text);
    }

    /**
     * Signs in through the login screen as a user would, choosing the organisation by name when
     * the picker shows, and returns the dashboard it opens.
     */
    public static ParentActivity signIn(String email, String password, String organisation) {
        ActivityController<CentralisedLoginActivity> controller =
                Robolectric.buildActivity(CentralisedLoginActivity.class).setup();
        CentralisedLoginActivity login = controller.get();
        type(login, R.id.email, email);
        type(login, R.id.password, password);
        login.findViewById(R.id.login_action).performClick();

        waitUntil("the sign-in to finish", () -> {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            if (popup != null && popup.isShowing()) {
                clickText(popup.getContentView(), organisation);
            }
            return shadowOf(login).peekNextStartedActivity() != null;
        });
        Intent next = shadowOf(login).peekNextStartedActivity();
        assertNotNull("sign-in opened no screen", next);
        ParentActivity parent = Robolectric.buildActivity(ParentActivity.class, next).setup().get();
        // Several screens read the member's own record, which the dashboard fetches as it opens.
        waitUntil("the member's record", () -> ((NEPApplication) RuntimeEnvironment.getApplication()).userSession.getApplicationUserData() != null);
        return parent;
    }

    /** Lays out a detached view tree (a popup's content) so that its rows exist, then clicks the row showing the text. */
    public static void clickText(View root, String text) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        View found = findText(root, text);
        assertNotNull("no view shows " + text, found);
        while (!found.isClickable() && found.getParent() instanceof View) {
            found = (View) found.getParent();
        }
        found.performClick();
    }

    public static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
