/*
 * Holds the style of a character span: a tags int, RGB text and stroke colours, a size and start
 * and end character indices, each set by the constructor from its matching argument.
 */
package org.cocos2dx.lib;

public class Cocos2dxStringAttribute {
    public int tags = 0;
    public int textColorR = 255;
    public int textColorG = 255;
    public int textColorB = 255;
    public int strokeColorR = 0;
    public int strokeColorG = 0;
    public int strokeColorB = 0;
    public float size = 0.0f;

    /**
     * The -1 span and the other defaults never survive construction, because the only constructor
     * assigns every field.
     */
    public int charStart = -1;
    public int charEnd = -1;

    Cocos2dxStringAttribute(int tags,
                                   int textColorR,
                                   int textColorG,
                                   int textColorB,
                                   int strokeColorR,
                                   int strokeColorG,
                                   int strokeColorB,
                                   float size,
                                   int start,
                                   int end) {
        this.tags = tags;
        this.textColorR = textColorR;
        this.textColorG = textColorG;
        this.textColorB = textColorB;
        this.strokeColorR = strokeColorR;
        this.strokeColorG = strokeColorG;
        this.strokeColorB = strokeColorB;
        this.size = size;
        this.charStart = start;
        this.charEnd = end;
    }
}
