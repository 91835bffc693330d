package com.fx16.models;

import com.fx16.utils.Fx16DataManager;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The register_user reply is parsed with a plain Gson (SplashActivity) and stored and read back with
 * Fx16DataManager's underscore naming policy; both must map the same keys onto User.
 */
@RunWith(RobolectricTestRunner.class)
public class UserJsonTest {

    @Test
    public void registerReplyKeepsItsValuesThroughTheStoredCopy() throws Exception {
        String reply = "{\"user_id\":\"42\",\"push_id\":\"token-1\",\"night_mode_flag\":true,"
                + "\"load_news_image_flag\":false,\"push_message_flag\":false}";
        Fx16DataManager.init(RuntimeEnvironment.getApplication());
        Fx16DataManager.saveUser(new Gson().fromJson(reply, User.class));
        // Drop the in-memory copy, as a restart does, so getUser parses the stored JSON.
        Field cached = Fx16DataManager.class.getDeclaredField("mUser");
        cached.setAccessible(true);
        cached.set(null, null);

        User user = Fx16DataManager.getUser();
        assertEquals("42", user.getUserId());
        assertEquals("token-1", user.getPushId());
        assertTrue(user.isNightModeFlag());
        assertFalse(user.isLoadNewsImageFlag());
        assertFalse(user.isPushMessageFlag());

        // A later reply saved over it is the user from then on, and clearing the preferences
        // leaves none (finds 22, 36).
        Fx16DataManager.saveUser(new Gson().fromJson("{\"user_id\":\"43\"}", User.class));
        assertEquals("43", Fx16DataManager.getUser().getUserId());
        Fx16DataManager.clearPrefs();
        assertNull(Fx16DataManager.getUser());
    }
}
