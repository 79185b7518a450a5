package com.m3839.sdk.common.view.richtext;

import android.text.Spanned;

import java.lang.reflect.Field;

import org.xml.sax.Attributes;
import org.xml.sax.XMLReader;

/**
 * Helpers for Html.TagHandler, which is not given the attributes of a custom tag.
 */
public class HtmlTagHelper {

    /**
     * The attribute of the element being opened, read from the Html parser's current element;
     * null when absent.
     */
    public static String getAttribute(XMLReader xmlReader, String name) {
        try {
            // Private fields of the parser behind Html.fromHtml, read by reflection. If the names
            // differ, the catch returns null.
            Object element = getField(xmlReader, "theNewElement");
            Attributes atts = (Attributes) getField(element, "theAtts");
            return atts.getValue(name);
        } catch (Exception e) {
            return null;
        }
    }

    private static Object getField(Object target, String name) throws Exception {
        // getDeclaredField looks only at the exact class, not its superclasses.
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    /**
     * The last span of that kind in the text, or null.
     */
    public static <T> T getLast(Spanned text, Class<T> kind) {
        T[] spans = text.getSpans(0, text.length(), kind);
        return spans.length == 0 ? null : spans[spans.length - 1];
    }
}
