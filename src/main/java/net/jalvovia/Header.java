/*
 * Immutable HTTP header name and value, compared by content. Two headers are equal only when both
 * name and value match exactly, case included. hashCode combines the two string hashes using
 * multiplier 31, so equal headers always hash alike.
 */
package net.jalvovia;

import android.text.TextUtils;

public final class Header {
    public final String name;
    public final String value;

    public Header(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other != null && Header.class == other.getClass()) {
            Header header = (Header) other;
            return TextUtils.equals(this.name, header.name) && TextUtils.equals(this.value, header.value);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return 31 * this.name.hashCode() + this.value.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Header[name=").append(this.name).append(",value=");
        return builder.append(this.value).append("]").toString();
    }
}
