/*
 * Base for the text news detail screens: it locks the screen orientation from a resource flag and
 * turns an article's HTML into a styled page. jsoupParse rewrites the inline style of every image
 * so that it scales to the screen. setFontSize then picks a pixel font size and a line height from
 * the requested size name and the screen width. These values and the color go into a CSS block
 * that wraps the parsed document. The fields keep the last values between calls.
 */
package com.fx16.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.fx16.R;
import com.fx16.utils.AndroidUtils;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class TextNewsDetailBaseActivity extends BaseActivity {
    String lineSpace = "";
    String fontSize = "";
    String colors = "";
    int width;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }


    public String jsoupParse(String description, String size, String color) {
        Document document = Jsoup.parse(description);
        Elements images = document.select("img");
        // Width is read on each call, before setFontSize, which depends on it.
        width = AndroidUtils.getScreenWidth();
        colors = color;
        setFontSize(size);

        for (Element image : images) {
            String style = image.attr("style");

            String[] valueArray = style.split(";");



            // Any segment containing "width", an existing max-width included, becomes width:auto,
            // and any segment containing "height" becomes height:auto. Example:
            // "width:300px;height:200px" ends as "width:auto;height:auto;max-width:100%", and an
            // image with no style ends as ";max-width:100%".
            for (int i = 0; i < valueArray.length; i++) {
                String temp = valueArray[i];
                if (temp.contains("width")) {
                    valueArray[i] = "width:auto";
                }

                if (temp.contains("height")) {
                    valueArray[i] = "height:auto";
                }
            }

            String replaceStyleValue = "";
            for (int i = 0; i < valueArray.length; i++) {

                replaceStyleValue = replaceStyleValue + valueArray[i];
                if (i != valueArray.length - 1) {
                    replaceStyleValue = replaceStyleValue + ";";
                }
            }

            // max-width is appended after the rewrite so that it survives, capping each image at
            // its container's width.
            replaceStyleValue = replaceStyleValue + ";" + "max-width:100%";

            image.attr("style", replaceStyleValue);
        }


        return "<html>\n" +
                "<head>\n" +
                "<style type=\"text/css\">\n" +
                "@font-face {\n" +
                "    font-family: MyFont;\n" +
                "    src: url(\"file:///latharegular.ttf\")\n" +
                "}\n" +
                "body {\n" +
                "    font-family: MyFont;\n" +
                "    font-size:" + fontSize + ";\n" +
                "    line-height:" + lineSpace + ";\n" +
                "    color:" + colors + ";\n" +
                "}\n" +
                "</style>\n" +
                "</head>\n" +
                "<body>\n" +
                document.toString() + "</body>\n" +
                "</html>";
    }


    /**
     * "small", "medium" and "large" give 12, 14 and 16px below width 720, and each band from 720
     * to 1079, 1080 to 1439 and 1440 up adds 2px. Line height is 180%, 140%, 134% and 136% across
     * the same bands. Example: medium at width 1080 gives 18px and 134%. Any other name leaves the
     * previous values, which start empty.
     */
    private void setFontSize(String normalOrLarge) {
        if (normalOrLarge.equals("small")) {
            if (width < 720) {
                fontSize = "12px";
                lineSpace = "180%";
            } else if (width >= 720 && width < 1080) {
                fontSize = "14px";
                lineSpace = "140%";
            } else if (width >= 1080 && width < 1440) {
                fontSize = "16px";
                lineSpace = "134%";
            } else if (width >= 1440) {
                fontSize = "18px";
                lineSpace = "136%";
            }
        } else if (normalOrLarge.equals("large")) {
            if (width < 720) {
                fontSize = "16px";
                lineSpace = "180%";
            } else if (width >= 720 && width < 1080) {
                fontSize = "18px";
                lineSpace = "140%";
            } else if (width >= 1080 && width < 1440) {
                fontSize = "20px";
                lineSpace = "134%";
            } else if (width >= 1440) {
                fontSize = "22px";
                lineSpace = "136%";
            }
        } else if (normalOrLarge.equals("medium")) {
            if (width < 720) {
                fontSize = "14px";
                lineSpace = "180%";
            } else if (width >= 720 && width < 1080) {
                fontSize = "16px";
                lineSpace = "140%";
            } else if (width >= 1080 && width < 1440) {
                fontSize = "18px";
                lineSpace = "134%";
            } else if (width >= 1440) {
                fontSize = "20px";
                lineSpace = "136%";
            }
        }
    }

}
