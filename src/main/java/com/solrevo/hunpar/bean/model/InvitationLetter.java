package com.solrevo.hunpar.bean.model;

/**
 * 电子请帖; 长文本字段在 InvitationLetterWithBLOBs 里
 */
public class InvitationLetter {
}
