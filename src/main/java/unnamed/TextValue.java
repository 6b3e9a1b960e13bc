/*
 * Wraps one possibly null string and compares instances by that text through TextUtils.equals, so
 * two null texts are equal. Only objects of exactly this class can match.
 */
package unnamed;

import android.text.TextUtils;

public final class TextValue {
    public final String text;

    public TextValue(String text) {
        super();
        this.text = text;
    }

    @Override
    public final boolean equals(Object obj) {
        if(this == obj) {
            return true;
        }

        if(obj != null) {
            // A non-null object of another class returns false before the text is looked at.
            if(obj.getClass() == TextValue.class) {
                if(!TextUtils.equals(this.text, ((TextValue)obj).text)) {
                    return false;
                }

                return true;
            }

            return false;
        }

        return false;
    }

    @Override
    public final int hashCode() {
        // Only the text varies, a null text counting as 0. For "a" (hash 97) this gives
        // ((97 + 31) * 31 + 1237) * 31 + 1237 = 162592.
        return (((this.text == null ? 0 : this.text.hashCode()) + 31) * 31 + 1237) * 31 + 1237;
    }
}
