package com.freshchat.consumer.sdk.beans.fragment;

/**
 * Base of all message fragments. The int type code is fixed at construction. Content and the
 * untranslated original content can change and stay null until set.
 */
public class MessageFragment {
    private final int fragmentType;
    /**
     * Text shown for the fragment, which may be a translation when originalContent is set.
     */
    private String content;
    private String originalContent;

    public MessageFragment(int fragmentType) {
        this.fragmentType = fragmentType;
    }

    public int getFragmentType() {
        return fragmentType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The untranslated text, when the content is a translation.
     */
    public String getOriginalContent() {
        return originalContent;
    }

    public void setOriginalContent(String originalContent) {
        this.originalContent = originalContent;
    }
}
