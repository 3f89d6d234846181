/*
 * Builds a Keyboard from an XML layout and makes every key a CustomKey, which moves the touch area
 * of cancel keys.
 */
package app.keyboard;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;

public class CustomKeyboard extends Keyboard {

    public CustomKeyboard(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
    }

    @Override
    public Key createKeyFromXml(Resources res, Row parent, int x, int y, XmlResourceParser parser) {
        // The key returned and placed on the keyboard is always the CustomKey built on this line,
        // whatever code it carries.
        Key key = new CustomKey(res, parent, x, y, parser);
        if (key.codes[0] == 10) {
            // enter
        } else if (key.codes[0] == 32) {
            // space
        } else if (key.codes[0] == Keyboard.KEYCODE_MODE_CHANGE) {
            new CustomKey(res, parent, x, y, parser);
        } else if (key.codes[0] == -101) {
            new CustomKey(res, parent, x, y, parser);
        }

        return key;
    }

    public class CustomKey extends Key {

        public CustomKey(Resources res, Row parent, int x, int y, XmlResourceParser parser) {
            super(res, parent, x, y, parser);
        }

        @Override
        public boolean isInside(int x, int y) {
            // For a KEYCODE_CANCEL key the hit test is given a y that is 10 pixels smaller than
            // the real touch, so that key's touch area sits 10 pixels lower than its drawn bounds.
            return super.isInside(x, codes[0] == Keyboard.KEYCODE_CANCEL ? y - 10 : y);
        }
    }
}
