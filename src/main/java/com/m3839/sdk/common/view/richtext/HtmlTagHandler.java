/*
 * Turns two kinds of tags from Html.fromHtml parsing into spans: custom "ajump" links become
 * clickable spans that pass their href to a listener, and "span" tags with a CSS color become
 * foreground color spans. On an opening tag, a zero-width marker object (LinkHolder or CssStyle)
 * is placed at the current end of the output, and that offset is pushed on indexStack. On the
 * closing tag, the latest marker of that type is looked up, removed, and replaced by the real span
 * running from the marker's offset to the current end. Tag names are matched case-insensitively.
 */
package com.m3839.sdk.common.view.richtext;

import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;

import com.m3839.sdk.common.StringBuilderHelper;

import java.util.Stack;

import org.xml.sax.XMLReader;

public class HtmlTagHandler implements Html.TagHandler {
    private static final String TAG = "HtmlTagHandler";

    /**
     * HTML 标签块的开始坐标集合
     * 增加了对标签块嵌套的支持，举例来说，如下标签就是一个嵌套标签块，先开始的标签块后结束，后开始的标签块先结束
     * <p>
     * <span style="color:#00ff00">
     * <ajump href=""> Link </ajump>
     * </span>
     */
    private Stack<Integer> indexStack = new Stack<>();

    /**
     * 回调，用于处理用户自定义标签
     */
    private OnTextClickListener onTextClickListener;

    public HtmlTagHandler(OnTextClickListener onTextClickListener) {
        this.onTextClickListener = onTextClickListener;
    }

    /**
     * 处理自定义的 HTML 标签
     */
    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (opening) { // 开始标签
            handleStartTag(tag, output, xmlReader);
            // Pushed after handleStartTag, so the stacked offset and any marker set there point at
            // the same position: the first character of the tag's content.
            indexStack.push(output.length());
        } else { // 结束标签
            // A closing tag with no matching opening tag on the stack falls back to offset 0
            // rather than failing on an empty stack.
            int startIndex = 0;
            if (!indexStack.isEmpty()) {
                startIndex = indexStack.pop();
            }
            // The output length at the closing tag is the end of the enclosed text, so the span
            // covers exactly the content between the two tags.
            int endIndex = output.length();
            handleEndTag(startIndex, endIndex, tag, output, xmlReader);
        }
    }

    private void handleStartTag(String tag, Editable output, XMLReader xmlReader) {
        // Tags other than these two still push and pop indexStack, which keeps the stacked offsets
        // paired with their own tags when tags are nested.
        switch (tag.toLowerCase()) {
            case HTML_TAG_A:
                aStartTag(tag, output, xmlReader);
                break;
            case HTML_TAG_SPAN:
                spanStartTag(tag, output, xmlReader);
                break;
            default:
                break;
        }
    }

    private void handleEndTag(int startIndex, int endIndex, String tag, Editable output, XMLReader xmlReader) {
        switch (tag.toLowerCase()) {
            case HTML_TAG_A:
                aEndTag(startIndex, endIndex, tag, output, xmlReader);
                break;
            case HTML_TAG_SPAN:
                spanEndTag(startIndex, endIndex, tag, output, xmlReader);
                break;
            default:
                break;
        }
    }

    private static final String HTML_TAG_A = "ajump";
    private static final String CSS_NAME_COLOR = "color";

    public interface OnTextClickListener {
        /**
         * 自定义标签点击事件回调
         *
         * @param clickContent 标签中href 属性值
         */
        void onTextClick(String clickContent);
    }

    /**
     * 标记 <ajump href=""></ajump> 标签块的起始坐标
     */
    private void aStartTag(String tag, Editable output, XMLReader xmlReader) {
        // The href is read from the element being opened and kept in the marker until the matching
        // closing tag.
        String url = HtmlTagHelper.getAttribute(xmlReader, "href");
        int len = output.length();
        // A zero-length SPAN_MARK_MARK span stays at its offset while text is appended after it,
        // so getSpanStart later returns where the link text began.
        output.setSpan(new LinkHolder(url), len, len, Spannable.SPAN_MARK_MARK);
    }

    /**
     * 在 </ajump> 结束标签时处理拦截点击事件
     */
    private void aEndTag(final int startIndex, int endIndex, String tag, Editable output,
                         XMLReader xmlReader) {
        // 找到上一个标记的 <ajump href=""> 标签, 获取起始坐标
        final LinkHolder linkHolder = HtmlTagHelper.getLast(output, LinkHolder.class);
        // If no link marker is found, no clickable span is added.
        if (linkHolder == null) {
            return;
        }
        // The marker's start is used for the range. For example, with "Hi " already in the output,
        // "<ajump href='x'>Go</ajump>" gives a marker at 3 and an end of 5, so only "Go" becomes
        // clickable.
        int where = output.getSpanStart(linkHolder);
        // The marker is removed so that a later closing tag cannot pair with it again.
        output.removeSpan(linkHolder);
        output.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // A null listener is allowed; the click is then only logged.
                if (onTextClickListener != null) {
                    onTextClickListener.onTextClick(linkHolder.url);
                }
                Log.i(TAG, StringBuilderHelper.newStringBuilder("click custom url =").append(linkHolder.url).toString());
            }
        }, where, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private static final String HTML_TAG_SPAN = "span";
    private static final String CSS_NAME_FONT_SIZE = "font-size";

    /**
     * 在 </span> 结束标签时处理颜色
     */
    private void spanEndTag(final int startIndex, int endIndex, String tag, Editable output,
                            XMLReader xmlReader) {
        CssStyle style = HtmlTagHelper.getLast(output, CssStyle.class);
        // Color.TRANSPARENT means the color was not recognised. In that case no color span is
        // applied; the marker is removed either way so that an outer </span> cannot reuse it.
        if (style != null) {
            // The color runs from the marker's offset to the closing tag, in the same way as for
            // links.
            int where = output.getSpanStart(style);
            output.removeSpan(style);
            if (style.color != Color.TRANSPARENT) {
                output.setSpan(new ForegroundColorSpan(style.color), where, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    private void spanStartTag(String tag, Editable output, XMLReader xmlReader) {
        String style = HtmlTagHelper.getAttribute(xmlReader, "style");
        // The style is parsed at the opening tag so that the color marker sits at the start of the
        // span's content.
        parseCssStyle(style, output);
    }

    private void parseCssStyle(String style, Editable output) {
        // A span with no style or an empty style places no marker.
        if (TextUtils.isEmpty(style)) return;
        int len = output.length();
        // 多个 css 样式之间用分号 ; 隔开
        String[] arrStyle = style.split(";");
        // For example, "color: #FF0000; font-size:12px" splits into "color: #FF0000" and "
        // font-size:12px". The first yields a marker with the value "#ff0000"; the second is
        // matched but adds nothing.
        for (String item : arrStyle) {
            // Skips the empty piece left by a trailing or doubled semicolon.
            if (TextUtils.isEmpty(item)) continue;
            // css 样式的名字与值之间用冒号 : 隔开
            String[] cssStyle = item.trim().split(":");
            String cssStyleName = cssStyle[0].trim();
            switch (cssStyleName) {
                case CSS_NAME_COLOR:
                    // 提取 color 属性值，并转换为小写
                    String cssStyleColor = cssStyle.length > 1 ? cssStyle[1].trim().replaceAll(" ", "").toLowerCase() : "";
                    // 解析颜色值
                    int color = parseColor(cssStyleColor);
                    // 利用 CssStyle 标记标签块的起始坐标
                    output.setSpan(new CssStyle(0, color), len, len, Spannable.SPAN_MARK_MARK);
                    break;
                case CSS_NAME_FONT_SIZE:
                    // font-size is recognised, but no span is produced for it.
                    break;
            }
        }
    }

    /**
     * 解析颜色值，包括16进制和RGB或RGBA
     *
     * @param cssColor 色值
     * @return 色值
     */
    private int parseColor(String cssColor) {
        // rgb(0, 0, 0)、rgba(0, 0, 0, 255)
        if (cssColor.startsWith("rgb") || cssColor.startsWith("rgba")) {
            // For "rgb(255,0,0)", the substring between the parentheses is "(255,0,0"; stripping
            // "(" leaves "255,0,0", which splits into three parts, giving opaque red.
            String rgbColor = cssColor.substring(cssColor.indexOf("("), cssColor.indexOf(")"));
            rgbColor = rgbColor.replaceAll(" ", "").replaceAll("\\(", "");
            String[] colors = rgbColor.split(",");
            if (colors.length == 3) {
                return Color.argb(255, Integer.parseInt(colors[0]), Integer.parseInt(colors[1]),
                        Integer.parseInt(colors[2]));
            }
            // For "rgba(0,0,0,128)", the fourth part, 128, becomes the alpha and the first three
            // become red, green and blue.
            return Color.argb(Integer.parseInt(colors[3]), Integer.parseInt(colors[0]), Integer.parseInt(colors[1]),
                    Integer.parseInt(colors[2]));
        }

        // #开头，长度7的颜色值，如：#ff00ff
        if (cssColor.length() == 7) {
            try {
                return Color.parseColor(cssColor);
            } catch (IllegalArgumentException e) {
                // a name the platform does not know is ignored like the rest below
            }
        }

        // 其他忽略
        return Color.TRANSPARENT;
    }

    /**
     * Replaces a URLSpan with a ClickableSpan over the same range, so that a click hands the URL
     * to the listener instead of following the link.
     */
    private void resetLinkSpan(Spannable span, final URLSpan urlSpan) {
        int start = span.getSpanStart(urlSpan);
        int end = span.getSpanEnd(urlSpan);
        span.removeSpan(urlSpan);
        final LinkHolder linkHolder = new LinkHolder(urlSpan.getURL());
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (onTextClickListener != null) {
                    onTextClickListener.onTextClick(linkHolder.url);
                }
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * 标记标签 <ajump href=""></ajump> 的起始坐标
     */
    public static class LinkHolder {
        /**
         * The default color used when a LinkHolder is built from a URL alone; in that case
         * underLine defaults to false.
         */
        private final static int LINK_COLOR = Color.parseColor("#00ff00");
        public String url;
        public int color;
        public boolean underLine;

        public LinkHolder(String url) {
            this(url, LINK_COLOR);
        }

        public LinkHolder(String url, int color) {
            this(url, color, false);
        }

        public LinkHolder(String url, int color, boolean underLine) {
            this.url = url;
            this.color = color;
            this.underLine = underLine;
        }
    }

    public static class ATagSpan {
        public String href;

        public ATagSpan(String href) {
            this.href = href;
        }
    }

    /**
     * Zero-width marker carrying the parsed color from an opening span tag to its closing tag,
     * where it is replaced by a ForegroundColorSpan.
     */
    public static class CssStyle {
        public int textSize;
        public int color;

        public CssStyle(int textSize, int color) {
            this.textSize = textSize;
            this.color = color;
        }
    }
}
