package com.umeng.update;

/**
 * Stand-in for the Umeng update SDK's dialog listener (see README).
 */
public interface UmengDialogButtonListener {
	void onClick(int status);
}
