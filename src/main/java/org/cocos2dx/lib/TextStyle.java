/*
 * Text style flags, each non-zero value a distinct bit, exposed as ints through getValue.
 */
package org.cocos2dx.lib;

enum TextStyle {
    kNoStyle(0), kBold(1), kUnderline(2), kItalic(4), kColor(8), kStrokeColor(16), kSize(32), kIgnore(64);
    private int value = 0;

    // Constructor
    private TextStyle(int value) {
        this.value = value;
    }

    int getValue() {
        return value;
    }
}
