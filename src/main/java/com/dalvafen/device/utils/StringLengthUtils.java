package com.dalvafen.device.utils;

/**
 * 文字长度：ASCII 字符算 1，其他字符（如中文）算 2。
 */
public class StringLengthUtils {

    public static class FilteredText {
        private final String text;
        private final int cursor;

        FilteredText(String text, int cursor) {
            this.text = text;
            this.cursor = cursor;
        }

        @Override
        public String toString() {
            return text;
        }

        public int getCursorPosition() {
            return cursor;
        }

        public int getSelectionIndex() {
            return cursor;
        }
    }

    public static int measure(String text) {
        if (text == null) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            length += text.charAt(i) < 0x80 ? 1 : 2;
        }
        return length;
    }

    public static boolean isOverLength(String text, int max) {
        return measure(text) > max;
    }

    public static boolean isTooLong(String text, int max) {
        return isOverLength(text, max);
    }

    /**
     * 输入框文字变化后调用：超长时去掉本次新输入（从 start 起 count 个字符）里放不下的部分，
     * 返回裁剪后的文字和光标位置；没有超长返回 null。
     */
    public static FilteredText limitLength(String text, int start, int before, int count, int max) {
        if (text == null || measure(text) <= max) {
            return null;
        }
        if (start < 0 || count < 0 || start + count > text.length()) {
            start = 0;
            count = text.length();
        }
        String head = text.substring(0, start);
        String added = text.substring(start, start + count);
        String tail = text.substring(start + count);
        int room = max - measure(head) - measure(tail);
        StringBuilder kept = new StringBuilder();
        int used = 0;
        for (int i = 0; i < added.length(); i++) {
            int w = added.charAt(i) < 0x80 ? 1 : 2;
            if (used + w > room) {
                break;
            }
            kept.append(added.charAt(i));
            used += w;
        }
        String result = head + kept + tail;
        // 原有文字本身就超长时，从末尾截断
        while (measure(result) > max && result.length() > 0) {
            result = result.substring(0, result.length() - 1);
        }
        int cursor = Math.min(head.length() + kept.length(), result.length());
        return new FilteredText(result, cursor);
    }
}
