package com.app.base.tool.verify.filter;

/**
 * <br> <b>说明</b><p>
 * 输入过滤：去掉输入中的表情符号（emoji），其余字符保留
 */
public class EmojiFilter extends CodePointFilter {

    @Override
    protected boolean keeps(int cp) {
        return !isEmoji(cp);
    }

    /**
     * 表情、杂项符号、丁巴特符号，以及组成 emoji 的连接符、变体选择符、键帽符、标签符
     */
    static boolean isEmoji(int cp) {
        // Whole blocks are matched, so non-emoji symbols inside them, such as chess pieces or
        // arrows, are removed too.
        return (cp >= 0x1F000 && cp <= 0x1FAFF)    // emoticons, pictographs, flags, cards, mahjong
                || (cp >= 0x2600 && cp <= 0x27BF)  // misc symbols, dingbats
                || (cp >= 0x2B00 && cp <= 0x2BFF)  // stars, arrows such as ⭐
                || (cp >= 0xFE00 && cp <= 0xFE0F)  // variation selectors
                || (cp >= 0xE0020 && cp <= 0xE007F) // tag sequences
                || cp == 0x200D                     // zero width joiner
                || cp == 0x20E3;                    // keycap
    }
}
