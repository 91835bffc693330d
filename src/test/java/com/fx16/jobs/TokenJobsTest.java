package com.fx16.jobs;

import android.content.Intent;

import com.fx16.Device;
import com.fx16.fcm.MyFirebaseMessageService;
import com.fx16.models.User;
import com.fx16.utils.Fx16DataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J29: a new push token becomes the user's push id. */
@RunWith(RobolectricTestRunner.class)
public class TokenJobsTest {

    /** J29: a NEW_TOKEN delivery from the Firebase client saves the token on the stored user and logs the visit with it. */
    @Test
    public void newTokenIsTheUsersPushId() {
        Device.start();
        MyFirebaseMessageService service = Robolectric.buildService(MyFirebaseMessageService.class).create().get();
        service.handleIntent(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "fcm-token-1"));
        User user = Fx16DataManager.getUser();
        assertEquals("fcm-token-1", user.getPushId());
        assertTrue(Device.idleUntil(() -> "fcm-token-1".equals(Device.server().userRecord(user.getUserId()).get("push_id").getAsString())));
    }
}
