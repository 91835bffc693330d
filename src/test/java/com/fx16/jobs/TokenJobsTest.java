package com.fx16.jobs;

import android.content.Context;

import com.fx16.Device;
import com.fx16.fcm.MyFirebaseInstanceIdService;
import com.fx16.models.User;
import com.fx16.utils.AndroidUtils;
import com.fx16.utils.Fx16DataManager;
import com.fx16.utils.Fx16RequestQueue;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J29: a new push token becomes the user's push id. */
@RunWith(RobolectricTestRunner.class)
public class TokenJobsTest {

    /** J29: on a token refresh the instance id service saves the token on the stored user and logs the visit with it. */
    @Test
    public void refreshedTokenIsTheUsersPushId() throws Exception {
        Device.start();
        issueToken("fcm-token-1");
        Robolectric.buildService(MyFirebaseInstanceIdService.class).create().get().onTokenRefresh();
        User user = Fx16DataManager.getUser();
        assertEquals("fcm-token-1", user.getPushId());
        List<String> sent = new ArrayList<>();
        Fx16RequestQueue.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue().cancelAll(request -> sent.add(request.getUrl()) && false);
        assertTrue(sent.contains("http://news-api.example/fx16_api_v1/user_visit_log/" + user.getUserId() + "/fcm-token-1"));
    }

    /** The device's part: the Firebase client holds a token issued for this app (in its own token store). */
    private static void issueToken(String token) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Field store = FirebaseInstanceId.class.getDeclaredField("store");
        store.setAccessible(true);
        Method save = store.getType().getDeclaredMethod("saveToken", String.class, String.class, String.class, String.class, String.class);
        save.setAccessible(true);
        FirebaseInstanceId.getInstance();
        save.invoke(store.get(null), "", FirebaseApp.getInstance().getOptions().getGcmSenderId(), "*", token,
                AndroidUtils.getAppVersionCode(app));
    }
}
