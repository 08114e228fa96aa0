/*
 * Builds one message string from a posted Notification's extras (title, text, text lines, big
 * text) and its ticker text. Each method uses its own choice and order of sources and returns null
 * when nothing suitable exists. The methods share no state and are reached through the shared
 * instance. getTextByPriority is the configurable one: a bitmask first rejects notifications that
 * lack required parts, then a list of source codes is tried in order until one yields non-empty
 * text, optionally with the title prefixed.
 */
package app.notify.text;

import android.app.Notification;
import android.os.Build;
import android.os.Bundle;

import app.util.ByteWriter;


import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 从通知中提取文本的工具。
 */
public final class NotificationTexts {

    @NotNull public static final NotificationTexts instance = new NotificationTexts();

    /**
     * 获取 “标题 正文” 形式的消息：
     *
     * title: <android.title>       标题
     * text: <android.text>         正文
     *
     * @param  notification  通知
     * @return  基于标题、正文的消息；存在行文本或标题、正文为空时返回 null
     */
    @Nullable
    public String getTitleAndText(final @NotNull Notification notification) {
        final Bundle extras = notification.extras;

        // 存在行文本（Inbox 样式）时不处理
        final CharSequence[] textLines = extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
        // Inbox-style notifications carry several lines, so a single title-and-text pair would not
        // represent them; an empty array is treated like no lines.
        if (textLines != null && 0 != textLines.length) {
            return null;
        }

        // 获取通知标题、正文
        final CharSequence title = extras.getCharSequence(Notification.EXTRA_TITLE);
        final CharSequence text = extras.getCharSequence(Notification.EXTRA_TEXT);

        // 组装并返回
        if ((null == title || 0 == title.length()) || (null == text || 0 == text.length())) {
            return null;
        } else {
            return title + " " + text;
        }

    }

    /**
     * 通用方法，按优先级提取并组装消息。
     *
     * @param  notification  通知
     * @param  channels  必需部件的标志位（1 标题、2 正文、4 行文本、8 Ticker），缺失时返回 null
     * @param  priorities  来源代码（优先级由高到低）：0–9 Ticker、10–19 正文、20–29 行文本、30 及以上 BigText；
     *                     代码减去区间起点后大于 0 时前置标题
     * @param  format  为 true 时取首行文本，否则取末行文本
     * @param  sep  标题与内容之间的分隔符，为 null 时使用 ':'
     * @return  最终组装的消息
     */
    @Nullable
    public String getTextByPriority(final @NotNull Notification notification,
                                    final int channels, final @NotNull int[] priorities,
                                    final boolean format,
                                    final @Nullable String sep) {
        // 获取通知部件
        final Bundle extras = notification.extras;
        final CharSequence title = extras.getCharSequence(Notification.EXTRA_TITLE);
        final CharSequence text = extras.getCharSequence(Notification.EXTRA_TEXT);
        final CharSequence[] textLines = extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);

        // 过滤部件：Title（1）、Text（2）、TextLines（4）
        if (ByteWriter.hasFlag(channels, 1) && (null == title || 0 == title.length())) {
            return null;
        }
        if (ByteWriter.hasFlag(channels, 2) && (null == text || 0 == text.length())) {
            return null;
        }
        if (ByteWriter.hasFlag(channels, 4) && !(null != textLines && 0 != textLines.length)) {
            return null;
        }

        // 过滤部件：Ticker（8）
        CharSequence hit = null;
        // The ticker requirement only rejects; it does not set hit, which stays null until a
        // priority code selects a source.
        if (ByteWriter.hasFlag(channels, 8)) {
            final CharSequence ticker = notification.tickerText;
            if (null == ticker || 0 == ticker.length()) {
                return null;
            }
        }

        // 按优先级由高到低依次尝试
        for (final int qualifier : priorities) {

            // 判定、解析、处理来源
            final boolean resolved;
            // For each code, hit receives the candidate text and resolved records whether the
            // title should be prefixed; the labeled block lets every branch jump to the shared
            // join-and-test steps below.
            qualifier:
            {

                // 0–9：Ticker
                if (0 <= qualifier && qualifier < 10) {
                    hit = notification.tickerText;
                    // The offset within the range decides the prefix: code 0 gives the bare
                    // ticker, codes 1–9 prefix the title.
                    resolved = (0 + qualifier) > 0;
                    break qualifier;
                }

                // 10–19：正文
                if (10 <= qualifier && qualifier < 20) {
                    hit = text;
                    // E.g. code 10 takes the body alone, while 11 with a null sep yields
                    // "Alerts:Disk full".
                    resolved = (qualifier - 10) > 0;
                    break qualifier;
                }

                // 20–29：行文本（22 仅单行时、23 仅多行时前置标题）
                if (20 <= qualifier && qualifier < 30) {
                    // When there are no lines, hit is not reassigned and keeps the previous
                    // attempt's value, which can only be null or empty because a non-empty value
                    // would already have ended the loop.
                    if (null != textLines && 0 != textLines.length) {
                        if (format) {
                            hit = textLines[0];
                        } else {
                            hit = textLines[textLines.length - 1];
                        }
                    }
                    switch (qualifier) {
                        case 22:
                            // With code 22 a single-line inbox gets the title prefix but a
                            // multi-line one is returned bare; code 23 does the opposite.
                            resolved = null != textLines && 1 == textLines.length;
                            break qualifier;
                        case 23:
                            resolved = null != textLines && 1 < textLines.length;
                            break qualifier;
                        default:
                            resolved = (qualifier - 20) > 0;
                            break qualifier;
                    }
                }

                // 30 及以上：BigText（API 21+），为空时直接返回 null
                if (qualifier >= 30 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP/*api 21*/) {
                    hit = extras.getCharSequence(Notification.EXTRA_BIG_TEXT);
                    // An empty big text ends the whole search with null instead of falling through
                    // to lower-priority codes.
                    if (null == hit || 0 == hit.length()) {
                        return null;
                    }
                    resolved = (qualifier - 30) > 0;
                    break qualifier;
                }

                // 其余来源不处理
                resolved = false;

            }

            // 标题拼接：以 sep（默认 ':'）连接标题与命中内容
            if (resolved && (null != hit && 0 != hit.length()) && (null != title && 0 != title.length())) {
                // The prefix needs a non-empty title as well as a non-empty hit; otherwise the
                // candidate is kept without a prefix.
                hit = title + (null != sep ? sep : ":") + hit;
            }

            // 命中判定
            if (null != hit && 0 != hit.length()) {
                // The first code producing non-empty text wins and later codes are not evaluated;
                // if none succeeds, the result is what the last attempt left, either null or an
                // empty string from a present but empty source.
                break;
            }

        }

        // 返回结果
        return null != hit ? hit.toString() : null;
    }

    /**
     * 标题与正文均非空时返回 'ticker' 消息。
     *
     * @param  notification  通知
     * @return  ticker 文本
     */
    @Nullable
    public String getTickerIfTitled(final @NotNull Notification notification) {
        final Bundle extras = notification.extras;
        if (null == extras) {
            return null;
        }

        final CharSequence title = extras.getCharSequence(Notification.EXTRA_TITLE);
        final CharSequence text = extras.getCharSequence(Notification.EXTRA_TEXT);
        // Title and text act only as a gate; the ticker is returned as it is, and an empty ticker
        // comes back as an empty string rather than null.
        if ((null == title || 0 == title.length()) || (null == text || 0 == text.length())) {
            return null;
        }

        final CharSequence ticker = notification.tickerText;
        if (null == ticker) {
            return null;
        }

        return ticker.toString();
    }

    /**
     * 获取 ‘title: ticker’ 形式的消息；标题与正文均非空时才处理，ticker 已以标题开头时原样返回。
     */
    @Nullable
    public String getTickerWithTitle(final @NotNull Notification notification) {
        final Bundle extras = notification.extras;
        if (null == extras) {
            return null;
        }

        final CharSequence title = extras.getCharSequence(Notification.EXTRA_TITLE);
        final CharSequence text = extras.getCharSequence(Notification.EXTRA_TEXT);
        if ((null == title || 0 == title.length()) || (null == text || 0 == text.length())) {
            return null;
        }

        final CharSequence ticker = notification.tickerText;
        if (null == ticker) {
            return null;
        }

        // Avoids doubling the title: with title "Alerts", ticker "Alerts: Disk full" is returned
        // unchanged, while ticker "Disk full" becomes "Alerts: Disk full".
        if (ticker.toString().startsWith(title.toString())) {
            return ticker.toString();
        } else {
            return title + ": " + ticker;
        }
    }

    /**
     * 依次从末行文本、正文获取内容，并前置标题；均为空时使用 ticker。
     */
    @Nullable
    public String getContentSummary(final @NotNull Notification notification) {
        // API 21+ 且未设置 category 时不处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP/*api 21*/) {
            // From API 21 on, notifications without a category are skipped entirely; on older
            // releases the category is never consulted.
            if (null == notification.category) {
                return null;
            }
        }

        CharSequence hit = null;
        {

            final Bundle extras = notification.extras;
            if (null != extras) {

                // android.textLines：Inbox 样式中取末行
                final CharSequence[] textLines = extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
                if (null != textLines && 0 != textLines.length) {
                    // Only the last inbox line is used; if it is empty, the body text is tried
                    // next.
                    hit = textLines[textLines.length - 1];
                }

                // android.text：一般样式中处理正文
                if (null == hit || 0 == hit.length()) {
                    hit = extras.getCharSequence(Notification.EXTRA_TEXT);
                }

                // android.title：内容非空时前置标题（标题为 WhatsApp 时除外）
                if (null != hit && 0 != hit.length()) {
                    final CharSequence title = extras.getCharSequence(Notification.EXTRA_TITLE);
                    // The title is prefixed whenever it is non-null, even when it is empty, except
                    // when it exactly matches the one excluded literal title.
                    if (null != title && !"WhatsApp".contentEquals(title)) {
                        hit = title + ": " + hit;
                    }
                }

            }

            // android.tickerText：以上均为空时使用
            if (null == hit || 0 == hit.length()) {
                // This fallback also covers a null extras bundle, and the ticker is used without a
                // title prefix.
                hit = notification.tickerText;
            }

        }

        return null != hit ? hit.toString() : null;
    }

}
