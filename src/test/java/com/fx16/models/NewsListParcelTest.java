/*
 * Checks that a text list page and an audio list page, each parsed by Gson from JSON with a meta
 * block and an objects array, survive being put into an Intent and read back through a Parcel. The
 * delivered helper does the parcel round trip, and the test then reads each model's next URL and
 * items from the copy.
 */
package com.fx16.models;

import android.content.Intent;
import android.os.Parcel;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** A parsed text or audio list page put into an Intent comes back whole on the other side (finds 20, 21). */
@RunWith(RobolectricTestRunner.class)
public class NewsListParcelTest {

    /** The intent as another screen reads it: written to a parcel and read back. */
    private static Intent delivered(Intent sent) {
        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        // Writing leaves the position at the end of the data, so it has to be rewound before
        // reading or the Intent would be read from past its last byte.
        parcel.setDataPosition(0);
        Intent read = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // Extras stay packed until first read, and this class loader is the one used to find the
        // model classes when they are unpacked.
        read.setExtrasClassLoader(NewsListParcelTest.class.getClassLoader());
        return read;
    }

    @Test
    public void textAndAudioPagesKeepTheirItems() {
        // The meta next key becomes the model's next URL and the objects array becomes its item
        // list; two items let the test check both the count and the second title.
        TextNewsBaseModel text = new Gson().fromJson("{\"meta\": {\"next\": \"/page2\"}, \"objects\": "
                + "[{\"id\": 1, \"news_title\": \"Budget passed\"}, {\"id\": 2, \"news_title\": \"Rail fares\"}]}", TextNewsBaseModel.class);
        AudioNewsBaseModel audio = new Gson().fromJson("{\"meta\": {\"next\": \"/page3\"}, \"objects\": "
                + "[{\"id\": 4, \"audio_title\": \"Evening headlines\"}]}", AudioNewsBaseModel.class);

        // Both models go into the same intent, so one bundle must carry two different parcelable
        // types.
        Intent read = delivered(new Intent().putExtra("text", text).putExtra("audio", audio));

        TextNewsBaseModel textBack = read.getParcelableExtra("text");
        assertEquals("/page2", textBack.getMetaModel().getNextUrl());
        assertEquals(2, textBack.getTextNewsObjects().size());
        assertEquals("Rail fares", textBack.getTextNewsObjects().get(1).getNewsTitle());
        AudioNewsBaseModel audioBack = read.getParcelableExtra("audio");
        assertEquals("/page3", audioBack.getMetaModel().getNextUrl());
        assertEquals("Evening headlines", audioBack.getAudioNewsObjects().get(0).getAudioTitle());
    }
}
