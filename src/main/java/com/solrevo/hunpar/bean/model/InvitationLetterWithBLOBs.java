package com.solrevo.hunpar.bean.model;

/**
 * Adds two long text fields to InvitationLetter.
 */
public class InvitationLetterWithBLOBs extends InvitationLetter {
    /**
     * invitationWords: 落款
     */
    private String invitationWords;

    /**
     * newlywedStory: 情侣故事
     */
    private String newlywedStory;

    /**
     * @return the value of invitationWords: 落款
     */
    public String getInvitationWords() {
        return invitationWords;
    }

    /**
     * @param invitationWords the value for invitationWords: 落款
     */
    public void setInvitationWords(String invitationWords) {
        // Trims leading and trailing whitespace, so an all-space value becomes an empty string;
        // null stays null.
        this.invitationWords = invitationWords == null ? null : invitationWords.trim();
    }

    /**
     * @return the value of newlywedStory: 情侣故事
     */
    public String getNewlywedStory() {
        return newlywedStory;
    }

    /**
     * @param newlywedStory the value for newlywedStory: 情侣故事
     */
    public void setNewlywedStory(String newlywedStory) {
        // Trimmed the same way as invitationWords.
        this.newlywedStory = newlywedStory == null ? null : newlywedStory.trim();
    }
}
