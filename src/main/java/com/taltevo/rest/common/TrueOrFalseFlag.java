/*
 * Maps a byte flag to FALSE (0) or TRUE (1); fromCode returns null for a null byte or any other
 * value, such as 2, so callers must handle null.
 */
package com.taltevo.rest.common;

public enum TrueOrFalseFlag {
    FALSE((byte) 0), TRUE((byte) 1);

    private final byte code;

    TrueOrFalseFlag(byte code) {
        this.code = code;
    }

    public Byte getCode() {
        return code;
    }

    public static TrueOrFalseFlag fromCode(Byte code) {
        for (TrueOrFalseFlag flag : values()) {
            if (code != null && flag.code == code) {
                return flag;
            }
        }
        return null;
    }
}
