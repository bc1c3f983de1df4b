/*
 * Checks the invite code page that a new WeChat user's sign-in opens. A wrong code shows an error
 * toast and leaves the page open, while MV8888 leads to registration. send types a code and clicks
 * send without waiting for the result. invited builds on send for tests that need a user already
 * on the registration page.
 */
package com.mivatec.user.fragment;

import static com.mivatec.activity.HomeActivityTest.open;
import static com.mivatec.activity.HomeActivityTest.shown;
import static com.mivatec.activity.HomeActivityTest.signIn;
import static com.mivatec.activity.HomeActivityTest.toast;
import static com.mivatec.activity.HomeActivityTest.until;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.mivatec.R;
import com.mivatec.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

/** Invite code page: the merchant login's code 2 opens it; a valid code goes on to registration. */
@RunWith(RobolectricTestRunner.class)
public class InviteCodeFragmentTest {

    @Before
    public void server() throws Exception {
        StandIn.start();
    }

    /** A new WeChat user's invite code page, with this code typed and sent. */
    static InviteCodeFragment send(String openId, String code) throws Exception {
        // open expects this openId's sign-in to land on the invite code page, so the openId must
        // belong to a user who has not yet given a code.
        InviteCodeFragment page = open(signIn(openId), InviteCodeFragment.class);
        ((EditText) page.getView().findViewById(R.id.invitation_code_edit)).setText(code);
        page.getView().findViewById(R.id.invitation_code_btn).performClick();
        return page;
    }

    /** Registration page of a new WeChat user who has given a valid invite code. */
    public static RegistFragment invited(String openId) throws Exception {
        return shown(send(openId, "MV8888").getActivity(), RegistFragment.class);
    }

    @Test
    public void wrongCodeShowsTheErrorValidCodeOpensRegistration() throws Exception {
        // A random openId makes each run a new user, so an earlier run's accepted code cannot skip
        // the invite page.
        String openId = "o6_t" + UUID.randomUUID();
        InviteCodeFragment page = send(openId, "NOPE99");
        String error = page.getString(R.string.invitation_code_error);
        // The error toast appears only after the server replies, hence until.
        assertTrue(until(() -> error.equals(toast())));

        ((EditText) page.getView().findViewById(R.id.invitation_code_edit)).setText("MV8888");
        page.getView().findViewById(R.id.invitation_code_btn).performClick();
        // Retyping a valid code on the same page opens registration, so a wrong code does not
        // block the page.
        shown(page.getActivity(), RegistFragment.class);
        // the server keeps the code: this user's next login is routed to registration
        open(signIn(openId), RegistFragment.class);
    }
}
